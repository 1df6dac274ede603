/*
 * Runs one game's product page: a collapsing header with the game's icon, name and description, a
 * goods list filtered by server and paged on scroll, and a single button that downloads, installs,
 * launches or plays the game in H5 form. initData sends three presenter requests (customer
 * service, product, server list), and the view callbacks setServiceData, showProductInfo,
 * showServerTabs and showGoodsList fill the shared fields that the click handlers read later. The
 * download button's text is its state: progress callbacks and refreshDownloadState write it, and
 * onViewClicked picks its action by comparing that text. Each download state change is also saved
 * as a DownloadTask record under taskId. Server filtering works through selectedServer and page,
 * which the tab bar or the server popup set before loadData asks the presenter for goods.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.db.dao.DownloadTaskDao;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.IDownloadListener;
import com.dalsalor.common.download.Request;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.plugin.UpingPluginManager;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Eyes;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerProductNameComponent;
import com.dalsalor.guardian.di.module.ProductNameModule;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.ProductNameContract;
import com.dalsalor.guardian.mvp.presenter.ProductNamePresenter;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.dialog.LoadingDialog;
import com.dalsalor.guardian.mvp.ui.dialog.MessageDialog;
import com.dalsalor.guardian.mvp.ui.adapter.GoodsAdapter;
import com.dalsalor.guardian.mvp.ui.fragment.DetailCommentFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GoodsInfoFragment;
import com.dalsalor.guardian.mvp.ui.widget.GridRadioGroup;
import com.dalsalor.guardian.mvp.ui.widget.ObservableScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.luck.picture.lib.tools.ScreenUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * Acts as ProductNameContract.ProductNameView, so the injected presenter answers through the
 * set/show methods below, and each of them writes straight into the bound views and shared fields.
 */
public class ProductNameActivity extends BaseActivity<ProductNamePresenter> implements ProductNameContract.ProductNameView {

