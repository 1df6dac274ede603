/*
 * Comment form callbacks: errors, toggling submit, and success with message and game id.
 */
package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IView;

public interface CommentView extends IView {

    void showError(String message);

    void setCommitEnabled(boolean isClickable);

    void onCommentSuccess(String message, String gameId);
}
