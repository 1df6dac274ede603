/*
 * Sends withdrawal requests and reads the balance through CommonService. Each call gets the
 * channel id and a fixed "1", and the service's Observable is returned unchanged.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.WithdrawalsContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class WithdrawalsModel extends BaseModel implements WithdrawalsContract.WithdrawalsModel {

    @Inject
    public WithdrawalsModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /** The money goes to the Alipay account `account` held by `name`. */
    @Override
    public Observable<BaseResult> submitWithdraw(String userid, String phone, String id, String money, String account, String name, String payPwd) {
        // Arguments go to appwithdrawals in this order: channel id, phone, id, money, account,
        // name, payPwd, "1".
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .appwithdrawals(AppHelper.getChannelId() + "", phone, id, money, account, name, payPwd, "1");
    }

    @Override
    public Observable<BaseResult> getBalance(String id) {
        // Same call and arguments as VipModel.getBalance, so both screens read the balance the
        // same way.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getAppBalance(id, AppHelper.getChannelId() + "", "1");
    }
}
