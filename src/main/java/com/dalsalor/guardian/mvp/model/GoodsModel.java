/*
 * Reads a game's goods servers and a page of its goods from CommonService. ProductModel extends
 * this class with product and service info.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class GoodsModel extends BaseModel {

    @Inject
    public GoodsModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<GoodsServerResult> getServerList(String gameId) {
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getGoodsServer(gameId, "1");
    }

    /** An empty server is every server. */
    public Observable<GoodsDetailResult> getGoodsList(String gameId, String server, String page) {
        // The game id, server string and page go to goodsSeverList unchanged, followed by "1". No
        // channel id is sent.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).goodsSeverList(gameId, server, page, "1");
    }
}
