/*
 * Lays out one cell per platform name string. Each cell shows the name and, when a matching
 * platform entry is found, that platform's discount and icon. The platform list passed to the
 * constructor serves both as the lookup table for bindItem and as the column count. Each time a
 * cell attaches under a StaggeredGridLayoutManager, onViewAttachedToWindow resizes it so the
 * columns share the width. The context must be an Activity for that width calculation, and its
 * application must be a BaseApplication for the image loader.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.VipResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.text.DecimalFormat;
import java.util.List;

public class VipMoneyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private AppComponent appComponent;
    private ImageLoader imageLoader;
    /**
     * Lookup table for bindItem, matched by platform name against each data string.
     */
    private List<VipResult.DataBeanX.Result.Platform> platforms;
    private Context context;
    /**
     * Number of platforms. adjustItemWidth divides the width by 1 or 2 for counts of 1 and 2, and
     * by 3 for any other count.
     */
    private int columnCount = 1;

    public VipMoneyAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data, List<VipResult.DataBeanX.Result.Platform> platf) {
        super(layoutResId, data);
        this.context = context;
        if(platforms==null){
            platforms=platf;

        }
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
        // platf must be non-null here, because its size sets the column count.
        this.columnCount = platf.size();

    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This runs on every attach, so a recycled cell gets its width set again.
        if (isStaggeredItem(holder)) {
            adjustItemWidth(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    // Splits the available width evenly over one, two or three platform columns
    protected void adjustItemWidth(RecyclerView.ViewHolder holder, int position) {

            if (columnCount == 1) {
                Log.e("xxx", "1");
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                        .getLayoutParams();
                // The width is the window width minus 48 pixels and minus dip2px(context, 96). For
                // example, a window of 1080 with dip2px returning 288 gives 744.
                lp.width = ScreenTools.getWindowsWidth((Activity) context) - 48 - ScreenTools.dip2px(context,96);
                holder.itemView.setLayoutParams(lp);
            } else if (columnCount == 2) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                        .getLayoutParams();
                // The same width is halved: in the example above, 744 becomes 372 per cell.
                lp.width = (ScreenTools.getWindowsWidth((Activity) context) - 48 - ScreenTools.dip2px(context,96)) / 2;
                holder.itemView.setLayoutParams(lp);
            } else {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                        .getLayoutParams();
                // Reached for three platforms, and also for zero or more than three; in the
                // example, 744 becomes 248.
                lp.width = (ScreenTools.getWindowsWidth((Activity) context) - 48 - ScreenTools.dip2px(context,96)) / 3;
                holder.itemView.setLayoutParams(lp);
            }

    }

    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    protected void bindItem(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_level, item);
        // Walks the platforms until a name equals the item. Entries before the match hide the
        // discount and icon, and the match shows them again and stops the loop. With no match they
        // stay hidden. An empty list leaves the recycled row's state as it was.
        for (int i = 0; i < platforms.size(); i++) {
            if (platforms.get(i).getName().equals(item)) {


                helper.getView(R.id.tv_platfrom_discount).setVisibility(View.VISIBLE);
                // The discount string is multiplied by ten for the 折 label. For example, "0.85"
                // becomes 8.5 and shows as "8.5折".
                Double discount = Double.parseDouble(platforms.get(i).getDiscount())*10;

                helper.setText(R.id.tv_platfrom_discount, decimalFormat.format(discount) + "折");
                helper.getView(R.id.iv_icon_platform).setVisibility(View.VISIBLE);
                imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(),
                        GlideImageConfig
                                .builder()
                                .url(platforms.get(i).getIcon())
                                .cacheStrategy(3)
                                .imageView(helper.getView(R.id.iv_icon_platform))
                                .build());
                break;

            } else {
                helper.getView(R.id.tv_platfrom_discount).setVisibility(View.GONE);
                helper.getView(R.id.iv_icon_platform).setVisibility(View.GONE);

            }
        }

    }


}
