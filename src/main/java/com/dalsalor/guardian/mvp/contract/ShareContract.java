/*
 * Two screens share one model here. The share centre takes a share popup, and the share-and-earn
 * screen takes the link, earnings, info and errors. ShareModel supplies share info, earnings, the
 * sub-app check and reward claims as Observables.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ShareProfitResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface ShareContract {

    /** The share centre (MyShareActivity). */
    interface ShareView extends IView {
        void showSharePopup(BaseResult data);
    }

    /** Share and earn (ShareProfitActivity). */
    interface View extends IView {
        void showShareLink(BaseResult baseResult);

        void onLinkLoaded();

        void showError(String errorInfo);

        void showShareProfit(ShareProfitResult shareProfitResult);

        /**
         * Carries a numeric error code with its message, unlike showError, which has the message
         * only.
         */
        void showProfitError(int error, String errorInfo);

        void showInfo(String info);
    }

    interface ShareModel extends IModel {
        Observable<BaseResult> getShareInfo(String cid, String os, String userId, String shareType);

        /**
         * Needs only cid and os; no user is named.
         */
        Observable<ShareProfitResult> getShareProfit(String cid, String os);

        /** Code 0: the app is a custom sub-app, whose share earnings are not shown. */
        Observable<BaseResult> isCustomSubApp(String cid, String os, String userId, String phone, String versionCode);

        Observable<BaseResult> claimReward(String shareType, String userId, String phone);
    }
}
