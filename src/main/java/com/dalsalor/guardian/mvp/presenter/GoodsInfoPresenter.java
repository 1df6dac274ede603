package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.GoodsInfoContract;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;

import javax.inject.Inject;

/**
 * GoodsInfoFragment's presenter: the fragment shows what its page hands it and asks for nothing.
 */
public class GoodsInfoPresenter extends BasePresenter<IModel, GoodsInfoContract.View> {

    @Inject
    public GoodsInfoPresenter(GoodsInfoContract.View rootView) {
        // This presenter makes no requests, so no model is passed.
        super(null, rootView);
    }
}