    @BindView(R.id.appbar_gameinfo)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar_game_info)
    CollapsingToolbarLayout mToolBar;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.top_title)
    Toolbar mTopLayout;
    @BindView(R.id.iv_product_game_icon)
    ImageView mGameIconImg;
    @BindView(R.id.tv_product_game_name)
    TextView mGameNameTv;
    @BindView(R.id.tv_product_game_desc)
    TextView mGameDescTv;
    /**
     * Its text doubles as the download state that onViewClicked compares against. Its tag holds
     * the package name read from a downloaded APK, which the "启动" action uses.
     */
    @BindView(R.id.btn_download)
    TextView mBtnDownload;
    /**
     * Its height is the scroll distance over which the top bar and title fade in.
     */
    @BindView(R.id.layout_info)
    AutoRelativeLayout mHeaderLayout;
    @BindView(R.id.img_game_blur)
    ImageView mImgGameBlur;

    @BindView(R.id.img_product_name_service)
    ImageView mServiceImg;
    @BindView(R.id.scrollview)
    ObservableScrollView mScrollview;
    /**
     * Holds "全部" plus at most three server tabs. Selecting one reloads page 1 of goods for that
     * server.
     */
    @BindView(R.id.tab_comment_title)
    TabLayout mTabLayout;
    @BindView(R.id.goods_rcv)
    RecyclerView recyclerView;
    /**
     * Shown only when there are four or more servers. It opens the popup that lists every server.
     */
    @BindView(R.id.goods_more_tv)
    TextView mServiceMoreTv;

    /**
     * Created on the first showProductInfo call and only shown again on later calls.
     */
    GoodsInfoFragment goodsInfoFragment;//商品简介详情
    FragmentTransaction fragmentTransaction;
    private DownloadTaskManager downloadTaskManager;//下载管理

    /**
     * These popup views are looked up once, when serverPopup is first inflated, and reused on
     * every later opening.
     */
    GridRadioGroup serverRadioGroup;//商品游戏区服列表
    TextView sureTv;//商品弹窗确定
    ImageView closeImg;//商品弹窗关闭
    GoodsAdapter goodsAdapter;

    /**
     * Built lazily by showServerPopup and kept, so later openings skip inflation.
     */
    private PopupWindow serverPopup;
    private UserServiceResult.DataBean serviceData;
    /**
     * Null until showProductInfo runs, so the download click and onResume check it first. Its
     * listener field carries the IDownloadListener that is handed to the download manager.
     */
    private ProductNameResult.DataBean productData;//商品信息
    private String gameName;
    /**
     * Starts as the intent extra. showProductInfo replaces it with the product's own id, which
     * later goods requests and stored tasks then use.
     */
    private String gameId;
    /**
     * The product's download URL. An empty value disables the button and skips listener setup in
     * onResume and onDestroy.
     */
    private String downloadUrl;
    /**
     * DOWNLOAD_PATH + separator + MD5 of the URL + ".apk", set in showProductInfo for non-H5
     * products.
     */
    private String downloadPath;//文件路径
    /**
     * Derived in showProductInfo from the URL and path with FileDownloadUtils.generateId, and 0
     * before that. Every saved DownloadTask uses it as its id, so repeated saves replace the same
     * record.
     */
    private long taskId = 0;
    /**
     * The last record written by a callback or read by refreshDownloadState.
     */
    private DownloadTask currentTask;
    private FragmentManager fragmentManager;
    private String defaultText = "";
    /**
     * downloadedBytes and totalBytes keep the last progress values, so a pause tap can save the
     * offset and the percentage.
     */
    private long downloadedBytes;
    private long totalBytes;
    /**
     * Only a product whose status equals this value can be downloaded. Any other status shows the
     * no-download popup.
     */
    String onSaleStatus = "1";
    private String rechargeStatus;
    /**
     * Sets both the popup grid's column count and the width divisor for each server button.
     */
    private int serverColumnCount = 3;//区服一行展示几个
    private int unusedCount = 0;
    /**
     * 0 means "全部", and i + 1 means serverList.get(i). It matches the RadioButton ids built in
     * showServerPopup.
     */
    int selectedServerIndex = 0;//弹窗默认显示

    private String source;
    /**
     * Mirrors the adapter's rows in the same order, so a tap's position can index it.
     */
    List<GoodsDetailResult.DataBeanX.DataBean> goodsList = new ArrayList<>();//商品列表
    List<GoodsServerResult.DataBean> serverList = new ArrayList<>();//商品游戏区服列表

    /**
     * Incremented before each load-more request. It is reset to 1 whenever the server filter
     * changes.
     */
    private int page = 1;//第一页
    /**
     * An empty string asks for goods from all servers.
     */
    private String selectedServer = "";//选中的区服

    /**
     * Builds the Dagger component, with ProductNameModule wrapping this view, and injects this
     * activity.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerProductNameComponent
                .builder()
                .appComponent(appComponent)
                .productNameModule(new ProductNameModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_product_name;
    }

    /**
     * Order matters here: the button starts disabled, the three requests go out, and then the
     * listeners for header fading, goods taps, paging and tabs are attached. No goods request is
     * made here directly; page 1 is loaded when a tab gets selected.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        Eyes.setStatusBarColorForCollapsingToolbar(this, mAppBarLayout, mToolBar, mTopLayout, 0);
        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        // Stays disabled until showProductInfo has product data, and stays disabled if that
        // product has no download URL.
        mBtnDownload.setEnabled(false);
        gameId = getIntent().getStringExtra("gameId");
        downloadTaskManager = new DownloadTaskManager();
        //获取客服信息
        mPresenter.requestUserService(AppHelper.getChannelId() + "");
        //获取商品信息
        mPresenter.requestProductInfo(gameId);
        //获取商品游戏列表
        mPresenter.requestServerList(gameId);
        // The fragment manager is cached here because showProductInfo needs it to add the info
        // fragment.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when the header is fully expanded and grows more negative as it
                // collapses, so abs is the distance scrolled.
                int abs = Math.abs(offset);
                int headerHeight = mHeaderLayout.getHeight();
                //产生渐变效果 根据visiable偏移值的绝对值直接对比顶部是适配toolbar的高度 计算百分比透明度
                if (abs < headerHeight) {

                    // Example: header height 400, offset -100, gives 100 / 400 * 255 = 63.75, cast
                    // to 63, so both the white title and the red bar are drawn at alpha 63.
                    float alpha = abs / (float) headerHeight * 255;
                    mTitle.setTextColor(Color.argb((int) alpha, 0xff, 0xff, 0xff));
                    mTopLayout.setBackgroundColor(Color.argb((int) alpha, 255, 0, 0));

                } else {

                    // Once scrolled past the header, the bar is fully opaque red. The title color
                    // is not touched in this branch.
                    mTopLayout.setBackgroundColor(Color.argb(255, 255, 0, 0));
                }
            }
        });

        //显示商品列表数据
        goodsAdapter = new GoodsAdapter(this, R.layout.rcv_goods_item, goodsList);
        // A GridLayoutManager with one column lays the goods out as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(goodsAdapter);

        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Purchases run in the "com.dalsalor.pay" plugin. If it is not loaded yet, loading is
                // started and the user is asked to tap again, since this tap cannot wait for it.
                try {
                    String pkg = "com.dalsalor.pay";
                    if (!UpingPluginManager.getInstance(ProductNameActivity.this).isPluginLoad(pkg)) {
                        Toasty.info(ProductNameActivity.this, "正在加载，请重试").show();
                        UpingPluginManager.getInstance(ProductNameActivity.this).loadPlugin(pkg);
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.charge.goods.GoodsChargeActivity");
                        intent.putExtra("goodstype", "1");
                        // Each extra is read from goodsList at the tapped position, so goodsList
                        // must hold the adapter's rows in the same order.
                        intent.putExtra("goodsId", goodsList.get(position).getId() + "");
                        intent.putExtra("pid", "100");
                        intent.putExtra("gameName", gameName);
                        intent.putExtra("platformName", goodsList.get(position).getGoodsname());
                        intent.putExtra("goodsname", goodsList.get(position).getGoodsname());
                        intent.putExtra("stock", goodsList.get(position).getStock());
                        intent.putExtra("goodsmoney", goodsList.get(position).getMoney());
                        intent.putExtra("server", "");
                        intent.putExtra("exchange_money", goodsList.get(position).getExchange_money());
                        intent.putExtra("exchange_unit", goodsList.get(position).getExchange_unit());
                        intent.putExtra("exchange_ratio", goodsList.get(position).getExchange_ratio());
                        intent.putExtra("chargeFrom",13);
                        putSourcePageId(intent,"13");
                        LogUtils.d("", "goodsId=" + goodsList.get(position).getId());
                        startActivity(intent);
                    }
                }catch (Exception e){
                    showError("该商品异常，请联系客服！");
                }
            }
        });
        // Binding the adapter to the RecyclerView lets it manage the load-more footer and the
        // empty view on that list.
        goodsAdapter.bindToRecyclerView(recyclerView);
        //上拉加载监听
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is increased before the request, so page 2 is asked for on the first
                // scroll to the end.
                page++;
                loadData(false);
                LogUtils.getInstance();
                LogUtils.i("", "page==" + page);

            }
        },recyclerView);

        // Shown whenever the adapter has no rows, as after onLoadMoreEnd with an empty list.
        goodsAdapter.setEmptyView(R.layout.rcv_empty_view);

        //服务器列表点击监听事件
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                //刷新数据
                selectedServer = tab.getText().toString();
                // The "全部" tab maps to an empty filter, which asks for every server.
                if("全部".equals(selectedServer)){
                    selectedServer = "";
                }
                // A new filter always starts from page 1 and replaces the list, because
                // loadData(true) makes showGoodsList refresh.
                page = 1;
                loadData(true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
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

    @Override
    protected void onResume() {
        // Rebuilds the same progress listener that refreshDownloadState makes, for returning to
        // this screen after the product has loaded. On the first resume productData is still null,
        // so nothing happens then.
        super.onResume();
        if (!TextUtils.isEmpty(downloadUrl) && productData != null) {
            productData.listener = new IDownloadListener() {
                @Override
                public void startDown(String url, long loadedBytes, long totalBytes) {
                    mBtnDownload.setText("等待中");
                }

                /**
                 * 下载中的回调
                 *
                 * @param url
                 * @param downloadedBytes 已下载的大小，byte
                 * @param totalBytes      下载的总量，byte
                 */
                @Override
                public void downding(String url, long downloadedBytes, long totalBytes) {
                    // A total of 0 means the size is not known yet. Skipping it avoids dividing by
                    // zero.
                    if (totalBytes != 0) {
                        ProductNameActivity.this.downloadedBytes = downloadedBytes;
                        ProductNameActivity.this.totalBytes = totalBytes;
                        // Example: 2,500,000 of 10,000,000 bytes gives 25.0, shown as "25%". A
                        // value of 99.9 is truncated to 99.
                        float percent = downloadedBytes * 100.0f / totalBytes;
                        int result = (int) percent;
                        mBtnDownload.setText(result + "%");
                        // A fresh record is written on every progress callback, so the stored
                        // offset and progress follow the live download.
                        currentTask = new DownloadTask();
                        currentTask.setId(taskId);
                        currentTask.setUrl(url);
                        currentTask.setPath(downloadPath);
                        currentTask.setIcon(productData.getIcon());
                        currentTask.setIsGame("1");
                        currentTask.setGameId(gameId);
                        currentTask.setOffset(downloadedBytes);
                        currentTask.setTotal(totalBytes);
                        currentTask.setProgress(result);
                        currentTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);
                        currentTask.setExtra(productData.toString());
                        currentTask.setCreateTime(System.currentTimeMillis());
                        downloadTaskManager.insertOrReplace(currentTask);
                    }
                }

                @Override
                public void filish(String url, File file) {
                    // If the file is gone when the download finishes, the button falls back to
                    // "下载".
                    if (file.exists()) {
                        currentTask = new DownloadTask();
                        currentTask.setId(taskId);
                        currentTask.setUrl(url);
                        currentTask.setPath(downloadPath);
                        currentTask.setIcon(productData.getIcon());
                        currentTask.setIsGame("1");
                        currentTask.setGameId(gameId);
                        currentTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADED);
                        currentTask.setExtra(productData.toString());
                        currentTask.setCreateTime(System.currentTimeMillis());
                        downloadTaskManager.insertOrReplace(currentTask);

                        PackageManager pm = getApplicationContext().getPackageManager();
                        // The package name is read from the APK archive so the button knows
                        // whether to offer launch or install. If the archive cannot be parsed, the
                        // button keeps its last text.
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            String packageName = packageInfo.applicationInfo.packageName;
                            mBtnDownload.setTag(packageName);
                            if (WindowUtils.isAppInstalled(packageName)) {
                                mBtnDownload.setText("启动");
                            } else {
                                mBtnDownload.setText("安装");
                            }
                        }

                    } else {
                        mBtnDownload.setText("下载");
                    }
                }

                @Override
                public void fail(String url, int errorTyp, String msg) {
                    // A failure is saved with the failed status, so refreshDownloadState shows
                    // "重新下载" again on the next visit.
                    mBtnDownload.setText("重新下载");
                    currentTask = new DownloadTask();
                    currentTask.setId(taskId);
                    currentTask.setUrl(url);
                    currentTask.setPath(downloadPath);
                    currentTask.setIcon(productData.getIcon());
                    currentTask.setIsGame("1");
                    currentTask.setGameId(gameId);
                    currentTask.setStatus(YPDownLoadManager.STATUS_FAILED);
                    currentTask.setExtra(productData.toString());
                    currentTask.setCreateTime(System.currentTimeMillis());
                    downloadTaskManager.insertOrReplace(currentTask);
                }

                @Override
                public void canceled(String url) {
                }
            };
            //延迟100毫秒后重新绑定下载监听
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        // Runs on the main thread after the 100 ms delay that the
                        // subscribeOn/observeOn pair sets up.
                        @Override
                        public void accept(Object o) throws Exception {
                            // The fields are checked again because they may have changed during
                            // the delay.
                            if (!TextUtils.isEmpty(downloadUrl) && productData != null) {
                                if (productData.listener != null) {
                                    YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(downloadUrl, productData.listener);
                                }
                            }
                        }
                    });

        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * The download case decides its action only from the current button text, so every label
     * written by setText must match one of the equals checks below exactly.
     */
    @OnClick({R.id.img_product_name_service, R.id.btn_download, R.id.goods_more_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_download://下载游戏
                // A tap that arrives before the product loads does nothing.
                if (productData != null) {
                    // With a status other than "1", only the popup with cancel and
                    // customer-service buttons appears, and no download runs.
                    if (!onSaleStatus.equals(productData.getStatus())) {
                        showNoneDownloadPopup();
                    } else {
                        if (productData.getOs().equals("4")) {//H5
                            // The loading dialog is shown only when the H5 URL is missing. The
                            // get_h5_game_url and network_close_dialog handlers close it.
                            if (TextUtils.isEmpty(productData.getDownloadurl())) {
                                LoadingDialog.showDialog(this, "");
                            }
                            ReportManager.sendAppEvent(reportEvent.setHasFrom("gamedetail", "detail_Directplay", "13"));
                            // This branch never reaches the download-list launch at the end, which
                            // applies only to non-H5 products.
                            AppHelper.saveDownloadRecord(this, gameId, productData.getDownloadurl(), source, productData);

                        } else {
                            String downloadurl = productData.getDownloadurl();
                            // Recomputes the same path showProductInfo stored in the field. This
                            // local variable shadows the field within this branch.
                            String downloadPath = Constant.DOWNLOAD_PATH + File.separator + Request.stringToMD5(downloadurl) + ".apk";
                            if (mBtnDownload.getText().toString().equals("下载") || mBtnDownload.getText().toString().equals("继续")) {//下载

                                // If the manager still has a task for this URL, only the listener
                                // is swapped in. Otherwise a new Request carrying
                                // productData.listener is enqueued. Either way, callbacks reach
                                // this screen.
                                if (YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(downloadUrl)) {
                                    YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(downloadUrl, productData.listener);
                                } else {
                                    Request request = new Request(productData.getDownloadurl());
                                    request.setListener(productData.listener);
                                    YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(request);
                                }
                                // The record is marked as downloading right away, before any
                                // progress arrives, so the download list opened below can see it.
                                DownloadTask downloadTask = new DownloadTask();
                                downloadTask.setPath(downloadPath);
                                downloadTask.setId(taskId);
                                downloadTask.setIcon(productData.getIcon());
                                downloadTask.setUrl(downloadurl);
                                downloadTask.setIsGame("1");
                                downloadTask.setExtra(productData.toString());
                                downloadTask.setGameId(gameId);
                                downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);
                                downloadTask.setCreateTime(System.currentTimeMillis());
                                downloadTaskManager.insertOrReplace(downloadTask);

                            } else if (mBtnDownload.getText().toString().contains("%")) {//暂停 加载中的状态点击变成

                                // A pause happens only if the manager still holds the task.
                                // Otherwise the text stays as it is, but the download list still
                                // opens.
                                if (YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(downloadurl)) {
                                    mBtnDownload.setText("继续");

                                    DownloadTask downloadTask = new DownloadTask();
                                    downloadTask.setPath(downloadPath);
                                    downloadTask.setId(taskId);
                                    downloadTask.setIcon(productData.getIcon());
                                    downloadTask.setUrl(downloadurl);
                                    downloadTask.setOffset(downloadedBytes);
                                    // With no progress seen yet, totalBytes is 0 and the progress
                                    // is left unset. Example: 3,000,000 of 12,000,000 bytes stores
                                    // 25.
                                    if (totalBytes != 0) {
                                        int result = (int) (downloadedBytes * 100.0f / totalBytes);
                                        downloadTask.setProgress(result);
                                    }
                                    downloadTask.setTotal(totalBytes);
                                    downloadTask.setIsGame("1");
                                    downloadTask.setExtra(productData.toString());
                                    downloadTask.setGameId(gameId);
                                    downloadTask.setStatus(YPDownLoadManager.STATUS_PAUSED);
                                    downloadTask.setCreateTime(System.currentTimeMillis());
                                    downloadTaskManager.insertOrReplace(downloadTask);
                                    // The cancel comes after the record is saved, so the stored
                                    // offset is the last progress this screen saw.
                                    YPDownLoadManager.getInstance(AppHelper.getApplication()).cancel(productData.getDownloadurl());
                                }


                            } else if (mBtnDownload.getText().toString().equals("启动")) {//运行

                                // The tag is set by the finish callback or by the status-3 branch
                                // of refreshDownloadState. An unset tag casts to null, which
                                // TextUtils.isEmpty treats as empty.
                                String packageName = (String) mBtnDownload.getTag();
                                if (!TextUtils.isEmpty(packageName)) {
                                    // When launchApp returns false, the button reverts to "下载" and
                                    // the download list opens.
                                    if (!WindowUtils.launchApp(this, packageName)) {
                                        Toast.makeText(getApplicationContext().getApplicationContext(), "该应用已被卸载", Toast.LENGTH_SHORT).show();
                                        mBtnDownload.setText("下载");
                                    } else {
                                        // The game is in front now; the download list is not opened over it.
                                        return;
                                    }
                                } else {

                                    Toast.makeText(getApplicationContext().getApplicationContext(), "包名为空", Toast.LENGTH_SHORT).show();
                                    mBtnDownload.setText("下载");
                                }


                            } else if (mBtnDownload.getText().toString().equals("安装")) {//安装游戏
                                //安装
                                File apk = new File(downloadPath);
                                if (apk.exists()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", apk);
                                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                    } else {
                                        // Before N, a plain file Uri works. NEW_TASK is set on the
                                        // intent.
                                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(intent);
                                    // The installer is in front now; the download list is not opened over it.
                                    return;
                                } else {

                                    Toast.makeText(getApplicationContext().getApplicationContext(), "File not exists", Toast.LENGTH_SHORT).show();
                                    mBtnDownload.setText("下载");
                                }


                            } else if (mBtnDownload.getText().toString().equals("重新下载")) {//下载游戏

                                // Removes whatever sits at the path before the fresh request, so
                                // the retry does not find the failed file there.
                                new File(downloadPath).delete();

                                // The record goes back to downloading at once, and the listener
                                // attached by the new Request moves it on from there.
                                DownloadTask downloadTask = new DownloadTask();
                                downloadTask.setId(taskId);
                                downloadTask.setPath(downloadPath);
                                downloadTask.setIcon(productData.getIcon());
                                downloadTask.setIsGame("1");
                                downloadTask.setUrl(downloadurl);
                                downloadTask.setExtra(productData.toString());
                                downloadTask.setGameId(gameId);
                                downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);
                                downloadTask.setCreateTime(System.currentTimeMillis());
                                downloadTaskManager.insertOrReplace(downloadTask);
                                Request request = new Request(productData.getDownloadurl());
                                request.setListener(productData.listener);
                                YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(request);
                            } else if (mBtnDownload.getText().toString().equals("等待中")) {
                                // A task still waiting is cancelled rather than paused, and the
                                // button offers "继续".
                                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancel(productData.getDownloadurl());
                                mBtnDownload.setText("继续");
                                // Stored as paused (7), so a reopened screen offers "继续" instead of starting it again.
                                DownloadTask downloadTask = downloadTaskManager.findByUrl(downloadurl);
                                if (downloadTask != null) {
                                    downloadTask.setStatus(YPDownLoadManager.STATUS_PAUSED);
                                    downloadTaskManager.insertOrReplace(downloadTask);
                                }
                            }
                            // Every non-H5 tap ends by opening the download list, unless it launched
                            // the game or started its installer above.
                            launchActivity(new Intent(this, MyDownloadActivity.class));
                        }
                    }
                }

                break;
            //进入客服界面
            case R.id.img_product_name_service:
                // The event is reported first. The customer-service view opens only if
                // setServiceData has stored data; otherwise the data is requested again, so the
                // user must tap again.
                ReportManager.sendAppEvent(reportEvent.setHasFrom("contact", "", "13"));
                if (serviceData != null) {
                    CustomerServiceHelper.getInstance().showCustomerService(this, serviceData);
                } else {
                    mPresenter.requestUserService(AppHelper.getChannelId() + "");
                    Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }

                break;
            // Opens the popup with every server, including those beyond the three tabs.
            case R.id.goods_more_tv:
                showServerPopup();
                break;
            default:
                break;
        }

    }

    /**
     * 设置客服信息
     *
     * @param result
     */
    @Override
    public void setServiceData(UserServiceResult.DataBean result) {
        // A null result is ignored, so earlier service data is kept and the service taps keep
        // re-requesting.
        if (result != null) {
            serviceData = result;
        }
    }

    /**
     * Every presenter error and the goods-tap failure go through this one toast.
     */
    @Override
    public void showError(String errorMsg) {
        Toasty.error(getApplicationContext(), errorMsg).show();
    }

    /**
     * With rows present, the adapter shows its end footer. With none, it is reset to the empty
     * goodsList and its child views are cleared, so the empty view from initData appears.
     */
    @Override
    public void onLoadMoreEnd() {
        if(goodsList.size()>0){
            goodsAdapter.loadMoreEnd();
            goodsAdapter.notifyDataSetChanged();

        }else {
            LogUtils.getInstance();
            LogUtils.i("","showNoMore======mGameAdapter");
            goodsAdapter.setNewData(goodsList);
            recyclerView.removeAllViews();
            goodsAdapter.loadMoreEnd();
            goodsAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 商品信息
     *
     * @param dataBean
     */
    @Override
    public void showProductInfo(ProductNameResult.DataBean dataBean) {
        // A null result is ignored and the button stays disabled. Otherwise the fields are set
        // before refreshDownloadState runs, because its listener and database query read
        // downloadUrl, downloadPath, taskId and gameId.
        if (dataBean != null) {
            productData = dataBean;
            downloadUrl = productData.getDownloadurl();
            gameId = dataBean.getId();
            // Enabled here, then disabled again below if the product has no download URL.
            mBtnDownload.setEnabled(true);
            // The header background is the icon run through blur (radius 25), center crop and a
            // mask, in that order.
            MultiTransformation multi = new MultiTransformation<>(
                    new BlurTransformation(25),
                    new CenterCrop(),
                    new MaskTransformation(R.drawable.bg_game_shade));
            // The icon is loaded twice: sharp into the icon view through the app's image loader,
            // with a default placeholder and error image, and blurred into the background through
            // Glide. An empty icon URL uses a local drawable for both.
            if (!TextUtils.isEmpty(dataBean.getIcon())) {
                ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(this,
                        GlideImageConfig.builder()
                                .url(dataBean.getIcon())
                                .placeholder(R.mipmap.icon_game_default)
                                .errorPic(R.mipmap.icon_game_default)
                                .cacheStrategy(3)
                                .imageView(mGameIconImg)
                                .build());
                Glide.with(ProductNameActivity.this).load(dataBean.getIcon()).apply(RequestOptions.bitmapTransform(multi)).into(mImgGameBlur);

            } else {
                mGameIconImg.setImageResource(R.drawable.ic_product_name);
                Glide.with(ProductNameActivity.this).load(R.drawable.ic_product_name).apply(RequestOptions.bitmapTransform(multi)).into(mImgGameBlur);
            }

            gameName = dataBean.getGamename();
            mTitle.setText(dataBean.getGamename());
            mGameNameTv.setText(dataBean.getGamename());
            mGameDescTv.setText(dataBean.getGoodsdesc());

            // Disabled products also get the gray text color, so they look unavailable.
            if (TextUtils.isEmpty(downloadUrl)) {
                mBtnDownload.setEnabled(false);
                mBtnDownload.setTextColor(getResources().getColor(R.color.goods_server_normal));
            }
            //商品详情
            fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment is created and added only once. Later calls show the existing one,
            // which keeps its first image list and description.
            if (goodsInfoFragment == null) {
                // A null image list is replaced by an empty one before the fragment is created.
                if (dataBean.getImglist() == null) {
                    goodsInfoFragment = new GoodsInfoFragment().newInstance(new ArrayList<>(), dataBean.getGoodsdesc());
                } else {
                    goodsInfoFragment = new GoodsInfoFragment().newInstance(dataBean.getImglist(), dataBean.getGoodsdesc());
                }
                fragmentTransaction.add(R.id.flayout_gameinfo1, goodsInfoFragment);
            } else {
                fragmentTransaction.show(goodsInfoFragment);
            }
            // Allowing state loss keeps a response that arrives after onSaveInstanceState from
            // throwing IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
            //下载
            if (dataBean.getOs().equals("4")) {
                // H5 products get the "直接玩" label. No path, task id or stored state is set up for
                // them.
                mBtnDownload.setText("直接玩");
            } else {
                downloadPath = Constant.DOWNLOAD_PATH + File.separator + Request.stringToMD5(productData.getDownloadurl()) + ".apk";
                // This id is the key shared by every DownloadTask record this screen writes for
                // the product.
                taskId = FileDownloadUtils.generateId(downloadUrl, downloadPath);
                currentTask = new DownloadTask();
                currentTask.setId(taskId);
                currentTask.setPath(downloadPath);
                currentTask.setIcon(productData.getIcon());
                currentTask.setIsGame("1");
                currentTask.setUrl(downloadUrl);
                currentTask.setExtra(productData.toString());
                currentTask.setGameId(gameId);
                refreshDownloadState();
            }

        }
    }

    /**
     * 展示服务器列表
     *
     * @param serverTabs
     */
    @Override
    public void showServerTabs(List<GoodsServerResult.DataBean> serverTabs) {
        // A null or empty list hides the tab bar completely.
        if (serverTabs != null && serverTabs.size() > 0) {
            serverList.clear();
            serverList.addAll(serverTabs);
            int serverSize = serverTabs.size();
            // Example: 5 servers caps the tabs at 3 and shows the "more" view, giving "全部" plus 3
            // server tabs. 3 servers gives all 3 tabs, and the more view is not made visible.
            if (serverSize >= 4) {
                serverSize = 3;
                mServiceMoreTv.setVisibility(View.VISIBLE);
            }
            // Adding the first tab to an empty TabLayout selects it, which runs the tab listener
            // from initData and loads page 1 for all servers.
            mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
            for (int i = 0; i < serverSize; i++) {
                GoodsServerResult.DataBean dataBean = serverTabs.get(i);
                mTabLayout.addTab(mTabLayout.newTab().setText(dataBean.getServer()));
            }

            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            DetailCommentFragment.setIndicator(mTabLayout, 15, 15);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGoodsList(List<GoodsDetailResult.DataBeanX.DataBean> list, boolean isRefresh) {
        LogUtils.getInstance();
        LogUtils.d("","isRefresh====="+isRefresh);
        // A refresh clears goodsList, replaces the adapter's data with the new page, and turns
        // load-more back on in case onLoadMoreEnd had ended it.
        if (isRefresh) {
            goodsList.clear();
            goodsAdapter.setNewData(list);
            goodsAdapter.setEnableLoadMore(true);


        } else {
            // A later page is appended, and the loading footer is marked complete so the next
            // scroll to the end can ask for more.
            goodsAdapter.addData(list);
            goodsAdapter.loadMoreComplete();
        }
        // goodsList receives the same rows in both cases. Example: 10 rows on page 1 and 5 on page
        // 2 give 15 entries, and tapping row 12 reads goodsList.get(12).
        goodsList.addAll(list);
    }

    /**
     * 显示无下载资源的弹窗
     */
    private void showNoneDownloadPopup() {
        // A new popup is built on every call. It dims the window to 0.5 while shown and restores
        // it to 1 on dismiss.
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_none_download, null);
        final TextView mCancelTv = popView.findViewById(R.id.pop_download_cancel_tv);
        final TextView mServiceTv = popView.findViewById(R.id.pop_download_service_tv);

        final PopupWindow mDownloadpop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDownloadpop.setTouchable(true);
        mDownloadpop.setOutsideTouchable(true);
        mDownloadpop.setFocusable(true);
        // A background drawable is set so that taps outside the popup dismiss it on older
        // platforms as well.
        mDownloadpop.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setBackgroundAlpha(this, 0.5f);

        mDownloadpop.showAtLocation(mScrollview, Gravity.CENTER, 0, 0);
        mDownloadpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ProductNameActivity.this, 1f);
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDownloadpop.dismiss();
            }
        });
        //进入客服界面
        mServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDownloadpop.dismiss();
                // The same fallback as the service icon: if no data is stored yet, it is requested
                // again and a failure toast is shown.
                if (serviceData != null) {
                    CustomerServiceHelper.getInstance().showCustomerService(ProductNameActivity.this, serviceData);
                } else {
                    mPresenter.requestUserService(AppHelper.getChannelId() + "");
                    Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 刷新下载状态
     */
    private void refreshDownloadState() {
        // Expects productData to be set, since showProductInfo is its only caller. An empty
        // download URL leaves the button and listener untouched.
        if (!TextUtils.isEmpty(productData.getDownloadurl())) {
            final String downloadurl = productData.getDownloadurl();
            //修改下载状态
            productData.listener = new IDownloadListener() {
                @Override
                public void startDown(String url, long loadedBytes, long totalBytes) {
                    mBtnDownload.setText("等待中");

                }

                /**
                 * 下载中的回调
                 * @param url
                 * @param downloadedBytes 已下载的大小，byte
                 * @param totalBytes 下载的总量，byte
                 */
                @Override
                public void downding(String url, long downloadedBytes, long totalBytes) {
                    // Same progress handling as in onResume: it keeps the byte counts for pausing,
                    // shows the truncated percentage and saves a downloading record.
                    if (totalBytes != 0) {
                        ProductNameActivity.this.downloadedBytes = downloadedBytes;
                        ProductNameActivity.this.totalBytes = totalBytes;
                        float precent = downloadedBytes * 100.0f / totalBytes;
                        int result = (int) precent;
                        mBtnDownload.setText(result + "%");
                        //保存数据
                        currentTask = new DownloadTask();
                        currentTask.setId(taskId);
                        currentTask.setUrl(url);
                        currentTask.setPath(downloadPath);
                        currentTask.setIcon(productData.getIcon());
                        currentTask.setIsGame("1");
                        currentTask.setGameId(gameId);
                        currentTask.setOffset(downloadedBytes);
                        currentTask.setTotal(totalBytes);
                        currentTask.setProgress(result);
                        currentTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);
                        currentTask.setExtra(productData.toString());
                        currentTask.setCreateTime(System.currentTimeMillis());
                        downloadTaskManager.insertOrReplace(currentTask);
                    }
                }

                @Override
                public void filish(String url, File file) {
                    // A finished file is saved as downloaded, and its APK decides between "启动" and
                    // "安装". A missing file resets the button to "下载".
                    if (file.exists()) {
                        //保存数据
                        currentTask = new DownloadTask();
                        currentTask.setId(taskId);
                        currentTask.setUrl(url);
                        currentTask.setPath(downloadPath);
                        currentTask.setIcon(productData.getIcon());
                        currentTask.setIsGame("1");
                        currentTask.setGameId(gameId);
                        currentTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADED);
                        currentTask.setExtra(productData.toString());
                        currentTask.setCreateTime(System.currentTimeMillis());
                        downloadTaskManager.insertOrReplace(currentTask);

                        PackageManager pm = getApplicationContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            String packageName = packageInfo.applicationInfo.packageName;
                            mBtnDownload.setTag(packageName);
                            if (WindowUtils.isAppInstalled(packageName)) {
                                mBtnDownload.setText("启动");
                            } else {
                                mBtnDownload.setText("安装");
                            }
                        }

                    } else {
                        mBtnDownload.setText("下载");
                    }
                }

                @Override
                public void fail(String url, int errorTyp, String msg) {
                    // The failed record and the "重新下载" label make the next tap delete the file and
                    // enqueue a fresh request.
                    mBtnDownload.setText("重新下载");
                    //保存数据
                    currentTask = new DownloadTask();
                    currentTask.setId(taskId);
                    currentTask.setUrl(url);
                    currentTask.setPath(downloadPath);
                    currentTask.setIcon(productData.getIcon());
                    currentTask.setIsGame("1");
                    currentTask.setGameId(gameId);
                    currentTask.setStatus(YPDownLoadManager.STATUS_FAILED);
                    currentTask.setExtra(productData.toString());
                    currentTask.setCreateTime(System.currentTimeMillis());
                    downloadTaskManager.insertOrReplace(currentTask);
                }

                @Override
                public void canceled(String url) {
                }
            };
            // unique() expects at most one record per URL. With no record, the button shows "下载".
            currentTask = downloadTaskManager.getQueryBuilder()
                    .where(DownloadTaskDao.Properties.Url.eq(productData.getDownloadurl()))
                    .unique();
            // Status codes map to button labels: 0 or 4 gives "下载", 1 and 7 give "继续" with the
            // listener re-attached, 2 gives "安装" only if the file still exists, 3 gives "启动", 5
            // gives "重新下载" (so a tap retries, as after a live failure), 6 gives "等待中".
            if(currentTask != null) {
                int status = currentTask.getStatus();
                Log.e("xxxx", status+"");
                if (status == 0 || status == 4) {//初始状态
                    mBtnDownload.setText("下载");
                } else if (status == YPDownLoadManager.STATUS_DOWNLOADING) {//加载中的状态
                    // "继续" is only the starting text: the task is re-attached or enqueued right
                    // away, so the next progress callback replaces it with a percentage.
                    mBtnDownload.setText("继续");
                    if (YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(productData.getDownloadurl())) {
                        YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(productData.getDownloadurl(), productData.listener);
                    } else {
                        Request request = new Request(productData.getDownloadurl());
                        request.setListener(productData.listener);
                        YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(request);
                    }

                } else if (status == YPDownLoadManager.STATUS_DOWNLOADED) {//安装的状态  下载完成的状态
                    // The stored status can outlive the APK file, so install is offered only while
                    // the file is still there.
                    File apkFile = new File(currentTask.getPath());
                    if (apkFile.exists()) {

                        mBtnDownload.setText("安装");
                    } else {
                        mBtnDownload.setText("下载");
                    }
                } else if (status == 3) {//启动的状态
                    mBtnDownload.setText("启动");
                    // The launch tap needs the package name, read from the stored APK as after a
                    // finished download.
                    PackageInfo installedInfo = getPackageManager().getPackageArchiveInfo(currentTask.getPath(), PackageManager.GET_ACTIVITIES);
                    if (installedInfo != null) {
                        mBtnDownload.setTag(installedInfo.applicationInfo.packageName);
                    }
                } else if (status == YPDownLoadManager.STATUS_FAILED) {//下载失败
                    mBtnDownload.setText("重新下载");
                } else if (status == YPDownLoadManager.STATUS_WAITING) {//等待中的状态
                    mBtnDownload.setText("等待中");
                } else if (status == YPDownLoadManager.STATUS_PAUSED) {//暂停的状态
                    // A paused task only gets the listener back and is not enqueued. It stays
                    // paused until the user taps "继续".
                    mBtnDownload.setText("继续");
                    YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(downloadurl, productData.listener);
                }
            }else {
                mBtnDownload.setText("下载");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when a product URL was loaded, the same condition onResume checks before
        // attaching a listener.
        if (!TextUtils.isEmpty(downloadUrl)) {
            YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(downloadUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 区服列表弹窗
     */
    private void showServerPopup() {
        // Each opening rebuilds the buttons from serverList and re-checks the one matching
        // selectedServerIndex. Only the inflation and view lookups happen just once.
        if (serverPopup == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.popup_goods_list, null);
            serverRadioGroup = popView.findViewById(R.id.pop_goods_server_rd);
            sureTv = popView.findViewById(R.id.pop_goods_sure_tv);
            closeImg = popView.findViewById(R.id.pop_goods_close_tv);

            serverPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        serverPopup.setTouchable(true);
        serverPopup.setOutsideTouchable(true);
        serverPopup.setFocusable(true);
        serverPopup.setBackgroundDrawable(new BitmapDrawable());
        // Dims the window behind the popup. The dismiss listener below restores it to 1.
        WindowUtils.setBackgroundAlpha(this, 0.5f);
        serverPopup.showAtLocation(mScrollview, Gravity.CENTER, 0, 0);
        serverPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(ProductNameActivity.this, 1f);
            }
        });

        // Clears the previous opening's buttons before adding new ones.
        serverRadioGroup.removeAllViews();
        serverRadioGroup.setColumnCount(serverColumnCount);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ScreenUtils.getScreenWidth(this) / serverColumnCount, ViewGroup.LayoutParams.WRAP_CONTENT);


        RadioButton view;
        int serverSize = serverList.size();

        // The "全部" button has id 0, and server i has id i + 1, so a checked id maps straight back
        // to serverList.
        view = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_goods_server_item, null);
        view.setId(0);
        view.setText("全部");
        if (selectedServerIndex == 0) {
            view.setChecked(true);
        }
        serverRadioGroup.addView(view);

        for (int i = 0; i < serverSize; i++) {
            view = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_goods_server_item, null);
            view.setId(i + 1);
            view.setText(serverList.get(i).getServer());
            if (i + 1 == selectedServerIndex) {
                view.setChecked(true);
            }
            serverRadioGroup.addView(view);
        }

        // Every button gets the same cell size. Example: a 1080 px screen gives (1080 - 240) / 3 =
        // 280 px wide and 110 px high, with 20 px margins on the left, right and top.
        for (int i = 0; i < serverRadioGroup.getChildCount(); i++) {
            View button = serverRadioGroup.getChildAt(i);
            GridLayout.LayoutParams param = (GridLayout.LayoutParams) button.getLayoutParams();
            param.leftMargin = 20;
            param.rightMargin = 20;
            param.topMargin = 20;
            param.width = (ScreenUtils.getScreenWidth(this) - 240) / serverColumnCount;
            param.height = 110;
            button.setLayoutParams(param);
        }

        // Changing the check only records the choice. Goods reload only when "确定" is tapped.
        serverRadioGroup.setOnCheckedChangeListener(new GridRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(GridRadioGroup group, @IdRes int checkedId) {
                // Example: with servers [A, B, C, D], checking id 4 gives selectedServerIndex 4
                // and selectedServer serverList.get(3), which is D.
                selectedServerIndex = checkedId;
                if (checkedId == 0) {
                    selectedServer = "";
                } else {
                    selectedServer = serverList.get(checkedId - 1).getServer();
                }
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm always reloads page 1 with the chosen filter, whether or not the
                // choice changed.
                page = 1;
                goodsList.clear();
                loadData(true);
                serverPopup.dismiss();
                //选中对应的区服  刷新对应商品
                int position = findTabIndex(selectedServer);
                // The tab moves only when its text equals selectedServer. "全部" gives "", which
                // matches no tab text, and a server beyond the first three has no tab, so in both
                // cases the tab bar stays where it is. setScrollPosition moves the indicator
                // without selecting the tab, so the tab listener does not reload a second time.
                if (position != -1) {
                    mTabLayout.setScrollPosition(position, 0f, true);
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serverPopup.dismiss();
            }
        });
    }

    /**
     * 遍历tab,找到tab对应的index
     *
     * @param text
     * @return
     */
    private int findTabIndex(String text) {
        // Returns the index of the first tab whose text equals the given string, or -1 when none
        // does.
        int position = -1;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            if (mTabLayout.getTabAt(i).getText().equals(text)) {
                return i;
            }
        }
        return position;
    }

    /**
     * Sends the current gameId, selectedServer and page to the presenter. isRefresh comes back
     * through showGoodsList and decides between replacing and appending.
     */
    private void loadData(boolean isRefresh) {
        mPresenter.requestGoodsList(gameId,selectedServer, page + "", isRefresh);
    }

    /**
     * Handles the get_h5_game_url event: closes the loading dialog if it is showing, then opens
     * H5GameActivity with the event's URL and game id.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_h5_game_url")
    public void getH5GameUrl(final DownloadTask message) {
        try {
            // A failure while closing the dialog is only printed, so the game still opens.
            if (LoadingDialog.isDialogShowing()) {
                LoadingDialog.closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, "message==" + message);

        Intent intent = new Intent(this, H5GameActivity.class);
        intent.putExtra("url", message.getUrl());
        intent.putExtra("gameId", message.getGameId());
        startActivity(intent);
    }

    /**
     * Handles the show_game_loading event by showing the loading dialog over this screen.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "show_game_loading")
    public void showGameLoading(final String message) {
        LogUtils.d(TAG, "showGameLoading--------------");
        // The subscriber already runs in MAIN mode, and runOnUiThread runs the action immediately
        // when called from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LoadingDialog.showDialog(ProductNameActivity.this, "");
            }
        });
    }

    /**
     * Handles network_close_dialog by closing any loading dialog and then showing a MessageDialog
     * with empty text.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "network_close_dialog")
    public void closeGameLoading(final String message) {
        LogUtils.d(TAG, "closeGameLoading--------------");
        try {
            if (LoadingDialog.isDialogShowing()) {
                LoadingDialog.closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog.showDialog(ProductNameActivity.this, "");
            }
        });
    }
}
