/*
 * View callbacks for resetting a password: start the code countdown, or show an error.
 */
package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IView;

public interface ForgetPwdView extends IView {

    void startCountDown();

    void showError(String message);
}
