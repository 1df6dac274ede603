/*
 * Declares a splash view that can only show an error and a model that fetches version info by
 * channel and guest id as an Observable.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

/**
 * The launch screen: the channel's start-up settings.
 */
public interface SplashContract {

    interface SplashView extends IView {
        void showError(String message);
    }

    interface SplashModel extends IModel {
        Observable<VersionResult> getVersionInfo(String cid, String guestId);
    }
}
