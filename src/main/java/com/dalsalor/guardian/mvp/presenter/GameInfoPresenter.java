/*
 * Each public method sends one request through request. That helper subscribes on an io thread,
 * observes on the main thread, and drops the answer if the view has already been detached. Code 0
 * goes to the matching show method. A nonzero code mostly shows the server's msg as an error
 * toast, and a thrown error shows the fixed network-error toast. The two player methods read the
 * signed-in user first: getGameAccount asks a logged-out user to log in, while addShareScore does
 * nothing for them.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.GameInfoContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GameDetailResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A game's page: loads its detail, download channels, discounts and customer service, shows the player's
 * account on a channel, follows or unfollows the game and claims the share reward.
 */
public class GameInfoPresenter extends BasePresenter<GameInfoContract.Model, GameInfoContract.View> {

    @Inject
    public GameInfoPresenter(GameInfoContract.Model model, GameInfoContract.View rootView) {
        super(model, rootView);
    }

    public void getGameDetail(String gameId, String platformId) {
        UserDataBean user = GuardianApplication.getUserInfo();
        // A logged-out user is sent as user id "0", so the detail still loads without an account.
        request(mModel.getGameDetail(gameId, platformId, user == null ? "0" : user.getId()), new Consumer<GameDetailResult>() {
            @Override
            public void accept(GameDetailResult result) {
                // Missing data counts as failure here, so the view shows its no-materials state
                // instead of a toast.
                if (result.getCode() == 0 && result.getData() != null) {
                    mRootView.showGameDetail(result.getData());
                } else {
                    mRootView.showNoMaterials();
                }
            }
        });
    }

    public void getDownloadInfo(String cid, String gameId, String platformId) {
        request(mModel.getDownloadInfo(cid, gameId, platformId), new Consumer<DownloadInfoResult>() {
            @Override
            public void accept(DownloadInfoResult result) {
                if (result.getCode() == 0) {
                    mRootView.showDownloadOptions(result.getData());
                } else {
                    mRootView.showErrorToast(result.getMsg());
                }
            }
        });
    }

    public void getServiceInfo(String cid) {
        request(mModel.getServiceInfo(cid), new Consumer<UserServiceResult>() {
            @Override
            public void accept(UserServiceResult result) {
                // A nonzero code is ignored, and the service section stays as it was.
                if (result.getCode() == 0) {
                    mRootView.showServiceInfo(result.getData());
                }
            }
        });
    }

    public void getDiscountList(String gameId, String platformId) {
        request(mModel.getDiscountInfo(gameId, platformId), new Consumer<DiscountResult>() {
            @Override
            public void accept(DiscountResult result) {
                if (result.getCode() == 0) {
                    mRootView.showDiscountList(result.getData());
                } else {
                    mRootView.showErrorToast(result.getMsg());
                }
            }
        });
    }

    /** Follows the game, or unfollows it when it is followed; the server's message is shown. */
    public void followGame(String gameId, String appUserId) {
        // The model takes the user id first and the game id second, the reverse of this method's
        // parameter order.
        request(mModel.followGame(appUserId, gameId), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                if (result.getCode() == 0) {
                    mRootView.showInfoToast(result.getMsg());
                } else {
                    mRootView.showErrorToast(result.getMsg());
                }
            }
        });
    }

    /** The signed-in player's account on a channel's game. */
    public void getGameAccount(String pfGameId, String gaid) {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            mRootView.showErrorToast("请先登录");
            return;
        }
        // The phone is sent along with the id. Both come from the same user object read above.
        request(mModel.getGameAccount(user.getId(), gaid, pfGameId, user.getPhone()), new Consumer<GameAccountResult>() {
            @Override
            public void accept(GameAccountResult result) {
                if (result.getCode() == 0) {
                    mRootView.showGameAccount(result);
                } else {
                    mRootView.showErrorToast(result.getMsg());
                }
            }
        });
    }

    /** Claims the reward for a share (type "1" moments or QZone, "2" a friend) for the signed-in player. */
    public void addShareScore(String type) {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            return;
        }
        request(mModel.addShareScore(user.getId(), user.getPhone(), type), new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) {
                // The message is shown whatever the code is, so the server's text alone tells the
                // player whether the reward was granted.
                mRootView.showInfoToast(result.getMsg());
            }
        });
    }

    /**
     * The view check sits here once, so the callbacks passed in may use mRootView without checking
     * it themselves.
     */
    private <T> void request(Observable<T> request, final Consumer<T> onResult) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T result) throws Exception {
                        if (mRootView != null) {
                            onResult.accept(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showErrorToast("网络异常");
                        }
                    }
                });
    }
}
