/*
 * Supplies the order history screen: customer-service info for a channel and a page of the user's
 * charge records filtered by status. Both come from CommonService.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.OrderHistoryContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.OrderHistoryResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class OrderHistoryModel extends BaseModel implements OrderHistoryContract.Model {

    @Inject
    public OrderHistoryModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<UserServiceResult> getUserService(String cid) {
        // This is the same request MainModel and ProductModel make, with the package name read
        // from the application.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getUserService(cid, "1", AppHelper.getApplication().getPackageName());
    }

    @Override
    public Observable<OrderHistoryResult> getChargeList(String userId, int status, String page) {
        // The status is an int and reaches the service as is. The channel id is read from
        // AppHelper, not from a caller cid.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getChargeList(userId, status, page, AppHelper.getChannelId() + "", "1");
    }
}
