/*
 * Loads one page of a game's strategy list from CommonService, tagged with the app's channel id.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GameStrategyContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.GameStrategyResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class GameStrategyModel extends BaseModel implements GameStrategyContract.GameStrategyModel {

    @Inject
    public GameStrategyModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<GameStrategyResult> getStrategyList(String gameId, String page) {
        // The channel id is read from AppHelper on each call and turned into a string by
        // concatenation. The game id and page are passed through as given.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .gameStrategyList(AppHelper.getChannelId() + "", "1", gameId, page);
    }
}
