/*
 * Every method fetches CommonService from the repository manager and returns its Observable
 * untouched. Most add the channel id, and all add the OS constant, each in its endpoint's own
 * argument order. The two order methods unpack the caller's map into positional arguments and
 * choose the goods endpoint or the plain recharge one.
 */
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
    /**
     * Sent as the os argument of every request in this class.
     */
    private static final String OS = "1";

    @Inject
    public ChargeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<BaseResult> getMinimumLading() {
        return service().getMinimumLading(cid(), OS);
    }

    public Observable<AmountResult> getGameDenomination(String gameId, String platformId) {
        // The app version code goes last, turned into a string.
        return service().getGameDenomination(cid(), OS, gameId, platformId, AppParamsUtils.getVersionCode() + "");
    }

    public Observable<ChargeAccountResult> getUserAccount(String account, String platformId, String gameId) {
        return service().getUserAccount(cid(), OS, account, platformId, gameId);
    }

    public Observable<AccountDiscountResult> getDiscount(String gameId, String platformId, String account, String channel) {
        return service().getDiscount(cid(), gameId, platformId, account, channel, OS);
    }

    public Observable<BaseResult> getGoodsStock(String goodsId) {
        // The only request here without the channel id: it sends just the goods id and OS.
        return service().getGoodsStock(goodsId, OS);
    }

    public Observable<BaseResult> alipayOrder(Map<String, String> order) {
        // The check is on the key, not its value: a map with "goodsid" mapped to null still takes
        // the goods route and sends null as the goods id.
        if (order.containsKey("goodsid")) {
            // Same sixteen leading arguments as the recharge order, plus goodsnumber and goodsid;
            // a key absent from the map goes as null.
            return service().getGoodsZfbOrder(cid(), order.get("pid"), OS, AppParamsUtils.getAppUserid(), order.get("account"),
                    order.get("amount"), order.get("pfgameid"), order.get("channel"), order.get("channelName"), order.get("pfgamename"),
                    order.get("password"), order.get("server"), order.get("rolename"), order.get("userremark"), order.get("inputaccount"),
                    order.get("qq"), order.get("goodsnumber"), order.get("goodsid"));
        }
        // The user id comes from AppParamsUtils, not from the map, so the order is always placed
        // for the signed-in user whatever the map holds.
        return service().getZfbOrder(cid(), order.get("pid"), OS, AppParamsUtils.getAppUserid(), order.get("account"),
                order.get("amount"), order.get("pfgameid"), order.get("channel"), order.get("channelName"), order.get("pfgamename"),
                order.get("password"), order.get("server"), order.get("rolename"), order.get("userremark"), order.get("inputaccount"),
                order.get("qq"));
    }

    /**
     * Branches exactly like alipayOrder but on the WeChat endpoints, and its result is a
     * WechatResult.
     */
    public Observable<WechatResult> wechatOrder(Map<String, String> order) {
        if (order.containsKey("goodsid")) {
            return service().getGoodsWechatOrder(cid(), order.get("pid"), OS, AppParamsUtils.getAppUserid(), order.get("account"),
                    order.get("amount"), order.get("pfgameid"), order.get("channel"), order.get("channelName"), order.get("pfgamename"),
                    order.get("password"), order.get("server"), order.get("rolename"), order.get("userremark"), order.get("inputaccount"),
                    order.get("qq"), order.get("goodsnumber"), order.get("goodsid"));
        }
        return service().getWechatOrder(cid(), order.get("pid"), OS, AppParamsUtils.getAppUserid(), order.get("account"),
                order.get("amount"), order.get("pfgameid"), order.get("channel"), order.get("channelName"), order.get("pfgamename"),
                order.get("password"), order.get("server"), order.get("rolename"), order.get("userremark"), order.get("inputaccount"),
                order.get("qq"));
    }

    /**
     * Obtained afresh on each call instead of being held in a field.
     */
    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    private static String cid() {
        // Concatenating an empty string gives the channel id's string form.
        return AppHelper.getChannelId() + "";
    }
}
