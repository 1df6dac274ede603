/*
 * HomeModel's five Observables cover the header, the paged sections, posting a shared award, the
 * user's awards and recent recharges. HomeView receives each of these as a list. The header result
 * reaches the view in two calls, one for banners and one for link images, both taken from the same
 * HomeHeaderResult.DataBean.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.dalsalor.guardian.mvp.model.entity.HomeDataResult;
import com.dalsalor.guardian.mvp.model.entity.HomeEntity;
import com.dalsalor.guardian.mvp.model.entity.HomeHeaderResult;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * The home feed: banners and shortcuts, the sectioned game list, recent recharges and the user's awards.
 */
public interface HomeContract {

    interface HomeView extends IView {
        void showBanners(List<HomeHeaderResult.DataBean.BannerBean> banners);

        void showLinkImages(List<HomeHeaderResult.DataBean.LinkimgBean> linkImages);

        void showError(String message);

        void showGames(List<HomeDataResult.DataBean.ListBean> games);

        /**
         * isRefresh separates a first page of entities from one added to the list.
         */
        void showHomeEntities(List<HomeEntity> entities, boolean isRefresh);

        void showAwards(List<UserAwardResult.DataBean> awardResults);

        /**
         * Games and orders arrive in a single call, so both lists must be ready before it is made.
         */
        void showGamesAndOrders(List<GamesItem> games, List<RecentPayGame.Order> orders);
    }

    interface HomeModel extends IModel {
        /**
         * Only cid is sent, with no user id.
         */
        Observable<HomeHeaderResult> getHomeHeader(String cid);

        /** page is the page of sections, from 1. */
        Observable<HomeDataResult> getHomeData(String type, String cid, String page, boolean refresh);

        /** Shares an award: its message as the content, "0" as the game id. */
        Observable<BaseResult> submitForm(String os, String uid, String cid, String type, String title, String content,
                                          List<String> paths, String gameId, String qq);

        /**
         * Takes os and uid along with cid, unlike getHomeHeader.
         */
        Observable<UserAwardResult> getUserAward(String cid, String os, String uid);

        /**
         * gameArr travels as one String, not a list, and imei is the device id.
         */
        Observable<RecentPayGame> getRecentPayGame(String uid, String cid, String gameArr, String imei);
    }
}
