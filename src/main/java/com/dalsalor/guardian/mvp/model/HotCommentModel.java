/*
 * Backs the hot review list and its search screen; both contracts are served by CommonService. The
 * share-related methods come from the inherited ShareModel. searchComments and loadMoreComments
 * send an identical request, so the same arguments give the same page.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.HotCommentContract;
import com.dalsalor.guardian.mvp.contract.SearchHotCommentContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.HotCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchHotCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchHotRecordResult;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Hot reviews and their search, with the share link and reward of the share model.
 */
public class HotCommentModel extends ShareModel implements HotCommentContract.HotCommentModel, SearchHotCommentContract.SearchModel {

    @Inject
    public HotCommentModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HotCommentResult> getHotComments(String page, String cid) {
        return service().getHotComment(page, cid, "1");
    }

    @Override
    public Observable<SearchHotCommentResult> searchComments(String cid, String keyword, String userId, String page, boolean more) {
        // The user id is sent last, after the page, although it comes before the page in this
        // method's parameters.
        return service().searchHotComment(cid, keyword, "1", page, userId);
    }

    /** The same search, for the game names popup. */
    @Override
    public Observable<SearchHotCommentResult> loadMoreComments(String cid, String userId, String keyword, String page, boolean more, boolean showEmpty) {
        // The parameter order differs from searchComments: userId comes before keyword here, so
        // callers must not swap them.
        return service().searchHotComment(cid, keyword, "1", page, userId);
    }

    @Override
    public Observable<SearchHotRecordResult> loadHotRecords(String userId, String cid, String versionCode, String phone) {
        // This uses the home search record list, not the game search record list that
        // GameSearchModel requests.
        return service().homeGameSearchRecordList(cid, "1", userId, versionCode, phone);
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
