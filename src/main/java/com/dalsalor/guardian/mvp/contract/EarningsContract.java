/*
 * Fetches the users a share brought in and shows them through the MVP framework's IView and IModel
 * pair. EarningsModel returns RxJava Observables for the registration totals and for one page of
 * users. EarningsView takes the totals, the page's DataBean list and the load outcomes.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.dalsalor.guardian.mvp.model.entity.ShareUserListResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/** The users a share brought in: registration totals and their list. */
public interface EarningsContract {

    interface EarningsView extends IView {
        void showEarnings(ShareEarningsResult result);

        /**
         * clear says whether the shown list starts over with this page.
         */
        void showUserList(List<ShareUserListResult.DataBeanX.DataBean> dataList, boolean clear);

        void onNoMoreData();

        void onNetworkError();

        void onLoadFailed(String message);
    }

    interface EarningsModel extends IModel {
        Observable<ShareEarningsResult> getRegistTotal(String cid, String userId);

        /**
         * page is a String, like cid and userId.
         */
        Observable<ShareUserListResult> getRegistList(String cid, String userId, String page);
    }
}
