/*
 * Callbacks a pay-password change screen takes: countdown start, success, error message.
 */
package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IView;

public interface ChangePayPwdView extends IView {

    void startCountDown();

    void onChangePayPwdSuccess();

    void showError(String message);
}
