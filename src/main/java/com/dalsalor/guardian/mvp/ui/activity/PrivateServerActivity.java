/*
 * Shows one game product and drives its download from a single button. initData asks the presenter
 * for customer-service and product data, and setProductName fills the header, discounts and
 * screenshots; for non-H5 products it then computes the APK path and id and calls
 * restoreDownloadState. The button's text is the shared state: listener callbacks and the stored
 * DownloadTask status set it, and onViewClicked branches on it to pause, resume, retry, install or
 * launch. Progress, pauses, failures and completions are written through
 * DownloadTaskManager.insertOrReplace under downloadId. onResume swaps in a fresh listener and
 * reattaches it after 300 ms, onDestroy detaches it, and event-bus subscribers handle the H5
 * loading dialogs.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.dalsalor.guardian.di.component.DaggerProductActivityComponent;
import com.dalsalor.guardian.di.module.ProductActivityModule;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.ProductContract;
import com.dalsalor.guardian.mvp.presenter.ProductPresenter;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.ui.dialog.CustomerServiceHelper;
import com.dalsalor.guardian.mvp.ui.dialog.LoadingDialog;
import com.dalsalor.guardian.mvp.ui.dialog.MessageDialog;
import com.dalsalor.guardian.mvp.ui.adapter.PictureAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CollapsibleView;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
 * 游戏商品详情页 <br/>
 * 展示游戏图标、截图、文字介绍与折扣信息，<br/>
 * 底部提供下载/安装/启动、充值购买与联系客服入口 <br/>
 * 通过Presenter获取商品信息与客服信息
 */

