/*
 * Adds a product's name info and customer-service info to the server and goods lookups inherited
 * from GoodsModel.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * A product (goods or private server) with its servers and goods, and the customer-service info.
 */
public class ProductModel extends GoodsModel {

    @Inject
    public ProductModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<ProductNameResult> getGoodsInfo(String gameId) {
        // Only the game id and "1" are sent; no channel id.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getGoodsInfo(gameId, "1");
    }

    public Observable<UserServiceResult> getUserService(String cid) {
        // The channel id comes from the caller and the package name from AppHelper's application.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getUserService(cid, "1", AppHelper.getApplication().getPackageName());
    }
}
