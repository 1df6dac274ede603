/*
 * Drives the VIP screen. It loads per-game service info, the balance, an unread-message flag, VIP
 * info, VIP awards and a grade score, and it submits a VIP application. Most calls send the cached
 * user's id, and each request runs on io with its result handled on the main thread, where code 0
 * means success. The service, message-flag and VIP-info requests are retried before their error
 * consumer runs. Several failure handlers only print the stack trace, so the view keeps what it
 * showed.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.VipContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.GetVipResult;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class VipPresenter extends BasePresenter<VipContract.VipModel, VipContract.VipView> {
    /**
     * These four are injected with the model and view and are released in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public VipPresenter(VipContract.VipModel model, VipContract.VipView rootView, RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * An empty gameId returns with no request and no message. Any non-zero code goes to showError,
     * and a failure that remains after the retries is only logged.
     */
    public void loadUserService(String gameId){
        if (TextUtils.isEmpty(gameId)){
            return;
        }
        // retryWhen(RetryWithDelay(2, 0)) resubscribes to the upstream, so the model request
        // itself is made again, up to two more times with no wait between attempts.
        mModel.getUserService(gameId)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserServiceResult>() {
                    @Override
                    public void accept(UserServiceResult result) throws Exception {
                        if (result.getCode() == 0){
                            mRootView.showServiceInfo(result.getData());
                        }else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 更新余额
     */
    public void refreshBalance() {

        // A logged-out user has no balance to ask for.
        if (!GuardianApplication.isLoggedIn()){
            return;
        }
        // The login check above is relied on for this dereference of the cached user.
        String id = GuardianApplication.getUserInfo().getId();
        mModel.getBalance(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // For a non-zero code, the data field, not getMsg, goes to showError, and
                        // only when it is non-null. Otherwise nothing is shown.
                        if (result.getCode() == 0){
                            // The user is fetched again at response time so that a user cleared in
                            // the meantime is skipped. The in-memory balance is set first and then
                            // the whole user is saved under the "user" key, so the two copies
                            // match.
                            UserDataBean userDataBean = GuardianApplication.getUserInfo();
                            if (userDataBean != null) {
                                userDataBean.setBalance(result.getData());
                                SpUtils.putString(AppHelper.getApplication(),"user",userDataBean.toString());
                            }
                            mRootView.showBalance(result.getData());
                        }else if (result.getData() != null){
                            mRootView.showError(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 检查vip状态
     */
    public void checkVipStatus(){
        // Code 0 shows the unread-message dot, any other code hides it; a network failure after the retries shows
        // nothing, so the view keeps its previous state.
        String id = GuardianApplication.getUserInfo().getId();
        // The channel id and user id are sent with the literal "1". Although retryWhen comes after
        // observeOn here, a retry resubscribes from the top, so the request is remade through
        // subscribeOn on io.
        mModel.getMessageStatus("" + AppHelper.getChannelId(),"1",id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(new RetryWithDelay(2, 0))
            .subscribe(new Consumer<BaseResult>() {
                @Override
                public void accept(BaseResult result) throws Exception {
                    if (result.getCode() == 0){
                        mRootView.showMessagePoint(true);
                    }else {
                        mRootView.showMessagePoint(false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * 加载VIP信息
     */
    public void loadVipInfo(){
        // There is no login check here, so a cached user must exist. A failure after the two
        // retries is only logged, and any non-zero code shows getMsg through showError.
        String id = GuardianApplication.getUserInfo().getId();
        mModel.getVipInfo("" + AppHelper.getChannelId(),"1",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<GetVipResult>() {
                    @Override
                    public void accept(GetVipResult result) throws Exception {
                        if (result.getCode() == 0){
                            mRootView.showVipInfo(result.getData());
                        }else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 提交vip申请
     */
    public void submitVipRequest(String deviceCode, String deviceType, String resolving, List<String> imgs, String gameId, String gameName){
        // Only the login is checked. Device code, type, resolution, images and game fields go to
        // the model as given, alongside the user id and the channel id as a string.
        if (!GuardianApplication.isLoggedIn()){
            mRootView.showMessage("请先登录");
            return;
        }

        String id = GuardianApplication.getUserInfo().getId();
        mModel.submitVipRequest("1",id,"" + AppHelper.getChannelId(),deviceCode
                ,deviceType
                ,resolving
                ,imgs
                ,gameId
                ,gameName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0){
                            // On success the server's data string is shown as the message, and any
                            // other code shows getMsg.
                            mRootView.showMessage(result.getData());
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

    /**
     * 加载vip福利信息
     */
    public void loadUserAward(){
        // Like loadVipInfo this needs a cached user, but it does not retry, and a network failure
        // is reported to the user.
        String id = GuardianApplication.getUserInfo().getId();
        mModel.getUserAward("" + AppHelper.getChannelId(),"1",id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<UserAwardResult>() {
                @Override
                public void accept(UserAwardResult result) throws Exception {
                    if (result.getCode() == 0){
                        mRootView.showAwards(result.getData());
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

    //请求审批状态
    public void applyVip () {
        // Unlike submitVipRequest, a logged-out user gets no prompt here; the call just returns.
        if (!GuardianApplication.isLoggedIn()){
            return;
        }

        String id = GuardianApplication.getUserInfo().getId();
        String phone = GuardianApplication.getUserInfo().getPhone();
        // This sends the id and phone from the cached user plus the app version code as a string.
        // Code 0 hands the data to showGradeScore, any other code shows getMsg, and a network
        // failure is only logged.
        mModel.getGradeScore("" + AppHelper.getChannelId(),"1",id,phone,"" + Constant.versionCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResult>() {
                @Override
                public void accept(BaseResult result) throws Exception {
                    if (result.getCode() == 0){
                        mRootView.showGradeScore(result.getData());
                    }else{
                        mRootView.showMessage(result.getMsg());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the injected references are dropped.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
