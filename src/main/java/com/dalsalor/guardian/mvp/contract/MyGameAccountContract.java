/*
 * Model.getMyAccount returns one page of a user's game accounts. View receives the Account list
 * with isFirstPage set for page one, showNoMoreData at the end, and showError on failure.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.MyAccountResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

public interface MyGameAccountContract {

    interface View extends IView {
        void showAccounts(List<MyAccountResult.Result.Account> accountList, boolean isFirstPage);

        void showNoMoreData();

        void showError(String msg);
    }

    interface Model extends IModel {
        /**
         * page is a String, so page numbers are turned into text first.
         */
        Observable<MyAccountResult> getMyAccount(String userId, String page);
    }
}
