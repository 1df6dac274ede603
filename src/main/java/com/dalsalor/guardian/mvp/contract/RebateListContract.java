/*
 * RebateListModel.getRebates takes cid, user id and page and returns one page of rebates.
 * RebateListView shows the DataBean list, with reload marking a fresh load, and ends paging with
 * showLoadMoreEnd.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.RebateListResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

public interface RebateListContract {

    interface RebateListView extends IView {
        void showRebateList(List<RebateListResult.DataBeanX.DataBean> dataBeen, boolean reload);

        void showLoadMoreEnd();

        void showError(String errorMsg);
    }

    interface RebateListModel extends IModel {
        /**
         * page is a String, like cid and userId.
         */
        Observable<RebateListResult> getRebates(String cid, String userId, String page);
    }
}
