/*
 * Shows a two-column, paged list of hot game comments and a share popup for the app link. The flow
 * runs through the injected presenter: initData, pull-to-refresh and load-more all call
 * requestHotComments, and the presenter answers through the view callbacks (showHotComments,
 * showNoMoreData, showNetworkError). pageIndex is the state these paths share: refresh resets it
 * to 1 and load-more raises it before each request. When the presenter calls showShareDialog with
 * a link, a popup with QQ, WeChat, Moments and QZone targets opens. Its result listener sends or
 * stores shareType, which the clicked target has just set.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import static com.jess.arms.utils.Preconditions.checkNotNull;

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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerHotCommentsFragmentComponent;
import com.dalsalor.guardian.di.module.HotCommentModule;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.HotCommentContract;
import com.dalsalor.guardian.mvp.presenter.HotCommentPresenter;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.HotCommentResult;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.SearchHotCommentActivity;
import com.dalsalor.guardian.mvp.ui.adapter.HotCommentListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Registers itself as refresh listener, touch listener on its root view and contract view, so the
 * presenter and the swipe layout both call back into this instance.
 */
public class HotCommentsFragment extends BaseFragment<HotCommentPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener,HotCommentContract.HotCommentView {

    /**
     * One-based page number sent with each request; it is shared by refresh (reset to 1) and
     * load-more (incremented first).
     */
    private int pageIndex = 1;
    @BindView(R.id.btn_public_edit_search)
    ImageView mSearchImg;
    @BindView(R.id.public_topbar_search_textview)
    TextView mSearchTv;
    @BindView(R.id.public_topbar_search_layout)
    RelativeLayout searchLayout;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rcv_game_list)
    RecyclerView recyclerView;
    @BindView(R.id.iv_share)
    ImageView mImageView;
    /**
     * Keeps its own copy of the rows shown. showNoMoreData uses its size to tell an empty list
     * from a finished one.
     */
    private List<HotCommentResult.DataBeanX.DataBean> commentList = new ArrayList<>();
    HotCommentListAdapter hotCommentAdapter;
    /**
     * Share type code recorded after a share finishes: "4" for the QQ and WeChat targets, "3" for
     * Moments and QZone, each set by that target's click handler just before sharing.
     */
    private String shareType = "3";
    /**
     * Read from preferences in initData. "1" selects the alternate share icon in onResume and the
     * alternate share text in showShareDialog; null or any other value selects the defaults.
     */
    private String rechargeStatus;

    public static HotCommentsFragment newInstance() {
        return new HotCommentsFragment();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with a module holding this view, then injects, which fills
        // mPresenter; requestHotComments checks for a null presenter before any request.
        DaggerHotCommentsFragmentComponent.builder().appComponent(appComponent).hotCommentModule(new HotCommentModule(this)).build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotcomment, container, false);
        // The root view gets this fragment as touch listener; see onTouch.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold for share_02: subChannelId must be 0 and rechargeStatus
        // exactly "1". A null rechargeStatus, for example before initData has run, falls to
        // share_01.
        if (0 == Constant.subChannelId&& "1".equals(rechargeStatus)) {
            mImageView.setImageResource(R.drawable.share_02);
        } else {
            mImageView.setImageResource(R.drawable.share_01);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first page is requested with showLoading true before the adapter is built; results
        // arriving later go through showHotComments, which needs hotCommentAdapter set.
        requestHotComments(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);

        // Stored under the "rechargeStatus" key; later read by onResume and showShareDialog.
        rechargeStatus = SpUtils.getString(getActivity(), "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG, "rechargeStatus==" + rechargeStatus);
        hotCommentAdapter = new HotCommentListAdapter(getActivity(), R.layout.rcv_hotcomment_item, commentList);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(hotCommentAdapter);
        hotCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Reads the row from the adapter's own data rather than commentList, so the
                    // item matches what was tapped at that position.
                    HotCommentResult.DataBeanX.DataBean dataBean = (HotCommentResult.DataBeanX.DataBean) adapter.getData().get(position);
                    String gameId = dataBean.getGameid();
                    Intent intent = new Intent(getActivity(), GameInfoActivity.class);
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("gameIcon", dataBean.getPictures());
                    intent.putExtra("gameName", dataBean.getGamename());
                    intent.putExtra("platformid", dataBean.getPlatformid());
                    HashMap<String,String> map = new HashMap<>();
                    map.put("gameId",gameId);
                    map.put("gameName",dataBean.getGamename());
                    // The analytics event sends fixed values for platformid, uid, account and
                    // isLogin. Only gameId, gameName and the channel id vary per tap.
                    map.put("platformid","0");
                    map.put("cid",AppHelper.getChannelId()+"");
                    map.put("uid","");
                    map.put("account","");
                    map.put("isLogin","false");
                    MobclickAgent.onEvent(getActivity(),"hotcomment",map);
                    // Navigation happens only after the analytics event is sent; any exception
                    // above, such as a bad cast or index, is logged and the tap does nothing.
                    launchActivity(intent);
                } catch (Exception e) {
                    LogUtils.getInstance();
                    LogUtils.i("", "获取gameID 失败！" + e.toString());
                }
            }
        });
        // Binds the adapter to the RecyclerView before the load-more listener is set, and the same
        // RecyclerView is passed to that listener.
        hotCommentAdapter.bindToRecyclerView(recyclerView);
        hotCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, so the second page asked for is 2;
                // showHotComments then appends rather than replaces, because isRefresh is false.
                pageIndex++;
                requestHotComments(false);
                LogUtils.getInstance();
                LogUtils.i("", "page==" + pageIndex);
            }
        }, recyclerView);

    }


    @Override
    public void showMessage(@NonNull String message) {
        // Fails fast on a null message before showing the info toast.
        checkNotNull(message);
        Toasty.info(getActivity().getApplicationContext(),message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void hideLoading() {


    }


    /**
     * Both the search layout and the search icon open the same search screen; the share icon does
     * not open the popup directly.
     */
    @OnClick({R.id.public_topbar_search_layout, R.id.btn_public_edit_search, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_topbar_search_layout:
            case R.id.btn_public_edit_search:
                Intent intent = new Intent(getActivity(), SearchHotCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_share:
                // Posts an empty payload under the "share_app" tag; whatever subscribes to that
                // tag is expected to fetch the link that later reaches showShareDialog.
                EventBus.getDefault().post("", "share_app");

                break;
        }

    }

    @Override
    public void showHotComments(List<HotCommentResult.DataBeanX.DataBean> dataBeans, boolean isRefresh) {
        // A null or empty list is ignored entirely, including the refresh indicator; stopping it
        // in that case is left to showNoMoreData or showNetworkError.
        if (null != refreshLayout && null != dataBeans && dataBeans.size() > 0) {
            refreshLayout.setRefreshing(false);
            LogUtils.getInstance();
            LogUtils.i("", "第一条数据：" + dataBeans.get(0).getGamename());
            if (isRefresh) {
                // On refresh the adapter takes the new list and load-more is re-enabled, since an
                // earlier showNoMoreData or network error may have ended or disabled it.
                commentList.clear();
                hotCommentAdapter.setNewData(dataBeans);
                hotCommentAdapter.setEnableLoadMore(true);
            } else {
                hotCommentAdapter.addData(dataBeans);
                hotCommentAdapter.loadMoreComplete();
            }
            // Runs in both branches so commentList mirrors every row loaded. Example: a refresh
            // with 10 rows then one load-more with 10 rows leaves a size of 20.
            commentList.addAll(dataBeans);
        }
    }

    @Override
    public void showNoMoreData() {
        LogUtils.getInstance();
        LogUtils.i("", "platformList:===" + commentList.size());
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
            // With rows present, load-more is marked as ended. With none, the adapter is given the
            // empty commentList and its child views are cleared, so no stale rows remain.
            if (commentList.size() > 0) {
                hotCommentAdapter.loadMoreEnd();
                hotCommentAdapter.notifyDataSetChanged();
            } else {
                LogUtils.getInstance();
                LogUtils.i("", "showNoMore======mGameAdapter");
                hotCommentAdapter.setNewData(commentList);
                recyclerView.removeAllViews();
                hotCommentAdapter.loadMoreEnd();
            }

        }

    }

    @Override
    public void showNetworkError() {
        if (null != refreshLayout) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Load-more is disabled only if a page request was in flight; a failed refresh leaves
            // it as it was. The error toast shows only while the view is bound.
            if (hotCommentAdapter.isLoading()) {
                hotCommentAdapter.setEnableLoadMore(false);
            }
            showError("网络异常");
        }
    }

    @Override
    public void showError(String errorMsg) {
        Toasty.error(getActivity().getApplicationContext(), errorMsg).show();
    }


    @Override
    public void showShareDialog(final BaseResult result){
        // Any popup still open from an earlier call is dismissed first, because popupWindow and
        // popupView are replaced below.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_shared, null);
        final Platform.ShareParams shareParams = new Platform.ShareParams();

        String appName = "";
        try {
            appName = getActivity().getPackageManager()
                    .getApplicationLabel(getActivity().getApplicationInfo()).toString();
            shareParams.setTitle(appName);
        } catch (Exception e) {
            LogUtils.d(TAG, "");
        }
        // The application label is used as the title. If reading it throws or yields an empty
        // label, the fixed fallback title is used instead.
        if (TextUtils.isEmpty(appName)) {
            appName = "手游折扣充值平台";
        }

        final String appTitle = appName;
        // The share text depends on rechargeStatus: "1" picks the charge tips string, anything
        // else the uncharge tips.
        String appContents = "1".equals(rechargeStatus) ? getResources().getString(R.string.stirng_share_charge_tips) : getResources().getString(R.string.stirng_share_uncharge_tips);

        shareParams.setTitle(appTitle);
        shareParams.setText(appContents);
        // shareParams carries title, text and link and is used as is by the QQ and QZone targets;
        // the two WeChat targets build their own params.
        shareParams.setTitleUrl(result.getData());

        TextView urlTv = popupView.findViewById(R.id.tv_show_link);
        urlTv.setText(result.getData());
        TextView copyText = popupView.findViewById(R.id.tv_paste_link);
        final String pasteText = result.getData();
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(result.getData());
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, result.getData()));
                }
                Toast.makeText(getActivity().getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                // The popup closes after the link is copied; popupWindow is the field set at the
                // end of showShareDialog, before any click can happen.
                popupWindow.dismiss();
            }
        });

        // One listener serves all four targets. Complete, error and cancel are handled the same
        // way: for QQ and QZone the current shareType goes to the presenter, for other platforms
        // it is saved under "ShareType" in preferences.
        final PlatformActionListener paListener = new PlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> hashMap) {
                        // Compares the platform name reported by the share library with the QQ and
                        // QZone names to choose between the two recording paths.
                        if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                            mPresenter.submitShareType(shareType);
                        } else {
                            SpUtils.putString(getActivity().getApplicationContext(), "ShareType", shareType);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {

                        if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                            mPresenter.submitShareType(shareType);
                        } else {
                            SpUtils.putString(getActivity().getApplicationContext(), "ShareType", shareType);
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {

                        if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                            mPresenter.submitShareType(shareType);
                        } else {
                            SpUtils.putString(getActivity().getApplicationContext(), "ShareType", shareType);
                        }
                    }

                };


                popupView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // shareType is set before share is called, so the listener reports the
                        // value of the most recently clicked target.
                        shareType = "4";
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(paListener);
                        qq.share(shareParams);
                    }
                });


                popupView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareType = "4";
                        // For WeChat friends the link is both the text and every URL field, unlike
                        // shareParams, whose text is the tips string.
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(appTitle);
                        sp.setText(result.getData());
                        sp.setTitleUrl(result.getData());
                        sp.setSite(result.getData());
                        sp.setSiteUrl(result.getData());
                        sp.setUrl(result.getData());
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.setPlatformActionListener(paListener);
                        wechat.share(sp);
                    }
                });

                popupView.findViewById(R.id.rl_pyq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Moments shares an image file instead of text: the image is decoded from
                        // a bundled resource and written to external storage under a per-channel
                        // name.
                        shareType = "3";
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(appTitle);
                        sp.setText(result.getData());
                        sp.setTitleUrl(result.getData());
                        sp.setSite(result.getData());
                        sp.setSiteUrl(result.getData());
                        sp.setUrl(result.getData());
                        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
                        moments.setPlatformActionListener(paListener);
                        moments.SSOSetting(false);
                        // The bitmap is decoded on every Moments click, even when the file already
                        // exists and saveBitmap is skipped.
                        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.guid_view4);
                        File storageDir = Environment.getExternalStorageDirectory();
                        // The file name includes the channel id, so each channel gets its own share
                        // image. Example: channel id 42 gives "share42.png" in the external storage
                        // root.
                        File shareImage = new File(storageDir, "share"+AppHelper.getChannelId()+".png");
                        // The share image is written to external storage the first time it is needed
                        if (!shareImage.exists()) {
                            Toast.makeText(getActivity().getApplicationContext(), "正在生成分享，请稍后", Toast.LENGTH_SHORT).show();
                            // This write happens only when the file is missing, so an image that
                            // already exists is reused as is. After a failed write there is no
                            // file, and nothing is shared.
                            saveBitmap( enableLogo);
                            if (!shareImage.exists()) {
                                return;
                            }
                        }
                        sp.setImagePath(shareImage.getAbsolutePath());
                        sp.setShareType(4);
                        moments.share(sp);
                    }
                });

                popupView.findViewById(R.id.rl_kj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareType = "3";
                        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                        qzone.setPlatformActionListener(paListener);
                        qzone.share(shareParams);
                    }
                });

                // The popup spans the full width, is as tall as its content and is focusable; with
                // outside touches enabled and a background set, tapping outside closes it.
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setAnimationStyle(R.style.Animation);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);

                // The window is dimmed to half opacity while the popup shows; the dismiss listener
                // below restores full opacity however the popup closes.
                WindowUtils.setBackgroundAlpha(getActivity(), 0.5f);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowUtils.setBackgroundAlpha(getActivity(), 1f);
                    }
                });
    }
    /**
     * Must build the same path as the Moments click handler, which checks for the file with its
     * own File object after this returns.
     */
    protected void saveBitmap(Bitmap bitmap) {
        File storageDir = Environment.getExternalStorageDirectory();
        File shareImage = new File(storageDir, "share"+AppHelper.getChannelId()+".png");

        try (FileOutputStream fos = new FileOutputStream(shareImage)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file would be reused by the exists check of every later share.
            shareImage.delete();
        }
    }

    @Override
    public void showInfo(String message) {
        Toasty.info(getActivity().getApplicationContext(), message).show();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestHotComments(true);
    }

    /**
     * Page and channel id are sent as strings. showLoading is true for the first load and
     * refreshes and false for load-more. No request is made while mPresenter is null.
     */
    private void requestHotComments(boolean showLoading) {
        if (mPresenter != null)
            mPresenter.getHotComments("" + pageIndex, "" + AppHelper.getChannelId(), showLoading);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Both are shared across showShareDialog calls so a later call can dismiss the earlier popup
     * and the copy handler can close the current one.
     */
    private PopupWindow popupWindow;
    private View popupView;

}
