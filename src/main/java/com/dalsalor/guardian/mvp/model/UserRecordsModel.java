/*
 * Fetches three records the platform keeps for a user from CommonService: the VIP grade, the game
 * accounts claimed and the rebate applications. The grade and rebate calls take the channel id
 * from the caller, while getMyAccount reads it from AppHelper.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GradeContract;
import com.dalsalor.guardian.mvp.contract.MyGameAccountContract;
import com.dalsalor.guardian.mvp.contract.RebateListContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.MyAccountResult;
import com.dalsalor.guardian.mvp.model.entity.MyGradeResult;
import com.dalsalor.guardian.mvp.model.entity.RebateListResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * What the platform keeps for a user: the VIP grade, the game accounts claimed and the rebate
 * applications.
 */
public class UserRecordsModel extends BaseModel implements GradeContract.GradeModel, MyGameAccountContract.Model, RebateListContract.RebateListModel {

    @Inject
    public UserRecordsModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<MyGradeResult> getAppVipInfo(String cid, String userId) {
        return service().getAppVipInfo(cid, "1", userId);
    }

    @Override
    public Observable<MyAccountResult> getMyAccount(String userId, String page) {
        // The argument order differs from the other two: user and page come first, then the
        // channel id and "1".
        return service().getMyAccount(userId, page, AppHelper.getChannelId() + "", "1");
    }

    @Override
    public Observable<RebateListResult> getRebates(String cid, String userId, String page) {
        // The page is passed as given and no paging state is kept here, so the caller tracks which
        // page comes next.
        return service().getRebateList(cid, "1", userId, page);
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
