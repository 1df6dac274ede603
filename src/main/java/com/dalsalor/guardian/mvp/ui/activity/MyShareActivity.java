/*
 * Shows the user's earnings and referred users in two tabs over a ViewPager, and shares a
 * promotion link from the title bar's right icon. A signed-out user is sent to login. With no
 * sub-channel a share page URL is built from app and session values and opened in WebActivity;
 * otherwise the presenter is asked for the link. showSharePopup takes the link from a BaseResult
 * and opens a bottom popup offering copy to clipboard, QQ and QZone through ShareSDK, and WeChat
 * chat or timeline through the WeChat SDK. The WeChat API object is created in initData, which
 * must run before either WeChat option is tapped.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.GuardianBaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerShareComponent;
import com.dalsalor.guardian.di.module.ShareModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.CommonUtils;
import com.dalsalor.guardian.app.utils.SessionUtils;
import com.dalsalor.guardian.app.utils.WindowUtils;
import com.dalsalor.guardian.mvp.contract.ShareContract;
import com.dalsalor.guardian.mvp.presenter.SharePresenter;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.ui.adapter.SharePagerAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShareActivity extends GuardianBaseActivity<SharePresenter> implements ShareContract.ShareView {

    @BindView(R.id.top_back_btn)
    ImageView mBackTv;
    @BindView(R.id.img_right_title)
    ImageView mRightImg;
    @BindView(R.id.layout_right_title)
    LinearLayout mRightLayout;
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tablayout_share)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager_share)
    ViewPager mViewPager;
    @BindView(R.id.tv_type_earnings)
    TextView mEarningsTv;
    @BindView(R.id.tv_type_user)
    TextView mUserTv;

    /**
     * Created in initData and used by both WeChat share handlers to send their requests.
     */
    private IWXAPI wxApi;
    private View popupView;
    /**
     * Rebuilt on each showSharePopup call; the copy handler dismisses whichever popup was built
     * last.
     */
    private PopupWindow popupWindow;

    SharePagerAdapter pagerAdapter;
    /**
     * Tab labels in pager order, earnings first and users second.
     */
    private List<String> tabTitles;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerShareComponent.builder()
                .appComponent(appComponent)
                .shareModule(new ShareModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_my_share;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        mTitleTv.setText("我的收益");
        initTabTitles();
        // The titles are filled just before this, since the adapter receives the list when it is
        // constructed.
        pagerAdapter = new SharePagerAdapter(getSupportFragmentManager(), getTabTitles());
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("我的收益");
        tabTitles.add("我的用户");
    }

    /**
     * Never returns null: when initTabTitles has not run, an empty list is created and kept.
     */
    public List<String> getTabTitles() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        return tabTitles;
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        // Every message is shown as a success toast, including the share-failed text sent by the
        // share listener.
        Toasty.success(this,message).show();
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

    @OnClick({R.id.top_back_btn, R.id.img_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.img_right_title:
                shareLink();
                break;
        }
    }

    public void shareLink() {
        if (!GuardianApplication.isLoggedIn()) {
            launchActivity(new Intent(this, LoginActivity.class));
        } else {
            // Without a sub-channel the share page opens in a web view; otherwise the link is requested from the server
            if (Constant.subChannelId == 0) {
                String id = GuardianApplication.getUserInfo().getId();
                String phone = GuardianApplication.getUserInfo().getPhone();
                String token = GuardianApplication.getUserInfo().getToken();
                String cookie = CommonUtils.encode(SessionUtils.getCookie());
                // Path segments in order: channel id, user id, the sub-channel id (0 in this
                // branch), a fixed 1, app version code, phone, token and the session cookie passed
                // through CommonUtils.encode.
                String shareUrl = "https://promo.example/#/promotion/share/" + AppParamsUtils.getCid() + "/" + id + "/" + Constant.subChannelId + "/1/" + AppParamsUtils.getVersionCode() + "/" + phone + "/" + token + "/" + cookie;
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", shareUrl);
                intent.putExtra("isShare", true);
                // The link travels as the url extra with isShare set true, and putSourcePageId
                // tags the intent with source page id "24".
                putSourcePageId(intent, "24");
                launchActivity(intent);
            } else {
                mPresenter.requestShareLink();
            }
        }

    }

    @Override
    public void showSharePopup(final BaseResult data) {
        // No popup is built without a result, or when mTabLayout is null because the bound views
        // are gone.
        if (data==null || mTabLayout ==null)return;
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_shared,null);


        // QQ and QZone share these same params: a fixed title and text with the received link as
        // the title URL.
        cn.sharesdk.framework.Platform.ShareParams qqParams = new cn.sharesdk.framework.Platform.ShareParams();
        qqParams.setTitle("手游折扣充值平台");
        qqParams.setTitleUrl(data.getData());
        qqParams.setText("海量游戏可直接在App内进行折扣充值");

        TextView tvLink = popupView.findViewById(R.id.tv_show_link);
        tvLink.setText(data.getData());
        TextView tvPaste = popupView.findViewById(R.id.tv_paste_link);
        // Captured as final so both WeChat handlers can use the link as their web page URL.
        final String copyLink = data.getData();
        tvPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) MyShareActivity.this.getSystemService(MyShareActivity.this.CLIPBOARD_SERVICE);
                    // Copies the full link from the result, then confirms with a toast and closes
                    // the popup.
                    cmb.setText(data.getData());
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager)MyShareActivity.this.getSystemService(MyShareActivity.this.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, data.getData()));
                }
                Toast.makeText(getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();

            }
        });


        // Shared by the QQ and QZone handlers; success and failure both report through
        // showMessage, and a cancel does nothing.
        final PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showMessage("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showMessage("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        };
        popupView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.sharesdk.framework.Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(listener);
                // Shares through ShareSDK's QQ platform with the listener above attached first, so
                // the result is reported.
                qq.share(qqParams);
            }
        });

        popupView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = copyLink;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "手游折扣充值平台";
                msg.description = "海量游戏可直接在App内进行折扣充值";
                // The launcher icon is decoded and scaled to 150 by 150 pixels, then turned into
                // thumbnail bytes by ShareProfitActivity.bitmapToBytes.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = ShareProfitActivity.bitmapToBytes(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id appends the current time in milliseconds, so each share
                // request carries its own id.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // WXSceneSession sends the page to a WeChat chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        });

        // Same message as the WeChat handler above; only the scene differs.
        popupView.findViewById(R.id.rl_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = copyLink;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "手游折扣充值平台";
                msg.description = "海量游戏可直接在App内进行折扣充值";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                thumb.recycle();
                msg.thumbData = ShareProfitActivity.bitmapToBytes(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // WXSceneTimeline posts the page to the WeChat timeline instead of a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        });

        popupView.findViewById(R.id.rl_kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(listener);
                qzone.share(qqParams);
            }
        });

        // Full width, content height, and focusable, so the popup takes key events such as back,
        // which dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the window that holds mViewPager, with no offset.
        popupWindow.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
        // Dim the screen behind the popup until it is dismissed
        WindowUtils.setBackgroundAlpha(MyShareActivity.this, 0.5f);
        // Restores full opacity on every dismissal, whether by the copy button, back or an outside
        // touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(MyShareActivity.this, 1f);
            }
        });

    }

}
