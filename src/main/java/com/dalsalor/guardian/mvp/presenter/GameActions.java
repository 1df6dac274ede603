/*
 * Runs the requests that a game list needs for its rows. Each request goes through call, which
 * subscribes on an io thread and delivers on the main thread. A success goes to the Answer passed
 * to that method. A failure goes to the single onError set at construction: the server's msg for a
 * nonzero code, or a fixed network-error text when the request throws. loadPlatforms and
 * loadGameAccount can answer or fail at once without any request, from the local cache or the
 * login check.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.GameSearchModel;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * What the game lists do for a game, as the search page does it: the platforms (cached, else fetched), the
 * download channels that are on, the discounts, the player's account (logged in) and the customer service.
 * Each answer goes to the list's view through the callback given.
 */
final class GameActions {
    /**
     * A one-method callback, so callers can pass lambdas. Unlike RxJava's Consumer, it declares no
     * checked exception.
     */
    interface Answer<T> {
        void accept(T value);
    }

    private final GameSearchModel model;
    /**
     * Receives the failure messages of every method, both the server's msg and the fixed texts, so
     * one view shows them all the same way.
     */
    private final Answer<String> onError;

    GameActions(GameSearchModel model, Answer<String> onError) {
        this.model = model;
        this.onError = onError;
    }

    /**
     * Every request goes through here. Any thrown error becomes the same network-error text, so
     * its cause is not passed on.
     */
    private <T> void call(Observable<T> request, final Answer<T> answer) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T value) {
                        answer.accept(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError.accept("网络异常");
                    }
                });
    }

    void loadPlatforms(final Answer<List<Platform>> answer) {
        // A non-empty local table wins and is answered synchronously, before loadPlatforms
        // returns. Only an empty table leads to a request.
        List<Platform> cached = new PlatformManager().loadAll();
        if (!cached.isEmpty()) {
            answer.accept(cached);
            return;
        }
        call(model.getPlatforms(AppHelper.getChannelId() + ""), result -> {
            // A nonzero code here gives neither an answer nor an error, unlike the other load
            // methods.
            if (result.getCode() == 0) {
                answer.accept(result.getData());
            }
        });
    }

    void loadDownloadInfo(String gameId, String platformId, final Answer<List<DownloadInfoResult.DownloadInfo>> answer) {
        call(model.getDownloadInfo(AppHelper.getChannelId() + "", gameId, platformId, true), (DownloadInfoResult result) -> {
            if (result.getCode() != 0) {
                onError.accept(result.getMsg());
                return;
            }
            List<DownloadInfoResult.DownloadInfo> open = new ArrayList<>();
            for (DownloadInfoResult.DownloadInfo info : result.getData()) {
                // Channels with status 0 are dropped: statuses 1, 0 and 2 answer a list of two,
                // and all zeros answer an empty list that is still delivered.
                if (info.getStatus() != 0) {
                    open.add(info);
                }
            }
            answer.accept(open);
        });
    }

    void loadDiscounts(String gameId, String platformId, final Answer<List<DiscountResult.Discount>> answer) {
        call(model.getDiscount(AppHelper.getChannelId() + "", gameId, platformId), (DiscountResult result) -> {
            if (result.getCode() == 0) {
                answer.accept(result.getData());
            } else {
                onError.accept(result.getMsg());
            }
        });
    }

    void loadGameAccount(String pfGameId, String gaid, final Answer<GameAccountResult> answer) {
        // Checked before any request, so a logged-out user gets the log-in message at once and
        // nothing is sent.
        if (!GuardianApplication.isLoggedIn()) {
            onError.accept("请先登录");
            return;
        }
        call(model.getGameAccount(GuardianApplication.getUserInfo().getId(), gaid, pfGameId), (GameAccountResult result) -> {
            if (result.getCode() == 0) {
                // The whole result goes to the answer, not only its data.
                answer.accept(result);
            } else {
                onError.accept(result.getMsg());
            }
        });
    }

    void loadUserService(final Answer<UserServiceResult.DataBean> answer) {
        call(model.getUserService(AppHelper.getChannelId() + ""), (UserServiceResult result) -> {
            if (result.getCode() == 0) {
                answer.accept(result.getData());
            } else {
                onError.accept(result.getMsg());
            }
        });
    }

    <T> void list(Observable<T> request, Answer<T> answer) {
        // For requests the caller builds. They get the same threading and network-error handling,
        // but no code check, so the answer also receives failed results.
        call(request, answer);
    }
}
