package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * A goods product's page: the product, its servers, its goods a page at a time, and customer service.
 */
public interface ProductNameContract {

    interface ProductNameView extends IView {
        void setServiceData(UserServiceResult.DataBean result);

        void showError(String errorMsg);

        /** The page asked for is empty: the goods list has ended. */
        void onLoadMoreEnd();

        void showProductInfo(ProductNameResult.DataBean dataBean);

        /**
         * The product's servers, shown as tabs.
         */
        void showServerTabs(List<GoodsServerResult.DataBean> serverTabs);

        /**
         * isRefresh marks a first page, which replaces the goods shown.
         */
        void showGoodsList(List<GoodsDetailResult.DataBeanX.DataBean> list, boolean isRefresh);
    }
}
