package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Game recharges and goods purchases for the signed-in user. An order is a map under the order
 * endpoints' parameter names; one with a "goodsid" buys goods.
 */
public class ChargeModel extends BaseModel {
    private static final String OS = "1";

    @Inject
    public ChargeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<BaseResult> getMinimumLading() {
        return service().getMinimumLading(cid(), OS);
    }

    public Observable<AmountResult> getGameDenomination(String gameId, String platformId) {
        return service().getGameDenomination(cid(), OS, gameId, platformId, AppParamsUtils.getVersionCode() + "");
    }

    public Observable<ChargeAccountResult> getUserAccount(String account, String platformId, String gameId) {
        return service().getUserAccount(cid(), OS, account, platformId, gameId);
    }

    public Observable<AccountDiscountResult> getDiscount(String gameId, String platformId, String account, String channel) {
        return service().getDiscount(cid(), gameId, platformId, account, channel, OS);
    }

    public Observable<BaseResult> getGoodsStock(String goodsId) {
        return service().getGoodsStock(goodsId, OS);
    }

    public Observable<BaseResult> alipayOrder(Map<String, String> o) {
        if (o.containsKey("goodsid")) {
            return service().getGoodsZfbOrder(cid(), o.get("pid"), OS, AppParamsUtils.getAppUserid(), o.get("account"),
                    o.get("amount"), o.get("pfgameid"), o.get("channel"), o.get("channelName"), o.get("pfgamename"),
                    o.get("password"), o.get("server"), o.get("rolename"), o.get("userremark"), o.get("inputaccount"),
                    o.get("qq"), o.get("goodsnumber"), o.get("goodsid"));
        }
        return service().getZfbOrder(cid(), o.get("pid"), OS, AppParamsUtils.getAppUserid(), o.get("account"),
                o.get("amount"), o.get("pfgameid"), o.get("channel"), o.get("channelName"), o.get("pfgamename"),
                o.get("password"), o.get("server"), o.get("rolename"), o.get("userremark"), o.get("inputaccount"),
                o.get("qq"));
    }

    public Observable<WechatResult> wechatOrder(Map<String, String> o) {
        if (o.containsKey("goodsid")) {
            return service().getGoodsWechatOrder(cid(), o.get("pid"), OS, AppParamsUtils.getAppUserid(), o.get("account"),
                    o.get("amount"), o.get("pfgameid"), o.get("channel"), o.get("channelName"), o.get("pfgamename"),
                    o.get("password"), o.get("server"), o.get("rolename"), o.get("userremark"), o.get("inputaccount"),
                    o.get("qq"), o.get("goodsnumber"), o.get("goodsid"));
        }
        return service().getWechatOrder(cid(), o.get("pid"), OS, AppParamsUtils.getAppUserid(), o.get("account"),
                o.get("amount"), o.get("pfgameid"), o.get("channel"), o.get("channelName"), o.get("pfgamename"),
                o.get("password"), o.get("server"), o.get("rolename"), o.get("userremark"), o.get("inputaccount"),
                o.get("qq"));
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    private static String cid() {
        return AppHelper.getChannelId() + "";
    }
}
