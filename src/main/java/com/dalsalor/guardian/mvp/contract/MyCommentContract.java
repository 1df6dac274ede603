package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.MessageResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * My comments, with how their audit went.
 */
public interface MyCommentContract {

    interface MyCommentView extends IView {
        /**
         * onRefresh marks a first page, which replaces the comments shown.
         */
        void showMessages(List<MessageResult.MessageData.Message> messages, boolean onRefresh);

        /** There are no more comments to show. */
        void showLoadEnd();

        void showError(String message);
    }
}
