package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.MoreGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * More games: a home section's games a page at a time, with a game's download channels, discounts and account.
 */
public interface GameListContract {

    /**
     * Only the view is declared; its download, discount, account and service calls take the same
     * types as GameInfoContract.View.
     */
    interface GameListView extends IView {
        /**
         * isRefresh marks the first page, which replaces the games shown.
         */
        void showGames(MoreGameResult.DataBeanX result, boolean isRefresh);

        /** The page asked for is empty: the list has ended. */
        void showLoadMoreEnd();

        void showNetworkError();

        void showErrorToast(String errorMsg);

        /**
         * The platforms a game can be had through, from the local Platform entity.
         */
        void showPlatforms(List<Platform> platforms);

        void showDownloadInfo(List<DownloadInfoResult.DownloadInfo> downloadInfos);

        void showDiscounts(List<DiscountResult.Discount> discounts);

        void showGameAccount(GameAccountResult gameAccountResult);

        /**
         * The customer-service info, named set rather than show.
         */
        void setServiceData(UserServiceResult.DataBean data);
    }
}
