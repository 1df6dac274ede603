/*
 * Drives the main screen's network work: each public method builds one model call and hands it,
 * with a result callback, to request. request runs the call on an IO thread, delivers the result
 * on the main thread and drops it when the view is gone. Parameters come from the static helpers
 * cid and userId, which read the channel id and the signed-in user at call time, so a signed-out
 * call sends an empty user id. The only shared state is the cached customer-service data used by
 * loadUserInfo and callService; calling loadUserInfo first lets callService answer without a
 * request. Failures are only logged, so no view method runs on a network error.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.MainContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.LimitPackageResult;
import com.dalsalor.guardian.mvp.model.entity.NewNotice;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen: the newest version, customer service, the pay plugin, sharing the app and its reward,
 * the newest notice, the message and forum dots, the device report and the assistive apps not allowed.
 */
public class MainPresenter extends BasePresenter<MainContract.MainModel, MainContract.MainView> {
    /**
     * Customer-service data cached by loadUserInfo or callService; it stays null until a code-0
     * reply arrives, and callService resets it to null on a non-zero code.
     */
    private UserServiceResult.DataBean service;

    @Inject
    public MainPresenter(MainContract.MainModel model, MainContract.MainView rootView) {
        super(model, rootView);
    }

    /** Offers the update when the server knows a newer version of the app. */
    public void loadAppConfig(String deviceId) {
        request(mModel.getVersionInfo(cid(), deviceId), new Consumer<VersionResult>() {
            @Override
            public void accept(VersionResult result) {
                // The dialog appears only for a strictly newer build: a server version_code of 12
                // against a local 11 shows it, while 11 against 11, or a missing data block, shows
                // nothing.
                if (result.getCode() == 0 && result.getData() != null && result.getData().getVersion_code() > Constant.versionCode) {
                    mRootView.showUpdateDialog(result);
                }
            }
        });
    }

    /** Fetches the customer-service contacts ahead, for callService. */
    public void loadUserInfo() {
        request(mModel.getUserService(cid()), new Consumer<UserServiceResult>() {
            @Override
            public void accept(UserServiceResult result) {
                if (result.getCode() == 0) {
                    service = result.getData();
                }
            }
        });
    }

    public void callService() {
        // A cached answer is shown at once, with no request.
        if (service != null) {
            mRootView.showUserInfo(service);
            return;
        }
        request(mModel.getUserService(cid()), new Consumer<UserServiceResult>() {
            @Override
            public void accept(UserServiceResult result) {
                // Unlike loadUserInfo, a failing code still reaches the view, as null, so the view
                // hears back even without contact data; a network failure reaches neither path.
                service = result.getCode() == 0 ? result.getData() : null;
                mRootView.showUserInfo(service);
            }
        });
    }

    /** The assistive apps that may not run beside the platform's games. */
    public void loadHomeData(String deviceId) {
        UserDataBean user = GuardianApplication.getUserInfo();
        // A signed-out user still sends the request, with empty strings for both the id and the
        // phone.
        request(mModel.getLimitPackage(user == null ? "" : user.getId(), user == null ? "" : user.getPhone()),
                new Consumer<LimitPackageResult>() {
                    @Override
                    public void accept(LimitPackageResult result) {
                        if (result.getCode() == 0) {
                            mRootView.showAssistiveAppWarning(result.getData());
                        }
                    }
                });
    }

    /** Reports the device (its id and a JSON of its properties) to the platform. */
    public void uploadDeviceInfo(String imei, String extra) {
        // userId() gives an empty id when signed out, so the report is still sent; the reply is
        // only logged.
        request(mModel.uploadLocation(userId(), imei, extra), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                LogUtils.d(TAG, "device report: " + result.getCode());
            }
        });
    }

    /** A signed-in user picks the game to recharge on the pay plugin's game check page. */
    public void startPay() {
        Intent intent = new Intent();
        // The target is named by explicit package and class, so the intent can only reach that
        // activity in that app.
        intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
        mRootView.launchActivity(intent);
    }

    public void shareApp() {
        // The whole BaseResult goes to the popup on code 0; any other code shows the server's
        // message.
        request(mModel.getShareInfo(cid(), "1", userId(), "3"), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                if (result.getCode() == 0) {
                    mRootView.showSharePopup(result);
                } else {
                    mRootView.showError(result.getMsg());
                }
            }
        });
    }

    public void addShareScore(String shareType) {
        UserDataBean user = GuardianApplication.getUserInfo();
        // A signed-out user gets no reward request and no feedback.
        if (user == null) {
            return;
        }
        request(mModel.claimReward(shareType, user.getId(), user.getPhone()), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                // The server's message is shown whatever the code, so both success and refusal
                // reach the user through it.
                mRootView.showInfo(result.getMsg());
            }
        });
    }

    /** The newest notice, or the first-run guide when there is none. */
    public void loadNotice() {
        request(mModel.getNewestNotice(), new Consumer<NewNotice>() {
            @Override
            public void accept(NewNotice result) {
                // A notice needs code 0, a data block and a non-empty id; any other reply,
                // including a notice with an empty id, falls back to the highlight guide, and a
                // network failure shows neither.
                if (result.getCode() == 0 && result.getData() != null && !TextUtils.isEmpty(result.getData().getId())) {
                    mRootView.showNotice(result.getData());
                } else {
                    mRootView.showHighlight();
                }
            }
        });
    }

    public void loadMessageStatus() {
        request(mModel.getMessageStatus(userId()), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                // The dot is on exactly when the code is 0, so any other code turns it off.
                mRootView.showMessagePoint(result.getCode() == 0);
            }
        });
    }

    /** "1" when the forum has posts the user has not seen. */
    public void loadForumStatus() {
        request(mModel.getForumReadRecord(userId()), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                // On a non-zero code the forum dot is left as it was.
                if (result.getCode() == 0) {
                    mRootView.showForumPoint(result.getData());
                }
            }
        });
    }

    public void markForumRead() {
        request(mModel.changeForumReadRecord(userId()), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                LogUtils.d(TAG, "forum read: " + result.getCode());
            }
        });
    }

    private static String cid() {
        // Concatenating with an empty string turns whatever getChannelId returns into its text
        // form; 7, for example, becomes "7".
        return AppHelper.getChannelId() + "";
    }

    private static String userId() {
        UserDataBean user = GuardianApplication.getUserInfo();
        // Read on each call, so a sign-in or sign-out takes effect on the next request.
        return user == null ? "" : user.getId();
    }

    /**
     * Every request in this class goes through here, so the threading and the view check live in
     * one place.
     */
    private <T> void request(Observable<T> request, final Consumer<T> onResult) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T result) throws Exception {
                        // A result that arrives after the view is released is dropped instead of
                        // calling into a null view.
                        if (mRootView != null) {
                            onResult.accept(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are only logged; onResult never runs for them, so callers need no
                        // failure branch.
                        LogUtils.e(TAG, "request failed: " + throwable);
                    }
                });
    }
}
