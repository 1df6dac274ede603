/*
 * Loads the signed-in player's comments one page at a time and sorts each reply into a page, the
 * end of the list, or an error for the view.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.MyCommentContract;
import com.dalsalor.guardian.mvp.model.MessageModel;
import com.dalsalor.guardian.mvp.model.entity.MessageResult;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in player's comments by page.
 */
public class MyCommentPresenter extends BasePresenter<MessageModel, MyCommentContract.MyCommentView> {

    @Inject
    public MyCommentPresenter(MessageModel model, MyCommentContract.MyCommentView rootView) {
        super(model, rootView);
    }

    /** Page page of my comments; refresh when they replace those shown. */
    public void getMessages(String page, final boolean refresh) {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            return;
        }
        // Both user.getId() and user.getUserid() are sent; they are separate fields of the user
        // record.
        mModel.getMyComments(user.getId(), user.getUserid(), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mRootView == null) {
                        return;
                    }
                    // A missing data block is treated the same as an empty page.
                    List<MessageResult.MessageData.Message> comments = result.getData() == null ? null : result.getData().getData();
                    if (result.getCode() != 0) {
                        mRootView.showError(result.getMsg());
                        // A server error also ends loading, so the view does not wait for more.
                        mRootView.showLoadEnd();
                    } else if (comments == null || comments.isEmpty()) {
                        mRootView.showLoadEnd();
                    } else {
                        mRootView.showMessages(comments, refresh);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        // A network failure shows a fixed network-error message and ends loading
                        // as well.
                        mRootView.showError("网络异常");
                        mRootView.showLoadEnd();
                    }
                });
    }
}
