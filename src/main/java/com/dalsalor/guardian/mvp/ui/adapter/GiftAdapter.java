/*
 * Binds gift-pack rows: the claim status and coupon state, the remaining count, usage method,
 * name, expiry and contents. For gifts limited to some platforms it also builds a row of platform
 * icons. The constructor takes the image loader from the application's AppComponent, so the
 * context's application must be a BaseApplication, and bindItem uses that loader for each platform
 * icon. Taps on the coupon view reach the owner through the adapter's child-click listener.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.GiftResult;
import com.dalsalor.guardian.mvp.ui.widget.CouponsView;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.text.DecimalFormat;
import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftResult.DataBean, BaseViewHolder> {

    private Context context;
    private boolean isExpanded = false;
    private AppComponent appComponent;
    private ImageLoader imageLoader;

    public GiftAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<GiftResult.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftResult.DataBean item) {
        bindItem(helper, item);
    }


    DecimalFormat decimalFormat = new DecimalFormat("0.0");


    protected void bindItem(BaseViewHolder helper, GiftResult.DataBean item) {
        LinearLayout layoutgift = helper.getView(R.id.layout_gameinfo_platform);
        CouponsView couponsView = helper.getView(R.id.view_gift_right);
        ImageView imageView = helper.getView(R.id.btn_gameinfo_gift_content);
        TextView tvGiftStatus = helper.getView(R.id.tv_gameinfo_gift);
        TextView gameResidue = helper.getView(R.id.tv_game_residue);
        TextView gameInfoWay = helper.getView(R.id.tv_gameinfo_way);

        // A remaining number of exactly "0" takes priority over the claim status. The row then
        // reads "已领完" (all claimed) and the coupon is selected yet left enabled. Any other number,
        // including null or empty, falls through to the status check below.
        if ("0".equals(item.getNumber())) {
            tvGiftStatus.setText("已领完");
            couponsView.setSelected(true);
            couponsView.setEnabled(true);
        } else {
            // Status 1 means already claimed and disables the coupon; an available gift resets the
            // text and re-enables it, as a recycled row may have shown another gift.
            if (1 == item.getStatus()) {
                tvGiftStatus.setText("已领取");
                couponsView.setSelected(true);
                couponsView.setEnabled(false);
            } else {
                tvGiftStatus.setText("领取");
                couponsView.setSelected(false);
                couponsView.setEnabled(true);
            }
        }

        // A null or empty number shows "0". For example, a number of "" shows 0 here, while the
        // status text above still comes from getStatus.
        gameResidue.setText(!TextUtils.isEmpty(item.getNumber()) && item.getNumber() != null ? item.getNumber() : "0"
        );

        // Registers the coupon view with BaseQuickAdapter, so taps on it go to the item-child
        // click listener rather than the row's item click.
        helper.addOnClickListener(R.id.view_gift_right);
        // The labels are prefixed "使用方法：" (usage), "有效期至：" (valid until) and "礼包内容：" (contents). A
        // null field is concatenated as the text "null".
        gameInfoWay.setText("使用方法：" + item.getMethod());
        helper.setText(R.id.tv_gameinfo_gift_name, item.getName())
                .setText(R.id.tv_gameinfo_gift_time, "有效期至：" + item.getEnd_time())
                .setText(R.id.tv_gameinfo_gift_content, "礼包内容：" + item.getContent());
        // Only an allplatform value of 2 shows the platform strip; every other value hides it.
        if(item.getAllplatform()==2){
            layoutgift.setVisibility(View.VISIBLE);

            // The strip must be cleared first, because a recycled row still holds the icons of the
            // gift it showed before; without this, icons would pile up.
            layoutgift.removeAllViews();
            if(item.getPlatform().size()>0){
                for (int i = 0; i < item.getPlatform().size(); i++) {
                    // Each RoundImageView is inflated with no parent, so the root's layout
                    // attributes are dropped and addView gives it the LinearLayout's default
                    // params.
                    RoundImageView itemView = (RoundImageView) LayoutInflater.from(context).inflate(R.layout.view_gameinfo_platform_img, null);

                    imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(),
                            GlideImageConfig
                                    .builder()
                                    .url(item.getPlatform().get(i).getIcon())
                                    .cacheStrategy(3)
                                    .imageView(itemView)
                                    .build());

                    layoutgift.addView(itemView);
                }
            }
        }else{
            layoutgift.setVisibility(View.GONE);
        }

    }

}
