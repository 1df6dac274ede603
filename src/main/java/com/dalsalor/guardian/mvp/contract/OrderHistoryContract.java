/*
 * Order history with customer-service info. Model fetches the service data by cid and a page of
 * recharge orders filtered by status. ContractView shows both, marks the list's end and stops the
 * refresh indicator.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.OrderHistoryResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

public interface OrderHistoryContract {

    interface ContractView extends IView {
        void showServiceData(UserServiceResult.DataBean serviceData);

        void showLoadingMessage(String message);

        void showOrderList(List<OrderHistoryResult.DataBeanX.DataBean> orderList, boolean refresh);

        void showOrderListEnd();

        /**
         * Kept apart from showOrderListEnd, so refreshing can stop without ending the list.
         */
        void stopRefreshing();
    }

    interface Model extends IModel {
        Observable<UserServiceResult> getUserService(String cid);

        /**
         * status is an int while page is a String, unlike the all-String ids elsewhere.
         */
        Observable<OrderHistoryResult> getChargeList(String userId, int status, String page);
    }
}
