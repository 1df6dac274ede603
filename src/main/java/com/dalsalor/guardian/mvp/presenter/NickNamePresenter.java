/*
 * Sends a nickname change to the model and reports success, the server's refusal message, or a
 * fixed network-error message to the view.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.NickNameContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the new nickname as typed; the server decides whether it is acceptable.
 */
public class NickNamePresenter extends BasePresenter<NickNameContract.NickNameModel, NickNameContract.NickNameView> {

    @Inject
    public NickNamePresenter(NickNameContract.NickNameModel model, NickNameContract.NickNameView rootView) {
        super(model, rootView);
    }

    public void updateNickName(String userId, String nickName) {
        // No trimming or length check happens here; both values go to the model unchanged.
        mModel.updateNickName(userId, nickName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            // Only this call signals success; the presenter updates no stored user
                            // data itself.
                            mRootView.onModifySuccess();
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            // A network failure shows a fixed message rather than the throwable's
                            // text.
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
