package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

/**
 * Applying for a game's welfare (the screen sends its requests through RequestCenter).
 */
public interface CommitRebateContract {

    /**
     * Both interfaces add nothing to IView and IModel.
     */
    interface CommitRebateView extends IView {
    }

    interface CommitRebateModel extends IModel {
    }
}
