/*
 * Fetches a game's open-server list from CommonService, tagged with the channel id from AppHelper.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.KaifuContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.OpenServerResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class KaifuModel extends BaseModel implements KaifuContract.KaifuModel {

    @Inject
    public KaifuModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<OpenServerResult> getOpenServerList(String gameId) {
        // The game id goes first and the channel id second, built as a string at call time.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getOpenServerList(gameId, AppHelper.getChannelId() + "", "1");
    }
}
