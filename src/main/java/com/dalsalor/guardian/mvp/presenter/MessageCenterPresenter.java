/*
 * Loads the signed-in player's messages one page at a time and marks them all read; both methods
 * read the user from the application at call time and do nothing when nobody is signed in.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.MessageCenterContract;
import com.dalsalor.guardian.mvp.model.MessageModel;
import com.dalsalor.guardian.mvp.model.entity.MessageCenterResult;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in player's messages by page, and marking them all read.
 */
public class MessageCenterPresenter extends BasePresenter<MessageModel, MessageCenterContract.MessageCenterView> {

    @Inject
    public MessageCenterPresenter(MessageModel model, MessageCenterContract.MessageCenterView rootView) {
        super(model, rootView);
    }

    /** Page page of the messages; refresh when they replace those shown. */
    public void getMessages(String page, final boolean refresh) {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            return;
        }
        // The page string goes to the model as given; refresh is only passed on to showMessages.
        mModel.getMessages(user.getId(), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mRootView == null) {
                        return;
                    }
                    // The list sits two levels down, and a missing data block is treated like an
                    // empty page.
                    List<MessageCenterResult.MessageResult.Message> messages = result.getData() == null ? null : result.getData().getData();
                    if (result.getCode() != 0) {
                        mRootView.showError(result.getMsg());
                        // showLoadEnd follows a server error too, so the list stops loading after
                        // a failure as well.
                        mRootView.showLoadEnd();
                    } else if (messages == null || messages.isEmpty()) {
                        mRootView.showLoadEnd();
                    } else {
                        mRootView.showMessages(messages, refresh);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        // Any network error shows the same fixed network-error message rather than
                        // the throwable's text.
                        mRootView.showError("网络异常");
                        mRootView.showLoadEnd();
                    }
                });
    }

    public void markAllRead() {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user != null) {
            // Fire and forget: the reply is ignored, errors are only printed and no view method is
            // called, so nothing on screen changes from here.
            mModel.markAllRead(user.getId()).subscribeOn(Schedulers.io()).subscribe(result -> {
            }, Throwable::printStackTrace);
        }
    }
}
