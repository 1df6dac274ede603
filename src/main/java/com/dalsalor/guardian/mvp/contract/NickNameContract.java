/*
 * NickNameModel.updateNickName sends the user id and the new name. NickNameView is then told of
 * success or given an error message.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface NickNameContract {

    interface NickNameView extends IView {
        void onModifySuccess();

        void showError(String message);
    }

    interface NickNameModel extends IModel {
        Observable<BaseResult> updateNickName(String userId, String nickName);
    }
}
