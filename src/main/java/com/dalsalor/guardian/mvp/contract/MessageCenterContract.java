package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.MessageCenterResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * The message centre: the player's messages by page.
 */
public interface MessageCenterContract {

    interface MessageCenterView extends IView {
        /**
         * onRefresh marks a first page, which replaces the messages shown.
         */
        void showMessages(List<MessageCenterResult.MessageResult.Message> messages, boolean onRefresh);

        /** There are no more messages to show. */
        void showLoadEnd();

        void showError(String message);
    }
}
