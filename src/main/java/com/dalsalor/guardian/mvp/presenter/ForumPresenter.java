package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.model.ForumModel;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * What the forum's screens share: the signed-in player, requests answered on the main thread, following a
 * player and liking.
 */
public abstract class ForumPresenter<V extends IView> extends BasePresenter<ForumModel, V> {

    /**
     * Package-private, so only presenters in this package extend it.
     */
    ForumPresenter(ForumModel model, V rootView) {
        super(model, rootView);
    }

    /** The signed-in player's id, or "0" for a guest. */
    static String userId() {
        UserDataBean user = GuardianApplication.getUserInfo();
        return user == null ? "0" : user.getId();
    }

    /** Hands the answer to onAnswer while the screen is there; a failed request is told as a network error. */
    <T> void request(Observable<T> request, Consumer<T> onAnswer) {
        // The check made when the answer arrives is what lets onAnswer use mRootView without a
        // check of its own.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (mRootView != null) {
                        onAnswer.accept(answer);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showMessage("网络异常");
                    }
                });
    }

    /** Sends a request whose answer is only told. */
    void tell(Observable<BaseResult> request) {
        // The code is not looked at; success and refusal both show the message.
        request(request, result -> mRootView.showMessage(result.getMsg()));
    }

    void follow(String friendUid, boolean follow) {
        // The same user id goes to both calls; follow picks which one.
        tell(follow ? mModel.follow(userId(), friendUid) : mModel.unfollow(userId(), friendUid));
    }

    /** Likes a post (type "1") or a reply (type "2"). */
    public void thumbsUp(String id, String type) {
        tell(mModel.like(userId(), id, type));
    }
}
