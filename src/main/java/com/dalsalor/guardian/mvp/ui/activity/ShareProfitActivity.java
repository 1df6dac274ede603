/*
 * Shows the user's share link and commission rates, and shares the link to QQ, Qzone, WeChat
 * friends or WeChat Moments through ShareSDK. initData calls submitShare and loadShareInfo, then
 * reloads the link every minute. The presenter answers through showShareLink, onLinkLoaded,
 * showShareProfit and the error callbacks. Share and copy taps are refused until onLinkLoaded sets
 * linkLoaded. Each share sets shareType for the reward claim: QQ and Qzone claim from the listener
 * at once, while the WeChat targets store the type in preferences for onRestart to claim and
 * clear. onDestroy stops the refresh.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.GuardianBaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.ScheduledTask;
import com.dalsalor.guardian.di.component.DaggerShareComponent;
import com.dalsalor.guardian.di.module.ShareModule;
import com.dalsalor.guardian.mvp.contract.ShareContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ShareProfitResult;
import com.dalsalor.guardian.mvp.presenter.ShareProfitPresenter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 分享赚钱的页面
 */

public class ShareProfitActivity extends GuardianBaseActivity<ShareProfitPresenter> implements ShareContract.View {

    @BindView(R.id.top_back_btn)
    ImageView       mTopBackBtn;
    @BindView(R.id.top_title_tv)
    TextView        mTopTitleTv;
    @BindView(R.id.rl_weixin)
    RelativeLayout  mRlWeixin;
    @BindView(R.id.rl_pyq)
    RelativeLayout  mRlpyq;
    @BindView(R.id.rl_qq)
    RelativeLayout  mRlQq;
    @BindView(R.id.rl_kj)
    RelativeLayout  mRlKj;
    @BindView(R.id.rl_first)
    RelativeLayout  mRlFirst;
    @BindView(R.id.rl_second)
    RelativeLayout  mRlSecond;
    @BindView(R.id.rl_thrid)
    RelativeLayout  mRlThrid;
    /**
     * Its current text is the link used by every share and by the copy action, so whatever the
     * latest refresh set is what gets shared.
     */
    @BindView(R.id.tv_show_link)
    TextView        mTvShowLink;
    @BindView(R.id.tv_paste_link)
    TextView        mTvPasteLink;
    @BindView(R.id.tv_first_money)
    TextView        mTvFirstMoney;
    @BindView(R.id.tv_second_money)
    TextView        mTvSecondMoney;
    @BindView(R.id.tv_hot_money)
    TextView        mTvHotMoney;
    @BindView(R.id.layout_right_title)
    LinearLayout    mRightLayout;
    @BindView(R.id.tv_text_charge)
    TextView        mTextTv;
    @BindView(R.id.ll_top)
    LinearLayout    mLlTop;
    @BindView(R.id.layou_profit_values)
    LinearLayout    mProfitLayout;
    @BindView(R.id.tv_profit_tips)
    TextView        mTipsTv;

    /**
     * Read from preferences in initData. "2" hides the right-title entry, and only "1" selects the
     * charged wording of the share text in onViewClicked.
     */
    private String rechargeStatus;
    private IWXAPI wxApi;

    /**
     * Set only by onLinkLoaded and never reset. Once one link has loaded, sharing stays enabled
     * even if later refreshes bring nothing, using the last link shown.
     */
    private boolean linkLoaded = false;
    /**
     * Null until initData creates it, hence the check in onDestroy.
     */
    private ScheduledTask scheduler;
    /**
     * Counts refresh runs only for the debug log inside the scheduled task.
     */
    int refreshCount = 0;

    /**
     * 分享类型
     */
    private String shareType = "3";

