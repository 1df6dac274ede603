/*
 * GameSearchModel returns an RxJava Observable for each request, and GameSearchView takes their
 * payloads. searchGames and searchGamesPaged both return SearchGameResult, whose GameInfo lists
 * fill the suggestions and the results alike. Each side has its own end-of-list call,
 * showPopupLoadEnd or showLoadEnd.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameRecordResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * Game search: suggestions and results a page at a time, the user's recent recharges and downloads, and a
 * result's download channels, discounts and game account.
 */
public interface SearchContract {

    interface GameSearchView extends IView {
        /** Suggestions while typing; first is a first page. */
        void showSearchGames(List<SearchGameResult.DataBeanX.GameInfo> games, boolean first);

        /**
         * Ends paging of the suggestion popup, apart from showLoadEnd, which ends the results.
         */
        void showPopupLoadEnd();

        /** Results of a search; firstLoad is a first page. */
        void showGameList(List<SearchGameResult.DataBeanX.GameInfo> games, boolean firstLoad);

        /** The search has no (more) results. */
        void showLoadEnd();

        void showError(String errorMsg);

        /**
         * Takes Platform entities from the common db package, a different type from the
         * PlatformResult that getPlatforms returns.
         */
        void showPlatforms(List<Platform> platforms);

        void showDownloadInfo(List<DownloadInfoResult.DownloadInfo> downloadInfos);

        void showDiscounts(List<DiscountResult.Discount> discounts);

        void setUserService(UserServiceResult.DataBean data);

        void showGameAccount(GameAccountResult resultData);

        /**
         * Takes the DataBean of the SearchGameRecordResult that getGameRecords returns.
         */
        void showSearchRecord(SearchGameRecordResult.DataBean data);

        /**
         * Pairs with showSearchRecord to show or hide the records area.
         */
        void hideSearchRecord();
    }

    interface GameSearchModel extends IModel {
        Observable<PlatformResult> getPlatforms(String cid);

        Observable<UserServiceResult> getUserService(String cid);

        /**
         * available is an extra flag, which GameInfoContract's getDownloadInfo lacks.
         */
        Observable<DownloadInfoResult> getDownloadInfo(String cid, String gameId, String platformId, boolean available);

        /**
         * Takes cid as well as the game and platform ids, unlike GameInfoContract's
         * getDiscountInfo.
         */
        Observable<DiscountResult> getDiscount(String cid, String gameId, String platformId);

        /**
         * No phone is sent here, unlike GameInfoContract's getGameAccount.
         */
        Observable<GameAccountResult> getGameAccount(String uid, String gaid, String pfGameId);

        /**
         * Sends cid and uid with the keyword and page; first marks a first page.
         */
        Observable<SearchGameResult> searchGames(String cid, String keyword, String uid, String page, boolean first);

        /**
         * Takes no cid; isEmptyLayoutClick is a second flag beside first.
         */
        Observable<SearchGameResult> searchGamesPaged(String uid, String keyword, String page, boolean first, boolean isEmptyLayoutClick);

        /**
         * versionCode and phone go with uid and cid, and all four are Strings.
         */
        Observable<SearchGameRecordResult> getGameRecords(String uid, String cid, String versionCode, String phone);
    }
}
