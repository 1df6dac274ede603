package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IView;

/**
 * A goods product's description and pictures, shown as they come from the product's page.
 */
public interface GoodsInfoContract {

    /**
     * Declares nothing beyond IView, so the page needs no callback of its own.
     */
    interface View extends IView {
    }
}
