/*
 * Shows share commissions. getTotalCommision returns the total as a ShareEarningsResult, the same
 * type EarningsContract uses for registration totals. getCommisionList returns one page of
 * entries, which the view shows with isRefresh marking a fresh load.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.ShareEarningsListResult;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

public interface MyEarningsContract {

    interface MyEarningsView extends IView {
        void showEarnings(ShareEarningsResult body);

        void showEarningsList(List<ShareEarningsListResult.DataBeanX.DataBean> bean, boolean isRefresh);

        /**
         * Tells the view no further pages remain.
         */
        void showLoadEnd();

        /**
         * Network failures get their own call, apart from the text shown by showText.
         */
        void showNetError();

        void showText(String text);
    }

    interface MyEarningsModel extends IModel {
        Observable<ShareEarningsResult> getTotalCommision(String cid, String userId);

        Observable<ShareEarningsListResult> getCommisionList(String cid, String userId, String page);
    }
}