    /**
     * One listener serves all four platforms. It reads shareType when the callback fires, so it
     * reports the value set by the most recent tap ("4" for QQ and WeChat friends, "3" for Qzone
     * and Moments, "3" before any tap). Complete, error and cancel are handled the same way, so a
     * claim or stored type follows any outcome, not only a finished share.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String,
                Object> hashMap) {
                // QQ and Qzone claim right away. The WeChat targets only store the type, and
                // onRestart claims it once this activity comes back to the foreground.
                if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone
                        .NAME)) {
                    //领取奖励
                    mPresenter.claimReward(shareType);
                } else {
                    //暂存分享类型
                    SpUtils.putString(ShareProfitActivity.this, "ShareType", shareType);
                }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Same branch as onComplete, so a failed share still claims or stores the type.
            if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                //领取奖励
                mPresenter.claimReward(shareType);
            } else {
                //暂存分享类型
                SpUtils.putString(ShareProfitActivity.this, "ShareType", shareType);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // A cancelled share is treated like a completed one as well.
            if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
                //领取奖励
                mPresenter.claimReward(shareType);
            } else {
                //暂存分享类型
                SpUtils.putString(ShareProfitActivity.this, "ShareType", shareType);
            }
        }
    };

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // ShareModule gets this activity as its view, so presenter results arrive in the show and
        // onLinkLoaded callbacks below.
        DaggerShareComponent.builder().appComponent(appComponent).shareModule(new ShareModule(this)).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_share_profit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTopTitleTv.setText("分享赚");
        mRightLayout.setVisibility(View.VISIBLE);
        // Both requests start together. Sharing stays blocked by linkLoaded until the presenter
        // calls onLinkLoaded.
        mPresenter.submitShare();
        mPresenter.loadShareInfo();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        rechargeStatus = SpUtils.getString(this, "rechargeStatus");
        LogUtils.getInstance();
        LogUtils.d(TAG, "rechargeStatus==" + rechargeStatus);
        // isEmpty already covers null; when the preference is missing the switch is skipped and
        // the entry keeps the VISIBLE set above.
        if (!TextUtils.isEmpty(rechargeStatus) && rechargeStatus != null) {
            // "1" and "3" keep the entry visible, "2" hides it, and any other value leaves it
            // visible from the earlier call.
            switch (rechargeStatus) {
                case "1":
                    mRightLayout.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    mRightLayout.setVisibility(View.GONE);
                    break;
                case "3":
                    mRightLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // linkLoaded is always false on first initData, so the refresh is always scheduled; it
        // runs immediately and then every minute until onDestroy shuts it down.
        if (!linkLoaded) {
            // 每分钟重新获取分享链接
            scheduler = new ScheduledTask(2,1);
            // With an initial delay of 0 the first run repeats the loadShareInfo call made just
            // above, and later runs follow one minute apart.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loadShareInfo();
                    LogUtils.getInstance();
                    LogUtils.d("1111", refreshCount + "");
                    refreshCount++;
                }
            }, 0, 1, TimeUnit.MINUTES);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.success(this, message).show();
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
    protected void onDestroy() {
        if (scheduler != null) {
            // Stops the minute-by-minute link refresh started in initData.
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind view
        ButterKnife.bind(this);

    }

    @OnClick({R.id.rl_weixin, R.id.rl_pyq, R.id.rl_qq, R.id.rl_kj, R.id.top_back_btn, R.id
            .tv_paste_link, R.id.layout_right_title})
    public void onViewClicked(View view) {
        // These params are built on every tap, even for back and copy, and only the QQ and Qzone
        // cases use them.
        Platform.ShareParams shareParams = new Platform.ShareParams();

        String _appName = "";
        try {
            //得到AppName
            _appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        } catch (Exception e) {
            LogUtils.d(TAG, "");
        }
        String appName = "";
        // If the label lookup throws or gives empty text, the fixed platform name becomes the
        // share title instead.
        if (TextUtils.isEmpty(_appName)) {
            appName = "手游折扣充值平台";
        } else {
            appName = _appName;
        }
        String shareTitleStr = "";
        // Only status "1" picks the charged tips string; null, "2", "3" or any other value gets
        // the uncharged one.
        if ("1".equals(rechargeStatus)) {
            shareTitleStr = getResources().getString(R.string.stirng_share_charge_tips);
        } else {
            shareTitleStr = getResources().getString(R.string.stirng_share_uncharge_tips);
        }
        shareParams.setTitle(appName);
        shareParams.setText(shareTitleStr);
        // Every URL field uses the link text as currently shown, so a share before the first load
        // would carry the layout's placeholder; the linkLoaded checks below guard that.
        shareParams.setTitleUrl(mTvShowLink.getText().toString()); // 标题的超链接
        shareParams.setSite(mTvShowLink.getText().toString());    // 网站链接
        shareParams.setSiteUrl(mTvShowLink.getText().toString());
        shareParams.setUrl(mTvShowLink.getText().toString());
        // Used only as the text of the WeChat shares below. It carries the link as it is shown
        // now.
        String miniShareTitle = "海量游戏折扣充值，下载APP即享" + mTvShowLink.getText().toString();

        switch (view.getId()) {
            case R.id.layout_right_title:
                // Opens MyShareActivity and closes this one; finishing also reaches onDestroy,
                // which stops the refresh.
                launchActivity(new Intent(this, MyShareActivity.class));
                finish();
                break;
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_paste_link:
                // The copy event is reported before the linkLoaded check, so taps made before the
                // link loads are counted too. The QQ and Qzone events below follow the same order.
                ReportManager.sendAppEvent("Share", "cikCopyUrl", sourcePageId, "");
                if (!linkLoaded) {
                    Toasty.info(this, "正在获取分享链接").show();
                    return;
                }
                // On these versions the clipboard service extends the older text-only
                // ClipboardManager, so the cast holds and setText stores plain text.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    cmb.setText(mTvShowLink.getText().toString());
                } else {
                    //noinspection deprecation
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, mTvShowLink.getText()
                            .toString());
                    cmb.setPrimaryClip(clipData);
                }
                Toast.makeText(getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_qq:
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "QQ", sourcePageId));
                if (!linkLoaded) {
                    Toasty.info(this, "正在获取分享链接").show();
                    return;
                }
                // shareType must be set before share() because the listener reads it when the
                // platform calls back.
                shareType = "4";
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(shareListener);
                qq.share(shareParams);
                break;
            case R.id.rl_kj:
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "Qzone", sourcePageId));
                if (!linkLoaded) {
                    Toasty.info(this, "正在获取分享链接").show();
                    return;
                }
                shareType = "3";
                shareParams.setUrl(mTvShowLink.getText().toString());
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(shareListener);
                qzone.share(shareParams);
                break;
            case R.id.rl_weixin:
            case R.id.rl_pyq:
                // Unlike the other targets, the WeChat events are reported only after this check
                // passes, so blocked taps are not counted.
                if (!linkLoaded) {
                    Toasty.info(this, "正在获取分享链接").show();
                    return;
                }
                // The WeChat targets get their own params: a fixed title and miniShareTitle as
                // text, in place of the app label and tips string.
                Platform.ShareParams wechatParams = new Platform.ShareParams();
                wechatParams.setTitle("手游折扣充值平台");
                wechatParams.setText(miniShareTitle);
                wechatParams.setTitleUrl(mTvShowLink.getText().toString());
                wechatParams.setSite(mTvShowLink.getText().toString());
                wechatParams.setSiteUrl(mTvShowLink.getText().toString());
                wechatParams.setUrl(mTvShowLink.getText().toString());
                if (view.getId() == R.id.rl_pyq) {
                    ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "WMoments", sourcePageId));
                    shareType = "3";
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(shareListener);
                    wechatMoments.SSOSetting(false);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.guid_view4);
                    File appDir = Environment.getExternalStorageDirectory();
                    // The name depends only on the channel id, so a file written once is reused by
                    // every later Moments share as long as it exists.
                    String fileName = "share" + AppHelper.getChannelId() + ".png";
                    File file = new File(appDir, fileName);
                    // The image is written only when missing; while the write waits for the
                    // storage permission, or when it fails, there is no file yet and nothing is
                    // shared: a later tap shares the written image.
                    if (!file.exists()) {
                        Toast.makeText(getApplicationContext(), "正在生成分享，请稍后", Toast.LENGTH_SHORT).show();
                        saveBitmap(bitmap);
                        if (!file.exists()) {
                            break;
                        }
                    }
                    // Moments is given the image file and share type 4 on top of the link fields
                    // set above.
                    wechatParams.setImagePath(file.getAbsolutePath());
                    wechatParams.setShareType(4);
                    wechatMoments.share(wechatParams);
                    break;
                }
                ReportManager.sendAppEvent(reportEvent.setHasFrom("Share", "wechat", sourcePageId));
                // Reached only for rl_weixin, because the Moments branch breaks out above.
                shareType = "4";
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(shareListener);
                wechat.share(wechatParams);
                break;
            default:
                break;
        }

    }

    @Override
    public void showShareLink(BaseResult baseResult) {

        // An empty result keeps the link already shown, so a refresh that brings nothing does not
        // blank it.
        if (!TextUtils.isEmpty(baseResult.getData())) {
            mTvShowLink.setText(baseResult.getData());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 领取奖励操作
        if (!TextUtils.isEmpty(SpUtils.getString(this, "ShareType", ""))) {
            // Clearing the stored type afterwards means each stored share is claimed on one
            // restart only.
            mPresenter.claimReward(SpUtils.getString(this, "ShareType"));
            SpUtils.putString(this, "ShareType", "");
        }
    }

    @Override
    public void showShareProfit(ShareProfitResult shareProfitResult) {
        if (shareProfitResult != null) {
            mTvFirstMoney.setText(shareProfitResult.getData().getFirstpay_commision() + "%");
            mTvSecondMoney.setText(shareProfitResult.getData().getRefillpay_commision() + "%");
            mTvHotMoney.setText(shareProfitResult.getData().getComment_commision() + "%");
            // Finds the largest of the three rates for the summary line. With first 10, refill 5
            // and comment 15, higherPayRate is 10 and topRate is 15, and the line reads 15.0%
            // because topRate is a float.
            float higherPayRate = shareProfitResult.getData().getFirstpay_commision() >
                    shareProfitResult.getData().getRefillpay_commision() ? shareProfitResult
                    .getData().getFirstpay_commision() : shareProfitResult.getData()
                    .getRefillpay_commision();
            float topRate = higherPayRate > shareProfitResult.getData().getComment_commision()
                    ? higherPayRate : shareProfitResult.getData().getComment_commision();
            mTextTv.setText(Html.fromHtml(
                    "您的收益=分享用户的充值金额的<font color=red>"+ topRate + "%</font>"));
            // A rate at or below 0.0000001, zero and negative included, counts as absent and hides
            // its row.
            if (shareProfitResult.getData().getFirstpay_commision() <= 0.0000001) {
                mRlFirst.setVisibility(View.GONE);
            } else {
                mRlFirst.setVisibility(View.VISIBLE);
            }
            if (shareProfitResult.getData().getRefillpay_commision() <= 0.0000001) {
                mRlSecond.setVisibility(View.GONE);
            } else {
                mRlSecond.setVisibility(View.VISIBLE);
            }
            if (shareProfitResult.getData().getComment_commision() <= 0.0000001) {
                mRlThrid.setVisibility(View.GONE);
            } else {
                mRlThrid.setVisibility(View.VISIBLE);
            }
            // When all three rates are absent the top block is hidden too, while the summary line
            // above still shows 0.0% for all-zero rates.
            if (shareProfitResult.getData().getFirstpay_commision() <= 0.0000001 && shareProfitResult.getData().getRefillpay_commision() <= 0.0000001 && shareProfitResult.getData().getComment_commision() <= 0.0000001) {
                //说明三个都没有
                mLlTop.setVisibility(View.GONE);

            } else {
                mLlTop.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onLinkLoaded() {
        // Called by the presenter, this unlocks every share and copy action in onViewClicked.
        linkLoaded = true;
    }

    @Override
    public void showError(String errorInfo) {
        Toasty.info(this, errorInfo).show();
    }

    @Override
    public void showProfitError(int error, String errorInfo) {
        // Code 0 hides the rate blocks and replaces the summary with a contact message. Any other
        // code requests the rates again, and the result returns either to showShareProfit or back
        // here.
        if (error == 0) {
            //设置为不显示收益
            mTvFirstMoney.setText("——");
            mTvSecondMoney.setText("——");
            mTvHotMoney.setText("——");
            mTipsTv.setVisibility(View.GONE);
            mProfitLayout.setVisibility(View.GONE);
            mTextTv.setText("推广收益请咨询您的对接人");
        } else {
            //刷新数据
            mPresenter.loadShareProfit();
        }
    }

    /**
     * bitmap to byte
     *
     * @param bitmap bitmap to convert
     * @param needRecycle whether to recycle the bitmap
     * @return byteARR
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        // PNG is lossless, so Bitmap.compress ignores the quality of 70. The bytes are already in
        // the stream when the bitmap is recycled, and closing a ByteArrayOutputStream does not
        // affect the array taken before it.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes to share<channelId>.png in external storage, the same name the Moments share reads, so
     * the two must stay in step.
     */
    protected void saveBitmap(Bitmap bitmap) {

        // RxPermissions asks the user only if the permission is not yet granted. When a dialog is
        // shown, the write runs in onNext after saveBitmap has returned, which is why the caller
        // checks for the file again.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // The value is the grant result for the single permission requested.
                        saveIfGranted((Boolean) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // When permission is denied only a toast is shown and no file is written.
                    public void saveIfGranted(Boolean granted) {
                        if (granted) {
                            // Rebuilds the same path as onViewClicked rather than receiving it, so
                            // both name rules must match.
                            File appDir = Environment.getExternalStorageDirectory();
                            String fileName = "share" + AppHelper.getChannelId() + ".png";
                            File file = new File(appDir, fileName);
                            // try-with-resources closes the stream even when compress or flush
                            // throws.
                            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                        fileOutputStream);
                                fileOutputStream.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A partial file would be taken for the image by the exists check.
                                file.delete();
                            }

                        } else {
                            Toast.makeText(ShareProfitActivity.this, getString(R.string
                                    .picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

    }

    @Override
    public void showInfo(String info) {
        // Uses the application context, like the success toast in SetPayPwdActivity, so the
        // message does not depend on this activity staying open.
        Toasty.info(getApplicationContext(), info).show();
    }
}
