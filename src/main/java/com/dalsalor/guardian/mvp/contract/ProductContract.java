/*
 * ProductView is filled from two separate results: customer-service data and the product's name
 * data, each passed as its DataBean. Failures go through showError as text.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IView;

/**
 * A private-server product's page: the product and customer service.
 */
public interface ProductContract {

    interface ProductView extends IView {
        void setUserService(UserServiceResult.DataBean data);

        void setProductName(ProductNameResult.DataBean result);

        void showError(String error);
    }
}
