/*
 * Tops up platform coins for a user by plain recharge, WeChat or WeChat WAP, and reads the
 * balance, all through CommonService. Each recharge takes one timestamp, builds a sign string from
 * a sorted map of the request fields with sign(), and sends both. getBalance carries no signature.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Esswww;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.PtbPayContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import java.util.TreeMap;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Platform-coin top-ups (pid 0), signed over the same sorted fields as the top-up web page.
 */
public class PtbPayModel extends BaseModel implements PtbPayContract.PtbPayModel {

    @Inject
    public PtbPayModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResult> recharge(String userId, String amount) {
        // The timestamp is taken once and used for both the request and the signature. Reading the
        // clock twice could give two different seconds, and the sent value would then differ from
        // the signed one.
        String timestamp = timestamp();
        return service().recharge("0", cid(), "1", userId, amount, timestamp, sign(userId, amount, timestamp));
    }

    @Override
    public Observable<WechatResult> rechargeWechat(String userId, String amount) {
        String timestamp = timestamp();
        return service().rechargeWechat("0", cid(), "1", userId, amount, timestamp, sign(userId, amount, timestamp));
    }

    @Override
    public Observable<BaseResult> rechargeWechatWap(String userId, String amount) {
        String timestamp = timestamp();
        // The extra "1" before the timestamp is not in the signed map.
        return service().rechargeWechatWap("0", cid(), "1", userId, amount, "1", timestamp, sign(userId, amount, timestamp));
    }

    @Override
    public Observable<BaseResult> getBalance(String userId) {
        return service().getAppBalance(userId, cid(), "1");
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    private static String cid() {
        return AppHelper.getChannelId() + "";
    }

    private static String timestamp() {
        // The value is whole seconds by integer division, e.g. 12345678901 ms gives "12345678".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String sign(String userId, String amount, String timestamp) {
        // A TreeMap keeps keys in natural order, so the entries reach Esswww.convert as amount,
        // appuserid, cid, os, phone, timestamp whatever order they are put in.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("cid", cid());
        // The phone is read from AppParamsUtils and appears only in the signature, not among the
        // request arguments.
        map.put("phone", AppParamsUtils.getPhone());
        map.put("appuserid", userId);
        map.put("amount", amount);
        map.put("timestamp", timestamp);
        map.put("os", "1");
        // The string returned here is sent as the sign argument of each recharge call.
        return Esswww.stringFromJNI(AppHelper.getApplication(), Esswww.convert(map));
    }
}
