/*
 * Shows a paged two-column grid of games, opens a game's detail screen on tap, and offers search
 * and a share action. requestData asks HotCommentPresenter for a page, and showHotComments and
 * showNoMoreData receive the results. pageNum is the shared page cursor. hotComments is a running
 * list of the loaded items, which showNoMoreData uses to tell an empty first page from the end of
 * a longer list. Sharing depends on login and on the stored rechargeStatus: one case opens
 * ShareProfitActivity, the other asks the presenter for a link. showShareDialog then builds a
 * bottom popup that shares a link through QQ, QZone, WeChat or Moments and reports the chosen
 * shareType.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.di.component.DaggerHotCommentComponent;
import com.dalsalor.guardian.di.module.HotCommentModule;
import com.dalsalor.guardian.mvp.contract.HotCommentContract;
import com.dalsalor.guardian.mvp.presenter.HotCommentPresenter;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.HotCommentResult;
import com.dalsalor.guardian.mvp.ui.adapter.HotCommentListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* 热评游戏
*/
public class HotCommentsActivity extends BaseActivity<HotCommentPresenter> implements  SwipeRefreshLayout.OnRefreshListener, HotCommentContract.HotCommentView {

    @BindView(R.id.btn_public_edit_search)
    ImageView mSearchImg;

    @BindView(R.id.iv_share)
    ImageView mImageView;

    @BindView(R.id.public_topbar_search_textview)
    TextView mSearchTv;

    @BindView(R.id.public_topbar_search_layout)
    RelativeLayout searchLayout;

    @BindView(R.id.rcv_game_list)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Created in initData over hotComments. showHotComments, showNoMoreData and showNetworkError
     * use it without a null check.
     */
    HotCommentListAdapter adapter;

    /**
     * A 1-based page cursor. requestData sends its current value, so callers set or increment it
     * first.
     */
    private int pageNum = 1;
    /**
     * Kept in step with the rows shown: it is cleared and refilled on refresh, and extended on
     * each later page.
     */
    private List<HotCommentResult.DataBeanX.DataBean> hotComments = new ArrayList<>();

