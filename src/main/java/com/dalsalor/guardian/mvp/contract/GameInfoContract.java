/*
 * Splits a game page into requests and display. Each Model method returns an RxJava Observable of
 * a result entity, and most View methods take the data inside it. For example, showGameDetail gets
 * a GameMessage from GameDetailResult, and showDownloadOptions gets the DownloadInfo list from
 * DownloadInfoResult. Plain text goes to the view through showErrorToast and showInfoToast.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GameDetailResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * A game's page: its detail, download channels, discounts, the player's account, following it, customer
 * service and the share reward.
 */
public interface GameInfoContract {

    /**
     * The name View clashes with android.view.View where both are imported, so write it as
     * GameInfoContract.View there.
     */
    interface View extends IView {
        void showGameDetail(GameDetailResult.GameMessage gameData);

        void showDownloadOptions(List<DownloadInfoResult.DownloadInfo> downloadList);

        void showNoMaterials();

        void showErrorToast(String error);

        void showInfoToast(String message);

        void showDiscountList(List<DiscountResult.Discount> discount);

        void showServiceInfo(UserServiceResult.DataBean serviceData);

        /**
         * Takes the whole GameAccountResult rather than an inner bean, unlike the other show
         * methods.
         */
        void showGameAccount(GameAccountResult accountResult);
    }

    interface Model extends IModel {
        Observable<GameDetailResult> getGameDetail(String gameId, String platformId, String appUserId);

        /**
         * cid comes first here, as in getServiceInfo, while getDiscountInfo takes only the game
         * and platform ids.
         */
        Observable<DownloadInfoResult> getDownloadInfo(String cid, String gameId, String platformId);

        Observable<UserServiceResult> getServiceInfo(String cid);

        Observable<DiscountResult> getDiscountInfo(String gameId, String platformId);

        Observable<BaseResult> followGame(String appUserId, String gameId);

        /**
         * gaid and pfGameId are two separate ids, and phone is sent with them.
         */
        Observable<GameAccountResult> getGameAccount(String appUserId, String gaid, String pfGameId, String phone);

        /**
         * Like followGame, it returns a plain BaseResult with no typed payload.
         */
        Observable<BaseResult> addShareScore(String appUserId, String phone, String type);
    }
}
