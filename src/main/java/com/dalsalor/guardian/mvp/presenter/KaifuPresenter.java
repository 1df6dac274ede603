/*
 * Fetches a game's server openings and fills the view from that one answer. Code 0 with data shows
 * the list and then the remark, both taken from the same data object. Any other answer shows the
 * empty view, and a thrown error shows the network-error message. Each callback does nothing once
 * the view is detached.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.KaifuContract;
import com.dalsalor.guardian.mvp.model.entity.OpenServerResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A game's server openings and the remark beside them.
 */
public class KaifuPresenter extends BasePresenter<KaifuContract.KaifuModel, KaifuContract.KaifuView> {

    @Inject
    public KaifuPresenter(KaifuContract.KaifuModel model, KaifuContract.KaifuView rootView) {
        super(model, rootView);
    }

    public void requestKaifuList(String gameId) {
        mModel.getOpenServerList(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OpenServerResult>() {
                    @Override
                    public void accept(OpenServerResult result) {
                        if (mRootView == null) {
                            return;
                        }
                        if (result.getCode() == 0 && result.getData() != null) {
                            // The list goes to the view as it arrives, with no null or empty
                            // check, so an empty list still counts as success.
                            mRootView.showKaifuList(result.getData().getList());
                            mRootView.showRemark(result.getData().getRemark());
                        } else {
                            mRootView.showEmptyView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });
    }
}
