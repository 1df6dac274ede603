package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.WelcomeContract;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * The first-run guide's presenter; the guide is the screen's own work.
 */
public class WelcomePresenter extends BasePresenter<WelcomeContract.WelcomeModel, WelcomeContract.WelcomeView> {

    /**
     * Built by the injector; the guide needs nothing from this presenter.
     */
    @Inject
    public WelcomePresenter(WelcomeContract.WelcomeModel model, WelcomeContract.WelcomeView rootView) {
        super(model, rootView);
    }
}
