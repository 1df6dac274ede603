/*
 * Pages through withdrawal records: the model fetches one page per user, and the view shows it,
 * the end of the list, or an error.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.WithdrawalItem;
import com.dalsalor.guardian.mvp.model.entity.WithdrawalsListResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

public interface WithdrawalsRecordContract {

    interface WithdrawalsRecordView extends IView {
        /**
         * The three totals arrive as strings alongside the page's items.
         */
        void showRecords(List<WithdrawalItem> items, boolean isRefresh, String allCount, String allAmount, String count);

        void showRecordsEnd();

        void showNetworkError();

        void showError(String message);
    }

    interface Model extends IModel {
        Observable<WithdrawalsListResult> getRecords(String userId, String page);
    }
}
