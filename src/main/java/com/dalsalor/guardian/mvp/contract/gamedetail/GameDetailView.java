package com.dalsalor.guardian.mvp.contract.gamedetail;

import com.dalsalor.guardian.mvp.contract.GameDetailContract;

/**
 * The game's detail panel, a GameDetailContract view that asks for no VIP table, so never has an empty one.
 */
public interface GameDetailView extends GameDetailContract.GameDetailView {

    void dismissLoading();

    /**
     * A no-op default, so implementers need not override it.
     */
    @Override
    default void showEmptyView() {
    }
}
