/*
 * Requests the user's grade info for a channel and user id on an io thread, with the answer on the
 * main thread. Code 0 hands the data to showGradeInfo, and any other code shows the server's msg.
 * A thrown error shows the network-error state if the view is still attached.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.GradeContract;
import com.dalsalor.guardian.mvp.model.entity.MyGradeResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's VIP grade: score, the next level and every level's privileges.
 */
public class GradePresenter extends BasePresenter<GradeContract.GradeModel, GradeContract.GradeView> {

    @Inject
    public GradePresenter(GradeContract.GradeModel model, GradeContract.GradeView rootView) {
        super(model, rootView);
    }

    /**
     * Each call makes its own request and updates the view on its own answer, so repeated calls
     * update the view more than once.
     */
    public void loadGradeInfo(String cid, String userId) {
        mModel.getAppVipInfo(cid, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyGradeResult>() {
                    @Override
                    public void accept(MyGradeResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.showGradeInfo(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showNetworkError();
                        }
                    }
                });
    }
}
