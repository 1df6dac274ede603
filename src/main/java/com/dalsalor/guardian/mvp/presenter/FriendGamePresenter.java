/*
 * Runs the friend-game posting screen. submitPost checks the login, the chosen game and that there
 * is text or at least one picture, then hands the form to the model. loadDefaultGame fetches the
 * user's preset game, and refreshBalance fetches the balance and writes it into the cached user.
 * Each request runs on the io scheduler and is handled on the main thread. Code 0 goes to the
 * view's success method, any other code shows getMsg, and a network failure shows a fixed error
 * text.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.FriendGameContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Inject;

public class FriendGamePresenter extends BasePresenter<FriendGameContract.FriendGameModel, FriendGameContract.FriendGameView> {
    /**
     * These four are injected with the model and view and are released in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public FriendGamePresenter(FriendGameContract.FriendGameModel model,FriendGameContract.FriendGameView rootView, RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * The checks run in order and stop at the first failure, each showing one message: login, then
     * both gameId and gameName, then content. pictures, order and extra go to the model unchanged.
     */
    public void submitPost(String gameId, String gameName, String content, List<String>pictures, String order, String extra) {
        if (!GuardianApplication.isLoggedIn()){
            mRootView.showMessage("请先登录");
            return;
        }
        if(TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameName)){
            mRootView.showMessage("请选择游戏");
            return;
        }
        // This rejects only when the trimmed text is empty and there are no pictures, so a post
        // with just text or just pictures goes through. For example, content "  " with one picture
        // reaches the request. content itself must be non-null because it is trimmed.
        if(TextUtils.isEmpty(content.trim()) && pictures.size() <= 0){
            mRootView.showMessage("内容不能为空");
            return;
        }
        // Assumes getUserInfo() is non-null whenever isLoggedIn() is true; the login check above is
        // what guards this dereference.
        String id = GuardianApplication.getUserInfo().getId();
        // The channel id becomes a string by concatenation. The upload runs on io, and the
        // callbacks move to the main thread before they touch the view.
        mModel.submitForm("1",id,"" + AppHelper.getChannelId(),gameId,gameName,content,pictures,order,extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // On success the server's data string is shown as the message and
                        // showLoading is called after it. Any other code shows the server's
                        // message.
                        if (result.getCode() == 0){
                            mRootView.showMessage(result.getData());
                            mRootView.showLoading();
                        }else{
                            mRootView.showMessage(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The failure path checks the view because the presenter may already be
                        // torn down when the failure arrives.
                        if (mRootView != null) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });
    }

    /**
     * A logged-out user gets a prompt and no request is made. Otherwise the preset game data for
     * the user id goes to showDefaultGame.
     */
    public void loadDefaultGame(){
        if (!GuardianApplication.isLoggedIn()){
            mRootView.showMessage("请先登录");
            return;
        }
        String id = GuardianApplication.getUserInfo().getId();
        mModel.getDefaultGame(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<FriendDefaultGameResult>() {
                @Override
                public void accept(FriendDefaultGameResult result) throws Exception {
                    if (result.getCode() == 0){
                        mRootView.showDefaultGame(result.getData());
                    }else {
                        mRootView.showMessage(result.getMsg());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (mRootView != null) {
                        mRootView.showMessage("网络异常");
                    }
                }
            });
    }

    /**
     * There is no login check here, so getUserInfo() must be non-null before this is called.
     */
    public void refreshBalance(){
        // The user id is read here before any request, so a cached user must already exist.
        String id = GuardianApplication.getUserInfo().getId();
        mModel.getBalance(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0){
                            // The user is read again when the response lands and is null-checked.
                            // If the user was cleared while the request was in flight, the store
                            // is skipped, but the balance is still shown.
                            UserDataBean userDataBean = GuardianApplication.getUserInfo();
                            if (userDataBean != null) {
                                userDataBean.setBalance(result.getData());
                                SpUtils.putString(AppHelper.getApplication(),"user",userDataBean.toString());
                            }
                            mRootView.showBalance(result.getData());
                        }else{
                            mRootView.showMessage(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the injected references are dropped so this presenter
        // no longer holds them.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
