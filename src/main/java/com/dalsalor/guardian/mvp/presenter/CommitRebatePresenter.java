package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.CommitRebateContract;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * The welfare application screen's presenter; the screen sends its requests through RequestCenter itself.
 */
public class CommitRebatePresenter extends BasePresenter<CommitRebateContract.CommitRebateModel, CommitRebateContract.CommitRebateView> {

    /**
     * Holds no requests of its own; injection only builds it with the screen's model and view.
     */
    @Inject
    public CommitRebatePresenter(CommitRebateContract.CommitRebateModel model, CommitRebateContract.CommitRebateView rootView) {
        super(model, rootView);
    }
}
