/*
 * PayPasswordModel.changePayPassword sends the user id and the new password as a BaseResult
 * Observable. PayPasswordView shows success or the error message.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface PayPasswordContract {

    interface PayPasswordView extends IView {
        void showSuccess();

        void showError(String message);
    }

    interface PayPasswordModel extends IModel {
        Observable<BaseResult> changePayPassword(String userId, String password);
    }
}
