/*
 * Declares both sides of hot-review search. The model's three requests each return an RxJava
 * Observable of a server result. The view gets search results, popup entries, history records, an
 * empty or error state, and a call that ends the popup's load-more.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.SearchHotCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchHotRecordResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * Searching hot reviews by game name, with the game names popup and the player's recent games.
 */
public interface SearchHotCommentContract {

    interface ContractView extends IView {
        void showSearchResults(List<SearchHotCommentResult.DataBeanX.DataBean> results, boolean isFirstResult);

        void showNoResult();

        void showSearchGamePopup(List<SearchHotCommentResult.DataBeanX.DataBean> results, boolean isFirstResult);

        void endPopupLoadMore();

        void showHistoryRecords(SearchHotRecordResult.DataBean records);

        void hideHistoryLayouts();

        void showError(String message);
    }

    interface SearchModel extends IModel {
        Observable<SearchHotCommentResult> searchComments(String cid, String keyword, String userId, String page, boolean more);

        /**
         * Takes userId before keyword, the reverse of searchComments, so each caller must follow
         * this method's own argument order.
         */
        Observable<SearchHotCommentResult> loadMoreComments(String cid, String userId, String keyword, String page, boolean more, boolean showEmpty);

        Observable<SearchHotRecordResult> loadHotRecords(String userId, String cid, String versionCode, String phone);
    }
}
