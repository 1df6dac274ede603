/*
 * Loads one page of withdrawal records for a user id. It wraps each record in a WithdrawalItem
 * with a display type and hands the page, together with its totals, to the view. The request runs
 * on the io scheduler and the result is processed on the main thread. A non-zero code, an empty
 * page and a network failure each end differently: a message plus end-of-list, end-of-list alone,
 * and showNetworkError.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.WithdrawalsRecordContract;
import com.dalsalor.guardian.mvp.model.entity.WithdrawalItem;
import com.dalsalor.guardian.mvp.model.entity.WithdrawalsListResult;
import com.jess.arms.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's withdrawals, a page at a time; a rejected one is shown as a failed record (type 1).
 */
public class WithdrawalsRecordPresenter extends BasePresenter<WithdrawalsRecordContract.Model, WithdrawalsRecordContract.WithdrawalsRecordView> {

    @Inject
    public WithdrawalsRecordPresenter(WithdrawalsRecordContract.Model model, WithdrawalsRecordContract.WithdrawalsRecordView rootView) {
        super(model, rootView);
    }

    public void loadRecords(String userId, String page, final boolean isRefresh) {
        mModel.getRecords(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WithdrawalsListResult>() {
                    @Override
                    public void accept(WithdrawalsListResult result) throws Exception {
                        // A non-zero code shows the message, also calls showRecordsEnd, and then
                        // returns before any record is read.
                        if (result.getCode() != 0) {
                            mRootView.showError(result.getMsg());
                            mRootView.showRecordsEnd();
                            return;
                        }
                        WithdrawalsListResult.DataBeanX data = result.getData();
                        List<WithdrawalItem> items = new ArrayList<>();
                        if (data != null && data.getData() != null) {
                            for (WithdrawalsListResult.DataBeanX.DataBean record : data.getData()) {
                                // The type comes from the status text: a status containing the
                                // given phrase gives type 1, any other gives type 0.
                                items.add(new WithdrawalItem(record.getStatus().contains("不通过") ? 1 : 0, record));
                            }
                        }
                        // items is empty when data is null, when its list is null, or when the
                        // list is empty. So data is never null in the else branch, and it can be
                        // dereferenced there.
                        if (items.isEmpty()) {
                            mRootView.showRecordsEnd();
                        } else {
                            // Besides the items and isRefresh, the view receives data's allcount,
                            // allmoney and count values, passed along unchanged.
                            mRootView.showRecords(items, isRefresh, data.getAllcount(), data.getAllmoney(), data.getCount());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showNetworkError();
                        }
                    }
                });
    }
}
