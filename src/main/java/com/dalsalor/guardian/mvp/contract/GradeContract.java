/*
 * GradeModel.getAppVipInfo fetches a user's app VIP grade and hands its DataBean to GradeView.
 * GradeView has separate callbacks for a network failure and an error message.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.MyGradeResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface GradeContract {

    interface GradeView extends IView {
        void showGradeInfo(MyGradeResult.DataBean data);

        void showNetworkError();

        void showError(String errorMessage);
    }

    interface GradeModel extends IModel {
        Observable<MyGradeResult> getAppVipInfo(String cid, String userId);
    }
}