    private PopupWindow sharePopup;
    private View popupView;
    /**
     * Read once from SpUtils in initData. onResume, the share click and the share text each
     * compare this same value against "1".
     */
    private String rechargeStatus;
    /**
     * Each platform button sets this just before sharing, and the shared listener reads it when
     * that platform calls back. The value reported is therefore the one from the latest button
     * tapped. It is "3" until any button is tapped.
     */
    private String shareType = "3";
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerHotCommentComponent.builder().appComponent(appComponent)
                .hotCommentModule(new HotCommentModule(this))
                .build().inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_hotcomment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        // The first request is a refresh. The spinner is started by hand below because no pull
        // gesture started it.
        requestData(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG, "rechargeStatus==" + rechargeStatus);
        adapter = new HotCommentListAdapter(this, R.layout.rcv_hotcomment_item, hotComments);
        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String gameid;
                try {
                    // The cast and the field reads sit inside the try, so any failure here is only
                    // logged and the tap opens nothing.
                    HotCommentResult.DataBeanX.DataBean gameResult = (HotCommentResult.DataBeanX.DataBean) adapter.getData().get(position);
                    gameid = gameResult.getGameid();
                    Intent intent = new Intent(HotCommentsActivity.this, GameInfoActivity.class);
                    intent.putExtra("gameId", gameid);
                    intent.putExtra("gameIcon", gameResult.getPictures());
                    intent.putExtra("gameName", gameResult.getGamename());
                    intent.putExtra("platformid", gameResult.getPlatformid());
                    putSourcePageId(intent, "18");
                    launchActivity(intent);
                } catch (Exception e) {
                    LogUtils.getInstance();
                    LogUtils.i("", "获取gameID 失败！" + e.toString());
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor advances before the request. For example, the first load-more asks
                // for page "2" with isRefresh false, and showHotComments then appends that page.
                pageNum++;
                requestData(false);
                LogUtils.getInstance();
                LogUtils.i("", "page==" + pageNum);
            }
        }, recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the same test as the share click in onClick, so the icon matches the screen that
        // click leads to.
        if (Constant.subChannelId == 0 && "1".equals(rechargeStatus)) {//普通渠道并且已经充值
            mImageView.setImageResource(R.drawable.share_02);
        } else {
            mImageView.setImageResource(R.drawable.share_01);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @OnClick({R.id.public_topbar_search_layout,R.id.btn_public_edit_search, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_public_edit_search:
            case R.id.public_topbar_search_layout: {
                Intent intent = new Intent(HotCommentsActivity.this, SearchHotCommentActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_share:
                // Logged-out users are sent to LoginActivity, and no link is requested.
                if (!GuardianApplication.isLoggedIn()) {
                    launchActivity(new Intent(HotCommentsActivity.this, LoginActivity.class));
                } else {
                    LogUtils.getInstance();
                    LogUtils.d("id==", Constant.subChannelId + ",mRechargeStatus==" + rechargeStatus);
                    // rechargeStatus here is the value read in initData, not a fresh read.
                    if (Constant.subChannelId == 0 && "1".equals(rechargeStatus)) {
                        Intent intent = new Intent(this, ShareProfitActivity.class);
                        putSourcePageId(intent, sourcePageId);
                        launchActivity(intent);
                    } else {
                        mPresenter.getShareLink();
                    }
                }
                break;
        }
    }

    @Override
    public void showHotComments(List<HotCommentResult.DataBeanX.DataBean> comments, boolean isRefresh) {
        // A null or empty page, or a missing refreshLayout, leaves both the grid and the spinner
        // as they are.
        if (refreshLayout != null && comments != null && comments.size() > 0) {
            refreshLayout.setRefreshing(false);
            LogUtils.getInstance();
            LogUtils.i("", "第一条数据：" + comments.get(0).getGamename());
            if (isRefresh) {
                // Cleared first so that the running list holds only the new first page, which the
                // addAll below adds.
                hotComments.clear();
                adapter.setNewData(comments);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.addData(comments);
                adapter.loadMoreComplete();
            }
            // Runs for both branches, so hotComments.size() counts the items delivered since the
            // last refresh. For example, pages of 10 and 6 items give 16.
            hotComments.addAll(comments);
        }
    }

    @Override
    public void showNoMoreData() {
        LogUtils.getInstance();
        LogUtils.i("", "platformList:===" + hotComments.size());
        refreshLayout.setRefreshing(false);
        // A non-empty list means the last page has been passed, so only the end footer is added.
        if (hotComments.size() > 0) {
            adapter.loadMoreEnd();
            adapter.notifyDataSetChanged();
        } else {
            LogUtils.getInstance();
            LogUtils.i("", "showNoMore======mGameAdapter");
            // An empty list means nothing has been loaded, for example when the first page came
            // back empty. In that case the adapter is pointed at the empty hotComments, the grid's
            // child views are removed, and the end footer is set.
            adapter.setNewData(hotComments);
            recyclerView.removeAllViews();
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showNetworkError() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only a load-more that is in progress is switched off. A later refresh turns it back on
        // in showHotComments.
        if (adapter.isLoading()) {
            adapter.setEnableLoadMore(false);
        }
        showError("网络异常");
    }

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(), message).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling. If isExistMainActivity reports no MainActivity,
        // one is started before this screen finishes.
        if(AppParamsUtils.isExistMainActivity(this, MainActivity.class)){
            finish();
        }else{
            launchActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestData(true);
    }

    /**
     * Page number and channel id are sent as strings, and isRefresh is passed to the presenter
     * unchanged.
     */
    private void requestData(boolean isRefresh) {
        mPresenter.getHotComments(pageNum + "", AppHelper.getChannelId() + "", isRefresh);
    }

    @Override
    public void showInfo(String title) {
        Toasty.info(getApplicationContext(), title).show();
    }

    /**
     * Builds and shows a new share popup for the link in result.getData(). QQ and QZone reuse one
     * shareParams that holds the app name, a recharge-dependent text and the link. WeChat and
     * Moments each build their own params, with the link as both text and URLs. All four platforms
     * report through one listener.
     */
    @Override
    public void showShareDialog(final BaseResult result) {
        // Only one popup is kept. A visible one is dismissed before a new view is inflated, and
        // its dismiss listener restores the window alpha.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }

        popupView = LayoutInflater.from(this).inflate(R.layout.popup_shared, null);

        final Platform.ShareParams shareParams = new Platform.ShareParams();
        String name = "";
        try {
            // The app label becomes the title. If reading it throws or yields an empty string, the
            // fixed name below is used instead.
            name = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
            shareParams.setTitle(name);
        } catch (Exception e) {
            LogUtils.d(TAG, "");
        }
        if (TextUtils.isEmpty(name)) {
            name = "手游折扣充值平台";
        }
        // The text depends on whether rechargeStatus, as read at creation, is "1".
        String content = "1".equals(rechargeStatus) ? getResources().getString(R.string.stirng_share_charge_tips) : getResources().getString(R.string.stirng_share_uncharge_tips);
        // Set again after the fallback, so the title is never empty, even when the try block
        // threw.
        shareParams.setTitle(name);
        shareParams.setText(content);
        shareParams.setTitleUrl(result.getData());
        ((TextView) popupView.findViewById(R.id.tv_show_link)).setText(result.getData());
        // Copies the link, shows a short toast and closes the popup.
        popupView.findViewById(R.id.tv_paste_link).setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(result.getData());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, result.getData()));
                }

                Toast.makeText(getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                sharePopup.dismiss();
            }
        });

        // All three outcomes are handled the same way. QQ and QZone send shareType to the
        // presenter, and any other platform stores it under "ShareType" in SpUtils. shareType is
        // read when the callback runs, not when the listener is built.
        final PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.submitShareType(shareType);
                } else {
                    SpUtils.putString(HotCommentsActivity.this, "ShareType", shareType);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.submitShareType(shareType);
                } else {
                    SpUtils.putString(HotCommentsActivity.this, "ShareType", shareType);
                }

            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                    mPresenter.submitShareType(shareType);
                } else {
                    SpUtils.putString(HotCommentsActivity.this, "ShareType", shareType);
                }
            }
        };

        popupView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ and WeChat buttons report "4", and the QZone and Moments buttons report
                // "3". The values are only passed on.
                shareType = "4";
                Platform shareQQ = ShareSDK.getPlatform(QQ.NAME);
                shareQQ.setPlatformActionListener(listener);
                shareQQ.share(shareParams);
            }
        });

        // Copied to a final local because name is reassigned above, and the anonymous listeners
        // can only capture an effectively final variable.
        final String finalName = name;
        popupView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "4";
                // This local shadows the shared params, so WeChat gets the name as title and the
                // link as text and in every URL field, not the recharge text.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(finalName);
                shareParams.setText(result.getData());
                shareParams.setTitleUrl(result.getData());
                shareParams.setSite(result.getData());
                shareParams.setSiteUrl(result.getData());
                shareParams.setUrl(result.getData());

                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(listener);
                wechat.share(shareParams);
            }
        });

        popupView.findViewById(R.id.rl_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "3";
                Platform.ShareParams momentsParams = new Platform.ShareParams();
                momentsParams.setTitle(finalName);
                momentsParams.setText(result.getData());
                momentsParams.setTitleUrl(result.getData());
                momentsParams.setSite(result.getData());
                momentsParams.setSiteUrl(result.getData());
                momentsParams.setUrl(result.getData());

                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(listener);
                wechatMoments.SSOSetting(false);
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.guid_view4);
                // Named per channel id and written only once. Later shares reuse the existing file.
                File file = new File(Environment.getExternalStorageDirectory(), "share" + AppHelper.getChannelId() + ".png");
                if (!file.exists()) {
                    Toast.makeText(getApplicationContext(), "正在生成分享，请稍后", Toast.LENGTH_SHORT).show();
                    // Written synchronously, so the file exists before its path is set below;
                    // after a failed write there is none, and nothing is shared.
                    saveBitmap(bmp);
                    if (!file.exists()) {
                        return;
                    }
                }
                momentsParams.setImagePath(file.getAbsolutePath());
                momentsParams.setShareType(4);
                wechatMoments.share(momentsParams);
            }
        });

        popupView.findViewById(R.id.rl_kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = "3";
                Platform shareQZone = ShareSDK.getPlatform(QZone.NAME);
                shareQZone.setPlatformActionListener(listener);
                shareQZone.share(shareParams);
            }
        });

        // The last argument makes the popup focusable. Together with outside touch and the
        // background drawable set below, this lets a tap outside or the back key close it.
        sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setAnimationStyle(R.style.Animation);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to half alpha while the popup shows. The dismiss listener restores
        // full alpha however the popup closes.
        WindowUtils.setBackgroundAlpha(HotCommentsActivity.this, 0.5f);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(HotCommentsActivity.this, 1f);
            }
        });
    }

    /**
     * Writes to the same per-user path that the Moments share reads. Quality 100; a failure is
     * only printed, and leaves no file.
     */
    protected void saveBitmap(Bitmap bm) {

        // Must build the same name as the Moments click, or the exists check there would never
        // find this file.
        File file = new File(Environment.getExternalStorageDirectory(), "share" + AppHelper.getChannelId() + ".png");
        // try-with-resources closes the stream before the catch block runs, so the delete there
        // acts on a closed file.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file would be reused by the exists check of every later share.
            file.delete();
        }
    }

}
