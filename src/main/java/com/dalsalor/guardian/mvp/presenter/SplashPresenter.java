/*
 * initChannel sends the channel id and WindowUtils' device id to the model on the io scheduler and
 * handles the answer on the main thread. Only a code of 0 with data writes rechargeStatus to
 * SpUtils. Anything else shows the server's message if the view is still set.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.SplashContract;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The launch screen: asks the server for the channel's start-up settings and keeps them for the screens
 * that read them ("rechargeStatus": recharge on "1", off "2", discount only "3").
 */
public class SplashPresenter extends BasePresenter<SplashContract.SplashModel, SplashContract.SplashView> {

    @Inject
    public SplashPresenter(SplashContract.SplashModel model, SplashContract.SplashView rootView) {
        super(model, rootView);
    }

    /**
     * Nothing reaches the view on success. The only visible effect is the stored preference that
     * other screens read later.
     */
    public void initChannel(String cid) {
        mModel.getVersionInfo(cid, WindowUtils.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionResult>() {
                    @Override
                    public void accept(VersionResult result) throws Exception {
                        // Code 0 with null data falls to the error branch, so the stored value is
                        // only overwritten by an answer that carries data. For example, code 0
                        // with data present stores whatever getRechargeStatus() returns,
                        // unchanged.
                        if (result.getCode() == 0 && result.getData() != null) {
                            SpUtils.putString(AppHelper.getApplication(), "rechargeStatus", result.getData().getRechargeStatus());
                        } else if (mRootView != null) {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // without an answer the settings of the last start stay
                        LogUtils.e(TAG, "no start-up settings: " + throwable);
                    }
                });
    }
}
