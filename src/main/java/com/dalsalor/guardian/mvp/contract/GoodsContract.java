package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/** A game's goods for sale, by server, a page at a time. */
public interface GoodsContract {

    interface View extends IView {
        /**
         * The game's servers; the goods are listed for one of them.
         */
        void showServers(List<GoodsServerResult.DataBean> dataBeans);

        /**
         * isRefresh marks a first page, which replaces the goods shown.
         */
        void showGoods(List<GoodsDetailResult.DataBeanX.DataBean> dataBeans, boolean isRefresh);

        void showError(String errorMsg);

        /** The page asked for is empty: the list has ended. */
        void showNoMoreData();
    }
}