public class PrivateServerActivity extends BaseActivity<ProductPresenter> implements ProductContract.ProductView {
    @BindView(R.id.tv_buy) TextView mBuyTv;//购买
    @BindView(R.id.iv_product_game_icon) RoundImageView mGameIconImg;//游戏图标
    @BindView(R.id.tv_first_discount) TextView mFirstTv;//一折扣
    @BindView(R.id.tv_refill_discount) TextView mRefillTv;//充值折扣
    @BindView(R.id.tv_product_game_name) TextView mGameNameTv;//游戏名称
    @BindView(R.id.tv_product_game_desc) TextView mGameDescTv;//游戏描述
    @BindView(R.id.tv_product_game_price) TextView mGamePriceTv;//游戏充值折扣
    /**
     * Collapsible text view that receives the product's goodsdesc in setProductName.
     */
    @BindView(R.id.expandable_text) CollapsibleView mDetailTv;
    /**
     * Anchor view for the popup shown by showNoDownloadPopup; the popup is placed at Gravity.TOP
     * of this layout's window with no offset.
     */
    @BindView(R.id.product_name_bottom_layout) AutoLinearLayout mBottomLayout;
    /**
     * Background image that gets a blurred, center-cropped, masked copy of the game icon, or of a
     * fallback drawable when the icon URL is empty.
     */
    @BindView(R.id.img_game_blur) ImageView mImgGameBlur;
    /**
     * Its text doubles as the download state that onViewClicked branches on, and its tag holds the
     * package name read from the downloaded APK for the "启动" tap.
     */
    @BindView(R.id.btn_download) TextView mBtnDownload;
    @BindView(R.id.top_title) Toolbar mTopLayout;
    /**
     * Used only for products of type "2"; other types write the same platform text into
     * mPlatformTv instead.
     */
    @BindView(R.id.tv_product_platform) TextView mPlatfomTv;
    @BindView(R.id.top_title_tv) TextView mTitle;
    @BindView(R.id.top_back_btn) ImageView mBack;
    @BindView(R.id.layout_discount) AutoLinearLayout mDiscountLayout;
    @BindView(R.id.layout_info) AutoRelativeLayout mHeaderLayout;
    @BindView(R.id.appbar_gameinfo) AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_platform_name) TextView mPlatformTv;
    @BindView(R.id.horizontal_layout) RecyclerView mHorizontalLayout;
    /**
     * Hidden for type "2" products; the other branch leaves its visibility as the layout defines
     * it.
     */
    @BindView(R.id.tv_gameinfo_discount2)TextView mDiscountTv2;
    /**
     * In-memory copy of the stored record for this URL. The restore query, the click handler and
     * both listeners replace or update it, and it is null when the database has no row for the
     * URL.
     */
    private DownloadTask downloadTask;
    /**
     * Stays null until setUserService receives data; the service taps re-request it while it is
     * null.
     */
    private UserServiceResult.DataBean userService;
    /**
     * Copy of the product's download URL, set in setProductName; onResume and onDestroy act only
     * when it is non-empty.
     */
    private String downloadUrl;
    private DownloadTaskManager downloadTaskManager;
    /**
     * The product's status must equal this value for a download tap to proceed; any other status
     * opens the no-download popup.
     */
    String onlineStatus = "1";
    PictureAdapter adapter;
    /**
     * Screenshot URLs passed to ViewBigImageActivity when a screenshot is tapped; setProductName
     * appends to it.
     */
    ArrayList<String> imageUris = new ArrayList<>();
    /**
     * Stays 0 until setProductName derives it for a non-H5 product; every DownloadTask built here
     * is stored under this id, so insertOrReplace overwrites one row per URL and path.
     */
    private long downloadId = 0;
    private String icon;
    /**
     * gameId starts as the intent extra and is replaced by the product's own id once
     * setProductName runs; rechargeStatus is read from SharedPreferences in initData.
     */
    private String gameId,rechargeStatus;
    /**
     * Built with the same formula as newPath in onViewClicked (download directory, MD5 of the URL,
     * ".apk"), so the stored record, the install check and the generated id all refer to one file.
     */
    private String apkPath;
    /**
     * Last byte counts reported by downding; the pause branch stores them so the record keeps the
     * progress, e.g. 30,000,000 of 120,000,000 bytes gives 25.
     */
    private long downloadedBytes;
    private long totalBytes;
    /**
     * One decimal place: a discount of "0.35" becomes 3.5 tenths and is shown as "3.5".
     */
    DecimalFormat percentFormat =  new DecimalFormat("0.0");
    private String pendingUrl="";


    /**
     * Builds the Dagger component with the app component and a module that holds this activity as
     * the view, then injects mPresenter, which initData uses.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

        DaggerProductActivityComponent
                .builder()
                .appComponent(appComponent)
                .productActivityModule(new ProductActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_private_server;
    }

    /**
     * Sets up the screen and fires both presenter requests; the results come back through
     * setUserService and setProductName.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Eyes.setStatusBarColor(this, Color.TRANSPARENT);
        rechargeStatus = SpUtils.getString(this,"rechargeStatus");
        // Any rechargeStatus other than "2", including null when the key is missing, shows the
        // price; INVISIBLE keeps the view's space in the layout.
        if (!"2".equals(rechargeStatus)){
            mGamePriceTv.setVisibility(View.VISIBLE);
        }else {
            mGamePriceTv.setVisibility(View.INVISIBLE);
        }
        // Only the starting id; setProductName replaces it with the id returned by the server.
        gameId = getIntent().getStringExtra("gameId");
        downloadTaskManager = new DownloadTaskManager();
        mPresenter.requestUserService("" + AppHelper.getChannelId());
        mPresenter.requestProductName(gameId);
        // Disabled until setProductName enables it, which needs a product result and a non-empty
        // download URL.
        mBtnDownload.setEnabled(false);

        // Horizontal list for the screenshots; the adapter is set later in setProductName once the
        // image list arrives.
        LinearLayoutManager manager = new LinearLayoutManager(PrivateServerActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalLayout.setLayoutManager(manager);
    }

    /**
     * Only checks that the message is not null; nothing is displayed.
     */
    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
    }

    /**
     * Also used by onViewClicked to open MyDownloadActivity after a download tap.
     */
    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Routes the back button, download button, buy button and customer-service icon. The download
     * branch reads the button text to decide what a tap means.
     */
    @OnClick({R.id.top_back_btn, R.id.btn_download, R.id.tv_buy, R.id.img_product_name_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.btn_download:
                // With no product yet, this check is skipped and the next condition is false, so
                // the tap does nothing.
                if (productName != null && !onlineStatus.equals(productName.getStatus())) {
                    showNoDownloadPopup();
                    break;
                }
                if (productName != null&&!TextUtils.isEmpty(productName.getDownloadurl())) {
                    // os "4" products are played in a browser view, so no APK download starts
                    // here; the tap is reported and a record saved through AppHelper.
                    if (productName.getOs().equals("4")) {
                        if (TextUtils.isEmpty(productName.getDownloadurl())) {
                            LoadingDialog.showDialog(this,"");
                        }

                        ReportManager.sendAppEvent(reportEvent.setHasFrom("gamedetail", "detail_Directplay", "12"));
                        AppHelper.saveDownloadRecord(PrivateServerActivity.this,gameId,productName.getDownloadurl(),icon,productName);
                    }else {
                        Log.e("xxx", productName.getDownloadurl());
                        String downloadPath = productName.getDownloadurl();
                        // Same path as apkPath, recomputed from the current product URL.
                        String newPath = Constant.DOWNLOAD_PATH + File.separator + Request.stringToMD5(downloadPath) + ".apk";
                        // "下载" and "继续" fall to the else branch, which starts or resumes the
                        // download; every other label is handled by the branches below.
                        if (!mBtnDownload.getText().toString().equals("下载")&&!mBtnDownload.getText().toString().equals("继续")) {
                            // A percent label means progress events are arriving, so this tap
                            // pauses: it stores a paused record with the current progress and then
                            // cancels the task in the manager.
                            if (mBtnDownload.getText().toString().contains("%")){
                                //暂停
                                if (YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(productName.getDownloadurl())) {
                                    mBtnDownload.setText("继续");
                                    Log.e("xxx","继续");
                                    downloadTask = new DownloadTask();
                                    downloadTask.setId(downloadId);
                                    downloadTask.setPath(newPath);
                                    downloadTask.setIcon(productName.getIcon());
                                    downloadTask.setUrl(downloadPath);
                                    downloadTask.setIsGame("1");
                                    // Skips the progress field when no progress event has arrived
                                    // yet, avoiding a division by zero; with 45,000,000 of
                                    // 90,000,000 bytes it stores 50.
                                    if (totalBytes!=0) {
                                        downloadTask.setProgress((int) (downloadedBytes*100.0F/totalBytes));
                                        Log.e("xxx",""+ (int)(downloadedBytes/totalBytes));
                                    }
                                    // Offset and total are stored even when totalBytes is 0, so
                                    // the record shows what was known at the pause.
                                    downloadTask.setOffset(downloadedBytes);
                                    downloadTask.setTotal(totalBytes);
                                    downloadTask.setStatus(YPDownLoadManager.STATUS_PAUSED);//2 已完成 ，3 已安装，1下载中 ，4 无
                                    downloadTask.setExtra(productName.toString());
                                    downloadTask.setGameId(gameId);
                                    downloadTask.setCreateTime(System.currentTimeMillis());
                                    downloadTaskManager.insertOrReplace(downloadTask);
                                    YPDownLoadManager.getInstance(AppHelper.getApplication()).cancel(productName.getDownloadurl());
                                }
                            }else if (mBtnDownload.getText().toString().equals("启动")) {
                                // The tag is set by the filish callback or by restore case 3; when
                                // neither ran it is null and the tap resets the label to "下载".
                                String packagename = (String) mBtnDownload.getTag();
                                if (!TextUtils.isEmpty(packagename)) {
                                    boolean launched = WindowUtils.launchApp(PrivateServerActivity.this, packagename);
                                    // On a failed launch the label goes back to "下载", so the next
                                    // tap takes the start branch.
                                    if (!launched) {
                                        android.widget.Toast.makeText(getApplicationContext().getApplicationContext(), "该应用已被卸载", android.widget.Toast.LENGTH_SHORT).show();
                                        mBtnDownload.setText("下载");
                                    } else {
                                        // The game is in front now; the download list is not opened over it.
                                        return;
                                    }
                                } else {
                                    android.widget.Toast.makeText(getApplicationContext().getApplicationContext(), "包名为空", android.widget.Toast.LENGTH_SHORT).show();
                                    mBtnDownload.setText("下载");
                                }
                            } else if (mBtnDownload.getText().toString().equals("安装")) {
                                File file = new File(newPath);
                                if (file.exists()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    //7.0
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(PrivateServerActivity.this, getApplicationContext().getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(intent);
                                    // The installer is in front now; the download list is not opened over it.
                                    return;
                                } else {
                                    android.widget.Toast.makeText(getApplicationContext().getApplicationContext(), "File not exists", android.widget.Toast.LENGTH_SHORT).show();
                                    mBtnDownload.setText("下载");
                                }
                            } else if (mBtnDownload.getText().toString().equals("重新下载")) {
                                // Deletes the partial APK and writes a fresh record before
                                // enqueueing, so the retry begins from zero bytes under the same
                                // id.
                                new File(newPath).delete();
                                DownloadTask task = new DownloadTask();
                                task.setId(downloadId);
                                task.setPath(newPath);
                                task.setIcon(productName.getIcon());
                                task.setIsGame("1");
                                task.setUrl(downloadPath);
                                LogUtils.getInstance();
                                LogUtils.e("xxxx",productName.toString());
                                task.setExtra(productName.toString());
                                task.setGameId(gameId);
                                task.setCreateTime(System.currentTimeMillis());
                                downloadTaskManager.insertOrReplace(task);
                                Request request = new Request(productName.getDownloadurl());
                                // The product's listener is attached so the new request drives
                                // this screen's button and record.
                                request.setListener(productName.listener);
                                YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(request);
                            }else if (mBtnDownload.getText().toString().equals("等待中")){
                                // Cancels the queued request and stores the in-memory record as
                                // paused; the next tap then sees "继续" and resumes through the else
                                // branch.
                                YPDownLoadManager.getInstance(AppHelper.getApplication()).cancel(productName.getDownloadurl());
                                mBtnDownload.setText("继续");
                                // Stored as paused (7), so a reopened screen offers "继续" instead of starting it again.
                                downloadTask.setStatus(YPDownLoadManager.STATUS_PAUSED);
                                downloadTaskManager.insertOrReplace(downloadTask);
                            }
                        }else {
                            // Start or resume: if the manager still holds a task for the URL only
                            // the listener is reattached, otherwise a new request is enqueued.
                            mBtnDownload.setText("等待中");
                            if (YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(productName.getDownloadurl())) {
                                YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(productName.getDownloadurl(), productName.listener);
                            }else {
                                Request request = new Request(productName.getDownloadurl());
                                request.setListener(productName.listener);
                                YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(request);
                                LogUtils.getInstance();
                                LogUtils.e("xxxx",productName.toString());
                            }
                            // Writes a downloading record at once, so the download list opened
                            // below shows the task before the first progress event.
                            downloadTask = new DownloadTask();
                            downloadTask.setId(downloadId);
                            downloadTask.setPath(newPath);
                            downloadTask.setIcon(productName.getIcon());
                            downloadTask.setUrl(downloadPath);
                            downloadTask.setIsGame("1");
                            downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);
                            downloadTask.setExtra(productName.toString());
                            downloadTask.setGameId(gameId);
                            downloadTask.setCreateTime(System.currentTimeMillis());
                            downloadTaskManager.insertOrReplace(downloadTask);
                        }
                        // Every tap on a non-H5 product with a URL ends by opening the download
                        // list, unless it launched the game or started its installer above.
                        launchActivity(new Intent(this, MyDownloadActivity.class));
                    }
                }
                break;
            // Opens the purchase screen with the product's platform, name, discounts and icon.
            case R.id.tv_buy:
                if (productName != null) {
                    // When the pay plugin is not loaded yet, the tap only starts loading it and
                    // asks the user to retry; the purchase screen opens on a later tap once the
                    // plugin reports loaded.
                    if (!UpingPluginManager.getInstance(this).isPluginLoad("com.dalsalor.pay")) {
                        Toasty.info(this, "正在加载，请重试").show();
                        UpingPluginManager.getInstance(this).loadPlugin("com.dalsalor.pay");
                        return;
                    }
                    Intent intent = new Intent();
                    // The purchase screen lives in the com.dalsalor.pay plugin, so it is addressed by
                    // class name, not by class reference.
                    intent.setClassName("com.dalsalor.pay", "com.dalsalor.pay.check.CheckGameActivity");
                    intent.putExtra("goodstype", "2");
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("pid", "200");
                    intent.putExtra("platformName", productName.getPlatform());
                    intent.putExtra("gameName", productName.getGamename());
                    intent.putExtra("firstDiscount", productName.getFirst_discount());
                    intent.putExtra("refillDiscount", productName.getRefill_discount());
                    intent.putExtra("gameIcon", icon);
                    intent.putExtra("chargeFrom", 12);
                    putSourcePageId(intent, "12");
                    ReportManager.sendAppEvent(reportEvent.setHasFrom("recharge", "enter", "12"));
                    startActivity(intent);
                }
                break;
            // With no service data yet, the tap re-requests it and shows a failure toast; the
            // dialog appears only on a tap after setUserService has stored data.
            case R.id.img_product_name_service:
                if (userService != null) {
                    ReportManager.sendAppEvent(reportEvent.setHasFrom("contact", "", "12"));
                    CustomerServiceHelper.getInstance().showCustomerService(this, userService);
                } else {
                    mPresenter.requestUserService("" + AppHelper.getChannelId());
                    android.widget.Toast.makeText(getApplicationContext(), "获取数据失败", android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void setUserService(UserServiceResult.DataBean data) {
        if (data != null)
            this.userService = data;
    }

    @Override
    public void showError(String error) {
        Toasty.error(getApplicationContext(), error).show();
    }

    /**
     * Null until the presenter delivers a product; every click branch checks it first. Its
     * listener field is the object handed to the download manager, so replacing it changes which
     * callbacks receive events.
     */
    private ProductNameResult.DataBean productName;


    @Override
    public void setProductName(ProductNameResult.DataBean result) {
        if (result != null) {
            Log.e("xxxx","init");
            productName = result;
            downloadUrl = productName.getDownloadurl();
            gameId = productName.getId();
            mBtnDownload.setEnabled(true);
            icon = productName.getIcon();
            // Applied in order: blur with radius 25, center crop, then the shade mask, producing
            // the blurred header background.
            final MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                    new BlurTransformation(25),
                    new CenterCrop(),
                    new MaskTransformation(R.drawable.bg_game_shade));
            // Type "2" products show "热评" in the price slot and hide the buy button and discounts;
            // all other types show the discount values and the buy button.
            String type = result.getType();
            String platform = String.format(getResources().getString(R.string.string_product_platform), result.getPlatform());
            if ("2".equals(type)) {
                // The round icon goes through the app's image loader, while the blurred background
                // is loaded with Glide directly from the same URL.
                if (!TextUtils.isEmpty(result.getIcon())) {
                    ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(PrivateServerActivity.this,
                            GlideImageConfig.builder()
                                    .url(result.getIcon())
                                    .placeholder(R.mipmap.icon_game_default)
                                    .errorPic(R.mipmap.icon_game_default)
                                    .cacheStrategy(3)
                                    .imageView(mGameIconImg)
                                    .build());
                    Glide.with(PrivateServerActivity.this).load(result.getIcon()).apply(RequestOptions.bitmapTransform(multi)).into(mImgGameBlur);
                } else {
                    mGameIconImg.setImageResource(R.drawable.ic_product_service);
                    Glide.with(PrivateServerActivity.this).load(R.drawable.ic_product_service).apply(RequestOptions.bitmapTransform(multi)).into(mImgGameBlur);
                }
                mGamePriceTv.setText("热评");
                mDiscountTv2.setVisibility(View.GONE);
                mBuyTv.setVisibility(View.GONE);
                mPlatfomTv.setVisibility(View.VISIBLE);
                mPlatfomTv.setText(platform);
                mDiscountLayout.setVisibility(View.GONE);
            } else {
                mPlatformTv.setText(platform);
                mPlatformTv.setVisibility(View.VISIBLE);
                mDiscountLayout.setVisibility(View.VISIBLE);
                mBuyTv.setVisibility(View.VISIBLE);
                // Raw value first; the try block below overwrites it with the formatted value, and
                // on a parse failure this raw text is what stays.
                mFirstTv.setText(result.getFirst_discount());
                if (!TextUtils.isEmpty(result.getIcon())) {
                    ((BaseApplication) getApplicationContext()).getAppComponent().imageLoader().loadImage(PrivateServerActivity.this,
                            GlideImageConfig.builder()
                                    .url(result.getIcon())
                                    .placeholder(R.mipmap.icon_game_default)
                                    .errorPic(R.mipmap.icon_game_default)
                                    .cacheStrategy(3)
                                    .imageView(mGameIconImg)
                                    .build());
                    Glide.with(PrivateServerActivity.this).load(result.getIcon()).apply(RequestOptions.bitmapTransform(multi)).into(mImgGameBlur);
                } else {
                    mGameIconImg.setImageResource(R.drawable.ic_product_name);
                    Glide.with(PrivateServerActivity.this).load(R.drawable.ic_product_name).apply(RequestOptions.bitmapTransform(multi)).into(mImgGameBlur);
                }
                // Empty discounts count as "1", so they show "10.0". E.g. first "0.35" and refill
                // "0.5" give 3.5 and 5.0, shown as "3.5", "5.0" and "3.5折". A non-numeric value
                // throws, and the exception is only logged.
                try {
                    String refillDiscount = TextUtils.isEmpty(productName.getRefill_discount()) ? "1" : productName.getRefill_discount();
                    String firstDiscount = TextUtils.isEmpty(productName.getFirst_discount()) ? "1" : productName.getFirst_discount();
                    Double firstTenths = Double.parseDouble(firstDiscount) * 10;
                    Double refillTenths = Double.parseDouble(refillDiscount) * 10;
                    String firstText = percentFormat.format(firstTenths);
                    String refillText = percentFormat.format(refillTenths);
                    mFirstTv.setText(firstText);
                    mRefillTv.setText(refillText);
                    mGamePriceTv.setText(firstText + "折");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.getInstance();
                    LogUtils.d("","充值折扣设置出错！！！！！");
                }

            }

            mTitle.setText(result.getGamename());
            mGameNameTv.setText(result.getGamename());
            mGameDescTv.setText(result.getGoodsname());
            mDetailTv.setText(result.getGoodsdesc());

            // The adapter shows the result's list, while taps pass imageUris and the tapped
            // position to the full-size viewer.
            if (result.getImglist() != null) {
                imageUris.addAll(result.getImglist());
                String[] imgs = new String[imageUris.size()];
                for (int i = 0, size = imageUris.size(); i < size; i++) {
                    imgs[i] = imageUris.get(i);
                }
                adapter = new PictureAdapter(this, R.layout.screen_item, result.getImglist());
                mHorizontalLayout.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Bundle dataBundle = new Bundle();
                        dataBundle.putInt("selet", 2);
                        dataBundle.putInt("code", position);
                        dataBundle.putStringArrayList("imageuri",imageUris);
                        Intent intent = new Intent(PrivateServerActivity.this, ViewBigImageActivity.class);
                        intent.putExtras(dataBundle);
                        startActivity(intent);
                    }
                });
            }

            // Re-disables the button that was enabled above when the product has no download URL.
            if (TextUtils.isEmpty(downloadUrl)) {
                mBtnDownload.setEnabled(false);
            }
            //os为4：H5游戏，直接玩
            if (result.getOs().equals("4")) {
                mBtnDownload.setText("直接玩");
            } else {
                // The id is the one FileDownloader derives from the URL and path, so records
                // written here and by the listeners share one key with the downloader's own task.
                apkPath = Constant.DOWNLOAD_PATH + File.separator + Request.stringToMD5(productName.getDownloadurl()) + ".apk";
                downloadId = FileDownloadUtils.generateId(downloadUrl, apkPath);
                // Base record for this product; restoreDownloadState replaces it with the stored
                // row for the URL, or with null if none exists.
                downloadTask = new DownloadTask();
                downloadTask.setId(downloadId);
                downloadTask.setPath(apkPath);
                downloadTask.setIcon(productName.getIcon());
                downloadTask.setIsGame("1");
                downloadTask.setCreateTime(System.currentTimeMillis());
                downloadTask.setUrl(downloadUrl);
                LogUtils.getInstance();
                LogUtils.e("xxxx",productName.toString());
                downloadTask.setExtra(productName.toString());
                downloadTask.setGameId(gameId);
                // Must run after apkPath and downloadId are set, since the listeners it builds use
                // both.
                restoreDownloadState();
            }
        }
    }

    /**
     *商品状态不为"1"时，下载按钮点击后，弹窗提示
     */
    private void showNoDownloadPopup() {
        // Shown when the product status is not "1". It dims the window to half alpha, and the
        // dismiss listener restores full alpha; both buttons dismiss first, so the restore always
        // runs.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_none_download, null);
        TextView btnCancel = view.findViewById(R.id.pop_download_cancel_tv);
        TextView btnService = view.findViewById(R.id.pop_download_service_tv);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // A non-null background lets taps outside the popup dismiss it on older Android releases.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowUtils.setBackgroundAlpha(this, 0.5f);
        // Placed at the top of the window holding mBottomLayout, with no offset.
        window.showAtLocation(mBottomLayout, Gravity.TOP, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(PrivateServerActivity.this, 1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Same fallback as the service icon: re-request the data and show a failure toast
                // when it is still null.
                if (userService != null) {
                    CustomerServiceHelper.getInstance().showCustomerService(PrivateServerActivity.this, userService);
                } else {
                    mPresenter.requestUserService("" + AppHelper.getChannelId());
                    android.widget.Toast.makeText(getApplicationContext(), "获取数据失败", android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 监听状态
     */
    private void restoreDownloadState() {
        // Installs the download listener on the product and sets the button from the stored
        // record. Does nothing when the product has no URL.
        if (!TextUtils.isEmpty(productName.getDownloadurl())) {
            final String downloadPath = productName.getDownloadurl();
            Log.e("xxxx","init listener");
            // Listener shared with the download manager through productName.listener; its
            // callbacks update both the button and the stored record.
            productName.listener=new IDownloadListener() {
                @Override
                public void startDown(String downloadurl, long loaded, long total) {
                    mBtnDownload.setText("等待中");
                }

                @Override
                public void downding(String downloadurl, long loaded, long total) {
                    // Events with a zero total are ignored. Otherwise, e.g. 512 of 2048 bytes
                    // gives 25, shown as "25%" and stored with offset and total.
                    if (total != 0) {
                        downloadedBytes = loaded;
                        totalBytes = total;
                        int progress = (int) (loaded * 100.0F / total);
                        if (downloadTask!=null){
                            mBtnDownload.setText(progress + "%");
                            downloadTask.setProgress(progress);
                            downloadTask.setOffset(loaded);
                            downloadTask.setTotal(total);
                            downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);//2 已完成 ，3 已安装，1下载中
                            downloadTaskManager.insertOrReplace(downloadTask);
                        }else {
                            downloadTask = new DownloadTask();
                            downloadTask.setId(downloadId);
                            downloadTask.setPath(apkPath);
                            downloadTask.setIcon(productName.getIcon());
                            downloadTask.setUrl(downloadPath);
                            downloadTask.setOffset(loaded);
                            downloadTask.setTotal(total);
                            downloadTask.setIsGame("1");
                            downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);//2 已完成 ，3 已安装，1下载中
                            downloadTask.setExtra(productName.toString());
                            downloadTask.setGameId(gameId);
                            downloadTask.setCreateTime(System.currentTimeMillis());
                            downloadTaskManager.insertOrReplace(downloadTask);
                        }
                    }
                }

                @Override
                public void filish(String downloadurl, File file) {
                    // A finished file is stored as downloaded, then its package name is read from
                    // the APK to choose between launching and installing.
                    if (file.exists()) {
                        if (downloadTask!=null){
                            downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADED);//2 已完成 ，3 已安装，1下载中 ，4 无
                            downloadTaskManager.insertOrReplace(downloadTask);
                        }else {
                            downloadTask = new DownloadTask();
                            downloadTask.setId(downloadId);
                            downloadTask.setPath(apkPath);
                            downloadTask.setIcon(productName.getIcon());
                            downloadTask.setUrl(downloadPath);
                            downloadTask.setIsGame("1");
                            downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADED);//2 已完成 ，3 已安装，1下载中 ，4 无
                            downloadTask.setExtra(productName.toString());
                            downloadTask.setGameId(gameId);
                            downloadTask.setCreateTime(System.currentTimeMillis());
                            downloadTaskManager.insertOrReplace(downloadTask);

                        }
                        PackageManager pm = getApplicationContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        // When the archive cannot be parsed, the tag stays unset and the label
                        // keeps its last progress text.
                        if (packageInfo != null) {
                            String packageName = packageInfo.applicationInfo.packageName;
                            mBtnDownload.setTag(packageName);
                            boolean installed = WindowUtils.isAppInstalled(packageName);
                            if (installed) {
                                Log.e("xxxx","已安装");
                                mBtnDownload.setText("启动");
                            } else {
                                Log.e("xxxx","未安装");
                                mBtnDownload.setText("安装");
                            }
                        }

                    } else {
                        mBtnDownload.setText("下载");
                    }
                }

                @Override
                public void fail(String downloadurl, int errorCode, String errorMsg) {
                    mBtnDownload.setText("重新下载");
                    // Status 5 is shown as "重新下载" the next time this screen restores its state.
                    downloadTask.setStatus(YPDownLoadManager.STATUS_FAILED);//2 已完成 ，3 已安装，1下载中 ，4 无
                    downloadTaskManager.insertOrReplace(downloadTask);
                }

                @Override
                public void canceled(String downloadurl) {
                }
            };

            // Loads the stored row for this URL; greenDAO's unique() returns null when there is
            // none and throws if more than one row matches.
            downloadTask = downloadTaskManager.getQueryBuilder().where(DownloadTaskDao.Properties.Url.eq(productName.getDownloadurl())).unique();
            if (downloadTask != null) {
                int status = downloadTask.getStatus();
                Log.e("xxxx",""+status);
                // Maps the stored status to the button label; statuses not listed here leave the
                // label as it was.
                switch (status) {
                    case 0:
                    case 4:
                        mBtnDownload.setText("下载");
                        break;
                    // A record still marked as downloading gets "继续", and the listener is
                    // reattached or the request re-enqueued, so later progress events replace the
                    // label with a percentage.
                    case YPDownLoadManager.STATUS_DOWNLOADING:
                        mBtnDownload.setText("继续");

                        if (YPDownLoadManager.getInstance(AppHelper.getApplication()).isExistTask(productName.getDownloadurl())) {
                            YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(productName.getDownloadurl(), productName.listener);
                        }else  {
                            Request request = new Request(productName.getDownloadurl());
                            request.setListener(productName.listener);
                            YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(request);
                        }
                        break;
                    case YPDownLoadManager.STATUS_DOWNLOADED:
                        // A record marked as downloaded shows "安装" only while its APK file still
                        // exists.
                        File toFile = new File(downloadTask.getPath());
                        if (toFile.exists()) {
                            mBtnDownload.setText("安装");
                        } else {
                            mBtnDownload.setText("下载");
                        }
                        break;
                    case 3:
                        mBtnDownload.setText("启动");
                        // The launch tap needs the package name, read from the stored APK as
                        // after a finished download.
                        PackageInfo installedInfo = getPackageManager().getPackageArchiveInfo(downloadTask.getPath(), PackageManager.GET_ACTIVITIES);
                        // When the APK can no longer be read, the tag stays unset, and a "启动" tap
                        // then reports an empty package name and resets to "下载".
                        if (installedInfo != null) {
                            mBtnDownload.setTag(installedInfo.applicationInfo.packageName);
                        }
                        break;
                    // Labelled as the live failure is, so a tap retries the download.
                    case YPDownLoadManager.STATUS_FAILED:
                        mBtnDownload.setText("重新下载");
                        break;
                    case YPDownLoadManager.STATUS_WAITING:
                        mBtnDownload.setText("等待中");
                        break;
                    // Only the listener is reattached for a paused record; nothing is enqueued
                    // until the user taps "继续".
                    case YPDownLoadManager.STATUS_PAUSED:
                        mBtnDownload.setText("继续");
                        YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(downloadPath, productName.listener);
                        break;
                }
            } else {
                mBtnDownload.setText("下载");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(downloadUrl)) {
            YPDownLoadManager.getInstance(AppHelper.getApplication()).cancelListener(downloadUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.getInstance();
        LogUtils.e("xxx", "onResume");
        if (!TextUtils.isEmpty(downloadUrl) && productName != null){
            productName.listener=new IDownloadListener() {
                @Override
                public void startDown(String downloadurl, long loaded, long total) {
                    mBtnDownload.setText("等待中");
                }

                @Override
                public void downding(String downloadurl, long loaded, long total) {
                    // Unlike the restore listener, each progress event here writes a complete new
                    // record with a fresh creation time, under the same downloadId, so it replaces
                    // the stored row.
                    if (total != 0) {
                        downloadedBytes = loaded;
                        totalBytes = total;
                        int progress = (int) (loaded * 100.0F / total);
                        mBtnDownload.setText(progress + "%");
                        downloadTask = new DownloadTask();
                        downloadTask.setId(downloadId);
                        downloadTask.setUrl(downloadurl);
                        downloadTask.setPath(apkPath);
                        downloadTask.setIcon(productName.getIcon());
                        downloadTask.setIsGame("1");
                        downloadTask.setGameId(gameId);
                        downloadTask.setOffset(loaded);
                        downloadTask.setTotal(total);
                        downloadTask.setProgress(progress);
                        downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADING);//2 已完成 ，3 已安装，1下载中 ，4 无
                        downloadTask.setExtra(productName.toString());
                        downloadTask.setCreateTime(System.currentTimeMillis());
                        downloadTaskManager.insertOrReplace(downloadTask);
                    }
                }

                @Override
                public void filish(String downloadurl, File file) {
                    // Same completion handling as the restore listener: store the downloaded
                    // state, read the package name from the APK, then label "启动" or "安装".
                    if (file.exists()) {
                        downloadTask = new DownloadTask();
                        downloadTask.setId(downloadId);
                        downloadTask.setUrl(downloadurl);
                        downloadTask.setPath(apkPath);
                        downloadTask.setIcon(productName.getIcon());
                        downloadTask.setIsGame("1");
                        downloadTask.setGameId(gameId);
                        downloadTask.setStatus(YPDownLoadManager.STATUS_DOWNLOADED);//2 已完成 ，3 已安装，1下载中 ，4 无
                        downloadTask.setExtra(productName.toString());
                        downloadTask.setCreateTime(System.currentTimeMillis());
                        downloadTaskManager.insertOrReplace(downloadTask);
                        PackageManager pm = getApplicationContext().getPackageManager();
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            String packageName = packageInfo.applicationInfo.packageName;
                            mBtnDownload.setTag(packageName);
                            boolean installed = WindowUtils.isAppInstalled(packageName);
                            if (installed) {
                                Log.e("xxxx","已安装");
                                mBtnDownload.setText("启动");
                            } else {
                                Log.e("xxxx","未安装");
                                mBtnDownload.setText("安装");
                            }
                        }
                    } else {
                        mBtnDownload.setText("下载");
                    }
                }

                @Override
                public void fail(String downloadurl, int errorCode, String errorMsg) {
                    // The failure is stored as a full new record, so the next restore labels the
                    // button "重新下载".
                    mBtnDownload.setText("重新下载");
                    downloadTask = new DownloadTask();
                    downloadTask.setId(downloadId);
                    downloadTask.setUrl(downloadurl);
                    downloadTask.setPath(apkPath);
                    downloadTask.setIcon(productName.getIcon());
                    downloadTask.setIsGame("1");
                    downloadTask.setGameId(gameId);
                    downloadTask.setStatus(YPDownLoadManager.STATUS_FAILED);//2 已完成 ，3 已安装，1下载中 ，4 无
                    downloadTask.setExtra(productName.toString());
                    downloadTask.setCreateTime(System.currentTimeMillis());
                    downloadTaskManager.insertOrReplace(downloadTask);
                }

                @Override
                public void canceled(String downloadurl) {
                }
            };
            // The timer emits once after 300 ms; observeOn moves the reattach to the main thread,
            // where the listener's button updates must run.
            Observable.timer(300L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onTimer((Long) o);
                        }

                        public void onTimer(Long aLong) throws Exception {
                            // Checks again because the product or its listener could have changed
                            // during the 300 ms wait.
                            if (!TextUtils.isEmpty(downloadUrl) && productName!=null&&productName.listener!=null){
                                YPDownLoadManager.getInstance(AppHelper.getApplication()).resetListner(downloadUrl, productName.listener);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.getInstance();
        LogUtils.e("xxx","onrestart");
    }



    @Override
    protected void onPause() {
        super.onPause();
        Log.e("xxx","onPause");
    }

    /**
     * Receives the "get_h5_game_url" event on the main thread. It closes any loading dialog, such
     * as the one showGameLoading opens, and opens H5GameActivity with the event's URL and game id.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "get_h5_game_url")
    public void getH5GameUrl(DownloadTask message){
        // Closing the dialog is wrapped in a try block, so an exception is only printed and the
        // game page still opens.
        try {
            if (LoadingDialog.isDialogShowing()) {
                LoadingDialog.closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, "message==" + message);
        Intent intent = new Intent(PrivateServerActivity.this, H5GameActivity.class);
        intent.putExtra("url", message.getUrl());
        intent.putExtra("gameId", message.getGameId());
        startActivity(intent);
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "show_game_loading")
    public void showGameLoading(String message){
        LogUtils.d(TAG,"showGameLoading--------------");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.showDialog(PrivateServerActivity.this,"");
            }
        });

    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "network_close_dialog")
    public void closeGameLoading(String message){
        LogUtils.d(TAG,"closeGameLoading--------------");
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
                MessageDialog.showDialog(PrivateServerActivity.this,"");
            }
        });
    }

}
