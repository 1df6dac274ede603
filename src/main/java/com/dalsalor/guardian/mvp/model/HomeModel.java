package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Esswww;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.HomeContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.HomeDataResult;
import com.dalsalor.guardian.mvp.model.entity.HomeHeaderResult;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The home feed on CommonService; a post in the circle is signed over its sorted fields.
 */
public class HomeModel extends BaseModel implements HomeContract.HomeModel {

    @Inject
    public HomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    @Override
    public Observable<HomeHeaderResult> getHomeHeader(String cid) {
        return service().homepageBannerImg("1", cid);
    }

    @Override
    public Observable<HomeDataResult> getHomeData(String type, String cid, String page, boolean refresh) {
        return service().homepageList("1", type, cid, page);
    }

    @Override
    public Observable<BaseResult> submitForm(String os, String uid, String cid, String gameId, String gameName, String content,
                                             List<String> paths, String arttype, String money) {
        Map<String, RequestBody> imageParts = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            File image = new File(paths.get(i));
            imageParts.put("image" + i + "\"; filename=\"" + image.getName(), RequestBody.create(MediaType.parse("image/*"), image));
        }
        String versionCode = String.valueOf(Constant.versionCode);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        TreeMap<String, String> fields = new TreeMap<>();
        String[] pairs = {"os", os, "appuserid", uid, "cid", cid, "gamename", gameName, "number", paths.size() + "", "gameid", gameId,
                "content", content, "arttype", arttype, "money", money, "versionCode", versionCode, "timestamp", timestamp};
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1]);
        }
        String sign = Esswww.stringFromJNI(AppHelper.getApplication(), Esswww.convert(fields));
        return service().uploadFriends(os, uid, cid, gameName, paths.size() + "", gameId, content, imageParts, arttype, money,
                versionCode, sign, timestamp);
    }

    @Override
    public Observable<UserAwardResult> getUserAward(String cid, String os, String uid) {
        return service().showRedPacket(cid, os, uid);
    }

    @Override
    public Observable<RecentPayGame> getRecentPayGame(String uid, String cid, String gameArr, String imei) {
        return service().getRecentPayGames(uid, cid, "1", gameArr, imei);
    }
}
