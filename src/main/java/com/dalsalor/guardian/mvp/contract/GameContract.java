package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.RecommentResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * The games tab: recommended games and products, a page at a time.
 */
public interface GameContract {

    interface GameView extends IView {
        /**
         * A page of games; refresh marks a first page, and page is the number that data belongs
         * to.
         */
        void showGameList(List<RecommentResult.Data.Game> data, boolean refresh, int page);

        /**
         * Kept apart from showError, which carries a message to show.
         */
        void showNetworkError();

        /** The page asked for is empty: the list has ended. */
        void showLoadComplete();

        void showError(String message);
    }
}
