package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.GameStrategyResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * A game's guides, page by page.
 */
public interface GameStrategyContract {

    interface GameStrategyView extends IView {
        /** A page of guides; lastPage is the number of the last page. */
        void showStrategies(List<GameStrategyResult.DataBeanX.DataBean> data, boolean refresh, int lastPage);

        /**
         * Separate from notifyParentActivity, which is for a game with no guides at all.
         */
        void showLoadMoreEnd();

        /**
         * The message of a load that failed.
         */
        void showError(String message);

        /** The game has no guides. */
        void notifyParentActivity();
    }

    interface GameStrategyModel extends IModel {
        /**
         * page is the page number as a string.
         */
        Observable<GameStrategyResult> getStrategyList(String gameId, String page);
    }
}
