/*
 * Loads two kinds of data for the order-history screen through the injected model:
 * customer-service contacts for a channel id, and pages of recharge orders filtered by status.
 * Each request subscribes on the RxJava io scheduler and delivers its result on the Android main
 * thread, where a consumer passes it to the view. The caller decides, through its page string and
 * refresh flag, which page is loaded and whether it replaces what is shown.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.OrderHistoryContract;
import com.dalsalor.guardian.mvp.model.entity.OrderHistoryResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's recharge orders, a page at a time, and the customer-service contacts.
 */
public class OrderHistoryPresenter extends BasePresenter<OrderHistoryContract.Model, OrderHistoryContract.ContractView> {

    @Inject
    public OrderHistoryPresenter(OrderHistoryContract.Model model, OrderHistoryContract.ContractView rootView) {
        super(model, rootView);
    }

    /**
     * Only a code of 0 updates the view. Any other code, and any failure, leave the view as it
     * was, and a failure is only printed.
     */
    public void requestUserService(String cid) {
        mModel.getUserService(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserServiceResult>() {
                    @Override
                    public void accept(UserServiceResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.showServiceData(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /** A page of orders with the given status; refresh replaces the list shown, otherwise the page is added. */
    public void requestOrderList(String userId, int status, String page, final boolean refresh) {
        // refresh is final so that the anonymous consumer can still read it when the page arrives.
        mModel.getChargeList(userId, status, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderHistoryResult>() {
                    @Override
                    public void accept(OrderHistoryResult result) throws Exception {
                        // orders is null when the code is non-zero or the data wrapper is missing.
                        // So a failed response, a missing page and an empty page all reach the
                        // same end-of-list branch: code 1, or code 0 with an empty list, both call
                        // showOrderListEnd.
                        List<OrderHistoryResult.DataBeanX.DataBean> orders =
                                result.getCode() == 0 && result.getData() != null ? result.getData().getData() : null;
                        if (orders != null && !orders.isEmpty()) {
                            mRootView.showOrderList(orders, refresh);
                        } else {
                            mRootView.showOrderListEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The view reference can be null by the time an error arrives, so it is
                        // checked first. On a failure the refresh indicator is stopped before the
                        // fixed message is shown.
                        if (mRootView != null) {
                            mRootView.stopRefreshing();
                            mRootView.showMessage("网络异常");
                        }
                    }
                });
    }
}
