package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.VipParserData;
import com.dalsalor.guardian.mvp.model.entity.VipResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

/**
 * The sections of a game's page that show its detail, welfare and VIP price table.
 */
public interface GameDetailContract {

    /**
     * Only the VIP table reaches this view; isPullUp marks a page that adds to those already
     * shown.
     */
    interface GameDetailView extends IView {
        /** A page of the VIP table; conditionCount is how many levels there are in all. */
        void showVipData(VipParserData data, boolean isPullUp, int conditionCount);

        /** The game has no VIP table. */
        void showEmptyView();
    }

    interface GameDetailModel extends IModel {
        /**
         * All three go as strings; page counts the pages of the VIP table.
         */
        Observable<VipResult> getVip(String gameId, String page, String platformId);
    }
}
