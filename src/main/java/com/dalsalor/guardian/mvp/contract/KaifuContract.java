/*
 * KaifuModel returns one game's server openings as an Observable of OpenServerResult. KaifuView
 * takes them as KaifuEntity items, with a remark string shown through its own call.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.KaifuEntity;
import com.dalsalor.guardian.mvp.model.entity.OpenServerResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * A game's server openings.
 */
public interface KaifuContract {

    interface KaifuView extends IView {
        void showKaifuList(List<KaifuEntity> list);

        void showRemark(String remark);

        /** The openings could not be had. */
        void showEmptyView();
    }

    interface KaifuModel extends IModel {
        /**
         * Only the game id is sent, with no page, so the openings come in one list.
         */
        Observable<OpenServerResult> getOpenServerList(String gameId);
    }
}
