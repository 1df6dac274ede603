package com.dalsalor.guardian.mvp.contract.classify;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.CategoryResult;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * The game list by category and opening time, with a game's download channels, discounts and account, and
 * sharing the app.
 */
public interface ClassifyView extends IView {
    /**
     * Platforms are the local database entity, not part of a server result.
     */
    void showPlatforms(List<Platform> platforms);

    void showGames(List<PlatformGameResult.PlatformData.GameMessage> gameList, boolean refresh);

    void showCategories(List<CategoryResult.DataBean> data);

    /** The page asked for is empty: the list has ended. */
    void showNoMoreData();

    /**
     * Takes no message, unlike showError, which gets the text to show.
     */
    void showNetworkError();

    void showError(String errorMsg);

    void showDownloadInfo(List<DownloadInfoResult.DownloadInfo> downloadInfos);

    void showDiscounts(List<DiscountResult.Discount> discounts);

    void setUserService(UserServiceResult.DataBean result);

    /**
     * Takes the whole result, not its data, unlike the list callbacks.
     */
    void showGameAccount(GameAccountResult result);

    /** The share link is in the result's data. */
    void showSharePopup(BaseResult result);

    void showInfoMessage(String info);
}
