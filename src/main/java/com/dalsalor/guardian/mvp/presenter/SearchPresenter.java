package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.SearchHotCommentContract;
import com.dalsalor.guardian.mvp.model.entity.SearchHotCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchHotRecordResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import java.util.HashMap;

import javax.inject.Inject;

public class SearchPresenter extends BasePresenter<SearchHotCommentContract.SearchModel, SearchHotCommentContract.ContractView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public SearchPresenter(SearchHotCommentContract.SearchModel model, SearchHotCommentContract.ContractView rootView
            , RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    public void searchComments(String keyword, String gameId, final boolean more) {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", keyword);
        map.put("cid", AppHelper.getChannelId() + ""); // 渠道id
        map.put("uid", "");
        map.put("account", "");
        map.put("isLogin", "false");
        MobclickAgent.onEvent(application, "searchHotComment", map);
        String userId = "0";
        if (GuardianApplication.isLoggedIn()) {
            userId = GuardianApplication.getUserInfo().getId();
        }
        mModel.searchComments(AppHelper.getChannelId() + "", keyword, userId, gameId, more)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchHotCommentResult>() {
                    @Override
                    public void accept(SearchHotCommentResult result) throws Exception {
                        if (result.getCode() == 0 && null != result.getData() && result.getData().getData().size() > 0) {
                            mRootView.showSearchResults(result.getData().getData(), more);
                        } else {
                            mRootView.showNoResult();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void searchGamePopup(String keyword, String gameId, final boolean more, final boolean showEmpty) {
        String userId = "0";
        if (GuardianApplication.isLoggedIn()) {
            userId = GuardianApplication.getUserInfo().getId();
        }
        mModel.loadMoreComments(AppHelper.getChannelId() + "", userId, keyword, gameId, more, showEmpty)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchHotCommentResult>() {
                    @Override
                    public void accept(SearchHotCommentResult result) throws Exception {
                        if(result.getCode() == 0 && null != result.getData()) {
                            if (result.getData().getData().size() > 0) {
                                mRootView.showSearchGamePopup(result.getData().getData(), more);
                            } else {
                                if (more) {
                                    if (showEmpty) {
                                        mRootView.showNoResult();
                                    } else {
                                        mRootView.endPopupLoadMore();
                                    }
                                } else {
                                    mRootView.endPopupLoadMore();
                                }
                            }
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void loadHotRecords() {
        String userId = "0";
        String phoneNo = "";
        if (GuardianApplication.isLoggedIn()) {
            userId = GuardianApplication.getUserInfo().getId();
            phoneNo = GuardianApplication.getUserInfo().getPhone();
        }
        mModel.loadHotRecords(userId, AppHelper.getChannelId() + "", Constant.versionCode + "", phoneNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchHotRecordResult>() {
                    @Override
                    public void accept(SearchHotRecordResult result) throws Exception {
                        if(result.getCode() == 0 && result.getData() != null) {
                            mRootView.showHistoryRecords(result.getData());
                        } else {
                            mRootView.hideHistoryLayouts();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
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
}
