/*
 * Fetches one page of withdrawal records from CommonService, tagging the request with the channel
 * id and a fixed "1".
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.WithdrawalsRecordContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.WithdrawalsListResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class WithdrawalsRecordModel extends BaseModel implements WithdrawalsRecordContract.Model {

    @Inject
    public WithdrawalsRecordModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<WithdrawalsListResult> getRecords(String userId, String page) {
        // page travels as a String, and this method neither checks nor converts it, so the caller
        // decides the numbering.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .appwithdrawalslist(userId, page, AppHelper.getChannelId() + "", "1");
    }
}
