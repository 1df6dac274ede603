/*
 * Fetches the signed-in user's share link through the model and opens the share popup with it. The
 * request runs on the io scheduler and reports on the main thread. A failure is printed and a
 * fixed message is shown if the view is still set.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.text.TextUtils;

import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.ShareContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The share centre's invite link, for the signed-in user.
 */
public class SharePresenter extends BasePresenter<ShareContract.ShareModel, ShareContract.ShareView> {

    @Inject
    public SharePresenter(ShareContract.ShareModel model, ShareContract.ShareView rootView) {
        super(model, rootView);
    }

    public void requestShareLink() {
        // The channel id is made a string by concatenating it with an empty string, and the two
        // "1" arguments are fixed values. The user's id comes from getUserInfo() when the request
        // starts.
        mModel.getShareInfo(AppHelper.getChannelId() + "", "1", GuardianApplication.getUserInfo().getId(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // A code of 0 is not enough: the data must also be non-empty. Code 0 with
                        // an empty link shows the server's message instead of the popup, and on
                        // success the whole result object goes to showSharePopup.
                        if (result.getCode() == 0 && !TextUtils.isEmpty(result.getData())) {
                            mRootView.showSharePopup(result);
                        } else {
                            mRootView.showMessage(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });
    }
}
