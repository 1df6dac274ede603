/*
 * Loads the home screen: header banners and link images, the section list, recent paid games and
 * the user's awards. It also submits a share-for-award form. Each public method runs its model
 * call on the io scheduler, handles the response on the main thread, and maps code 0 to view
 * calls. getHomeData turns each server section into a gap entity plus a HomeEntity whose type is
 * picked from the section's first platekey, caches the raw result through SpUtils, and may post a
 * notice event after the response. getRecentPayGames removes orders whose game has a local
 * download task of status 1.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.content.Intent;

import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.HomeContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.GamesItem;
import com.dalsalor.guardian.mvp.model.entity.HomeDataResult;
import com.dalsalor.guardian.mvp.model.entity.HomeEntity;
import com.dalsalor.guardian.mvp.model.entity.HomeHeaderResult;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import javax.inject.Inject;

public class HomePresenter extends BasePresenter<HomeContract.HomeModel, HomeContract.HomeView> {
    private boolean noticeChecked = false;
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public HomePresenter(HomeContract.HomeModel model, HomeContract.HomeView rootView, RxErrorHandler handler, Application application,
                         ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * Fetches the header for the app's channel id. banner and linkimg are each handed to the view
     * only when they are non-empty, so an empty part gets no view call.
     */
    public void getHomeHeader() {
        mModel.getHomeHeader("" + AppHelper.getChannelId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeHeaderResult>() {
                    @Override
                    public void accept(HomeHeaderResult homeHeaderResult) throws Exception {
                        onHeader(homeHeaderResult);
                    }

                    public void onHeader(HomeHeaderResult result) throws Exception {
                        if (result.getCode() == 0) {
                            if (result.getData().getBanner().size() > 0) {
                                mRootView.showBanners(result.getData().getBanner());
                            }

                            if (result.getData().getLinkimg().size() > 0) {
                                mRootView.showLinkImages(result.getData().getLinkimg());
                            }
                        } else
                            mRootView.showError(result.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Errors only hide loading and print the trace; no message is shown.
                    public void onError(Throwable throwable) throws Exception {
                        if (mRootView != null)
                            mRootView.hideLoading();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Loads the home sections. refresh is passed unchanged to the model and to showHomeEntities.
     */
    public void getHomeData(String type, String channel, final boolean refresh) {
        // retryWhen comes after observeOn, so a failed request is resubscribed from the model
        // call. It retries up to 2 times with a 0 delay, as RetryWithDelay's arguments give,
        // before the error consumer runs.
        mModel.getHomeData(type, "" + AppHelper.getChannelId(), channel, refresh)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<HomeDataResult>() {
                    @Override
                    public void accept(HomeDataResult homeDataResult) throws Exception {
                        onHomeData(homeDataResult);
                    }

                    public void onHomeData(HomeDataResult result) throws Exception {
                        if (result.getCode() == 0) {
                            if (null != result.getData() && result.getData().size() > 0) {
                                // The result's toString is stored under key "home" only when there
                                // is at least one section.
                                SpUtils.putString(application, "home", result.toString());
                                List<HomeEntity> entities = new ArrayList<>();
                                LogUtils.getInstance();
                                LogUtils.e("size", result.getData().size() + "");
                                for (int i = 0; i < result.getData().size(); i++) {

                                    HomeDataResult.DataBean dataBean = result.getData().get(i);

                                    // A section with a non-empty list is typed by the platekey of
                                    // its first item. A section without one goes to the list2
                                    // branch. A section that matches neither is dropped, with no
                                    // gap added.
                                    if (dataBean.getList() != null && dataBean.getList().size() > 0) {
                                        String platekey = dataBean.getList().get(0).getPlatekey();
                                        // The entity starts as type 15, the same type used for
                                        // gaps, and keeps it for any platekey not in the switch,
                                        // including banner.
                                        HomeEntity entity = new HomeEntity();
                                        entity.setType(15);
                                        entity.setData(dataBean);
                                        // A null platekey makes the String switch throw a
                                        // NullPointerException, which RxJava passes to the error
                                        // consumer below.
                                        switch (platekey) {
                                            case "popularnew":
                                            case "highlyspeak":
                                            case "todayopen":
                                            case "boymost":
                                            case "richcamp":
                                            case "anotherspace":
                                            case "threekingdoms":
                                            case "btgame":
                                            case "herogame":
                                            case "legendgame":
                                                // Ten platekeys share type 17.
                                                entity.setType(17);
                                                break;
// 最热门
                                            case "mostplay":
                                                entity.setType(5);
                                                break;
                                            case "newgame":
                                                entity.setType(6);
                                                break;
                                            case "girlmost":
                                                entity.setType(8);
                                                break;
                                            case "hottvgame":
                                                entity.setType(13);
                                                break;
                                            case "lowspend":
                                                entity.setType(9);
                                                break;
                                            // monthbest and yearbest both map to type 10, the same
                                            // type as a list2 section below.
                                            case "monthbest":
                                                entity.setType(10);
                                                break;
                                            case "yearbest":
                                                entity.setType(10);
                                                break;
                                            case "strategygame":
                                                entity.setType(11);
                                                break;
                                            case "cardgame":
                                                entity.setType(12);
                                                break;
// 轮播图
                                            case "banner":
                                                // A banner section hands its list to showGames at
                                                // once, and is also added below as a type-15 entity
                                                // carrying its data.
                                                mRootView.showGames(dataBean.getList());
                                                break;
                                        }
                                        // Each typed section comes after its own type-15 gap, so n
                                        // sections give 2n entities. For example, sections
                                        // mostplay then newgame give the types 15, 5, 15, 6.
                                        HomeEntity gap = new HomeEntity();
                                        gap.setType(15);
                                        entities.add(gap);
                                        entities.add(entity);

                                    } else if (dataBean.getList2() != null && dataBean.getList2().size() == 2 && dataBean.getList2().get(0).size() > 2) {
                                        // A list2 section is accepted only when list2 holds
                                        // exactly two lists and the first has more than two items.
                                        // It becomes a gap plus a type-10 entity.
                                        HomeEntity gap = new HomeEntity();
                                        gap.setType(15);
                                        entities.add(gap);

                                        HomeEntity section = new HomeEntity();
                                        section.setType(10);
                                        section.setData(dataBean);
                                        entities.add(section);
                                    }

                                }

                                // The whole list is sent in one call, even when it is empty
                                // because no section qualified.
                                if (mRootView != null) {
                                    mRootView.showHomeEntities(entities, refresh);
                                }
                            } else {
                                // A successful response with no sections ends the list: the home
                                // page's showLoading ends load-more and stops the spinner.
                                if (mRootView != null)
                                    mRootView.showLoading();
                            }
                        } else
                            mRootView.showError(result.getMsg());
                        // This runs after both a code-0 response and a non-zero code, but not
                        // after a network error. This presenter never sets HAS_REQUEST_NOTICE, so
                        // each response posts the event while it is false.
                        if (!Constant.HAS_REQUEST_NOTICE) {
                            EventBus.getDefault().post(true, "request_notice_window");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // As with the header, errors hide loading and print the trace, with no
                    // message.
                    public void onError(Throwable throwable) throws Exception {
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                        throwable.printStackTrace();
                    }


                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    /**
     * A guest only gets the login prompt. A logged-in user submits the form with a fixed "1",
     * their id and the channel id.
     */
    public void shareAward(String type, String title, String content,
                               List<String> paths, String phone, String qq) {
        if (!GuardianApplication.isLoggedIn()) {
            mRootView.showMessage("请先登录");
        } else {
            String uid = GuardianApplication.getUserInfo().getId();

            mModel.submitForm("1", uid, "" + AppHelper.getChannelId(), type,
                    title, content, paths, phone, qq).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            onSubmitted(baseResult);
                        }

                        public void onSubmitted(BaseResult result) throws Exception {
                            if (result.getCode() == 0) {
                                // On success the data field itself is the text shown.
                                mRootView.showMessage(result.getData());
                            } else
                                mRootView.showMessage(result.getMsg());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            if (mRootView != null)
                                mRootView.showMessage("网络异常");
                        }
                    });
        }
    }

    public void getUserAwards() {
        // getUserInfo() is called without a login check, so this method needs a logged-in user.
        String uid = GuardianApplication.getUserInfo().getId();
        // The "1" and channel id are passed in the same order as in the model call for shareAward.
        mModel.getUserAward("" + AppHelper.getChannelId(), "1", uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserAwardResult>() {
                    @Override
                    public void accept(UserAwardResult userAwardResult) throws Exception {
                        onUserAward(userAwardResult);
                    }

                    // A non-zero code shows nothing unless msg equals the login-prompt text; then
                    // LoginActivity is started with the application as context.
                    public void onUserAward(UserAwardResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.showAwards(result.getData());
                        } else if (result.getMsg().equals("请先登录")) {
                            mRootView.launchActivity(new Intent(application, LoginActivity.class));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null)
                            mRootView.showMessage("网络异常");
                    }
                });
    }

    /**
     * A guest uses uid "0", as loadGifts does. Failures are retried the same way as in
     * getHomeData.
     */
    public void getRecentPayGames(String gameType, String gameId) {


        String uid;
        if (GuardianApplication.isLoggedIn())
            uid = GuardianApplication.getUserInfo().getId();
        else
            uid = "0";

        mModel.getRecentPayGame(uid, "" + AppHelper.getChannelId(), gameType, gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 0))
                .subscribe(new Consumer<RecentPayGame>() {
                    @Override
                    public void accept(RecentPayGame recentPayGame) throws Exception {
                        onRecentPayGames(recentPayGame);
                    }

                    public void onRecentPayGames(RecentPayGame pages) throws Exception {
                        if (pages.getCode() == 0) {
                            // items stays empty when data is null, and the view still gets it
                            // along with the null data.
                            List<GamesItem> items = new ArrayList<>();
                            if (pages.getData() != null) {
                                // This database query runs inside the consumer, which is on the
                                // main thread.
                                DownloadTaskManager manager = new DownloadTaskManager();
                                // Only tasks whose Status equals 1 are loaded.
                                List<DownloadTask> tasks = manager.getQueryBuilder().where(DownloadTaskDao.Properties.Status.eq(1)).list();

                                // orders are compared with every download task of status 1
                                if (tasks != null && tasks.size() > 0) {
                                    // An order is added once, unless a status-1 task is for its
                                    // game. With tasks for games A and B and orders for A, B and
                                    // C: only C.
                                    List<String> taskGames = new ArrayList<>();
                                    for (DownloadTask task : tasks) {
                                        taskGames.add(task.getPfGameId());
                                    }
                                    // contains scans the list, so the work grows with the number
                                    // of orders times the number of tasks.
                                    for (RecentPayGame.Order order : pages.getData()) {
                                        if (!taskGames.contains(order.getGameid())) {
                                            LogUtils.d("", "j====" + order.getGameid() + "," + taskGames + "," + order.getPfgamename());
                                            GamesItem item = new GamesItem();
                                            item.order = order;
                                            item.setType(0);
                                            items.add(item);
                                        }
                                    }
                                } else {
                                    // When there are no status-1 tasks, every order becomes a
                                    // type-0 item.
                                    for (RecentPayGame.Order order : pages.getData()) {
                                        LogUtils.d("", "l====" + order.getGameid() + "," + order.getPfgamename());
                                        GamesItem item = new GamesItem();
                                        item.order = order;
                                        item.setType(0);
                                        items.add(item);
                                    }
                                }
                            }

                            // The view gets the filtered items and the unfiltered order list. A
                            // non-zero code makes no view call at all.
                            mRootView.showGamesAndOrders(items, pages.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Errors left after the retries are only printed, and the view is not told.
                    public void onError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
