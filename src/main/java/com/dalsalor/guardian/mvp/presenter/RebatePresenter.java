/*
 * Loads a game's rebate list for the logged-in user through the injected model and hands it to the
 * view. loadRebates runs the model call on the io scheduler and its consumers on the main thread,
 * and passes isRefresh unchanged to showRebateList. A guest call sends no request. onDestroy drops
 * the injected references after BasePresenter's teardown.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;

import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.RebateListContract;
import com.dalsalor.guardian.mvp.model.entity.RebateListResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Inject;

public class RebatePresenter extends BasePresenter<RebateListContract.RebateListModel, RebateListContract.RebateListView> {
    private RxErrorHandler errorHandler;
    private ImageLoader imageLoader;
    private AppManager appManager;
    private Application application;

    @Inject
    public RebatePresenter(RebateListContract.RebateListModel model, RebateListContract.RebateListView rootView, RxErrorHandler handler,
                           Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * A guest gets nothing, not even a message. gameId is sent as given, with no empty check.
     */
    public void loadRebates(String gameId, final boolean isRefresh) {
        if (GuardianApplication.isLoggedIn()) {
            String uid = GuardianApplication.getUserInfo().getId();
            mModel.getRebates("" + AppHelper.getChannelId(), uid, gameId).subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RebateListResult>() {
                @Override
                public void accept(RebateListResult rebateListResult) throws Exception {
                    onRebateList(rebateListResult);
                }

                public void onRebateList(RebateListResult result) throws Exception {
                    // A non-zero code makes no view call, so the view gets neither a list nor the
                    // load-more end.
                    if (result.getCode() == 0) {
                        // A null outer data, a null inner list and an empty list all lead to
                        // showLoadMoreEnd.
                        if (result.getData() != null && (result.getData().getData() != null && result.getData().getData().size() != 0))
                            mRootView.showRebateList(result.getData().getData(), isRefresh);
                        else
                            mRootView.showLoadMoreEnd();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onError(throwable);
                }

                // Network errors go to showError here, while the gift and home presenters use
                // showMessage.
                public void onError(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (mRootView != null)
                        mRootView.showError("网络异常");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // BasePresenter's teardown runs first, then the injected references are set to null.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

}
