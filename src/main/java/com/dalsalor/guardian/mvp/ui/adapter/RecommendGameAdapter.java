/*
 * Binds recommended entries to rows in two modes chosen by the item's type. Type "2" is a game
 * row: tags, description, a discount or points-rebate badge, an icon and a banner picture. Any
 * other type is a product row, handled per goodstype: "2" shows a "热评" badge, "1" shows a price,
 * and "3" reuses the game badge rules. The listType given to the constructor controls the badges:
 * "2" suppresses the discount badge and only "1" allows the rebate text. Every branch sets the
 * visibility of shared views because rows are recycled between modes.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.RecommentResult;
import com.dalsalor.guardian.mvp.ui.widget.TagContainerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.text.DecimalFormat;
import java.util.List;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;

public class RecommendGameAdapter extends BaseQuickAdapter<RecommentResult.Data.Game, BaseViewHolder> {
    private ImageLoader imageLoader;
    private AppComponent appComponent;
    /**
     * Fixed per adapter: "1" enables the rebate badge and "2" hides the discount badge; any other
     * value shows discounts but never rebates.
     */
    private String listType;
    /**
     * One decimal place, e.g. 8.5 formats as "8.5" and 10.0 as "10.0".
     */
    DecimalFormat ratioFormat = new DecimalFormat("0.0");
    /**
     * No decimals; DecimalFormat rounds HALF_EVEN by default, so 12.5 shows "12".
     */
    DecimalFormat integerFormat = new DecimalFormat("0");//整数类型


    public RecommendGameAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<RecommentResult.Data.Game> data, String type) {
        super(layoutResId, data);
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
        listType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommentResult.Data.Game item) {
        // Called by BaseQuickAdapter for each bound row; delegates so a subclass can override
        // bindGame.
        bindGame(helper, item);
    }

    protected void bindGame(BaseViewHolder helper, RecommentResult.Data.Game item) {
        ImageView ivIcon = helper.getView(R.id.rcv_game_icon);
        ImageView ivImage = helper.getView(R.id.rcv_game_image);
        TextView tvProfit1 = helper.getView(R.id.tv_game_profit1);
        TextView tvProfit = helper.getView(R.id.tv_game_profit);
        TagContainerView tvTag = helper.getView(R.id.tag_game_list);
        // Reset to visible for every row, because the branches below hide it and a recycled row
        // would otherwise keep it hidden.
        tvProfit1.setVisibility(View.VISIBLE);
        helper.setText(R.id.rcv_game_name, item.getGamename());
        // Clears the icon from the recycled row. The fallback branches below set a background
        // rather than an image, so without a URL the image stays this blank drawable.
        ivIcon.setImageDrawable(new BitmapDrawable());
        // Compares against the literal, so a null type is handled and goes to the product branch.
        if ("2".equals(item.getType())) {
            if ((null != item.getTaglist()) && item.getTaglist().size() > 0) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setTags(item.getTaglist());
                // Tags are limited to a single line.
                tvTag.setMaxLines(1);
            } else {
                tvTag.setVisibility(View.GONE);
            }
            helper.setText(R.id.rcv_game_desc, item.getShortdesc());

            // Only paid games (ispay 1) get a badge; every other value makes the badge area
            // invisible.
            if (item.getIspay() == 1) {
                // show_discount 1 takes the discount path; any other value takes the rebate path.
                if (1 == item.getShow_discount()) {
                    if ("2".equals(listType)) {
                        helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
                    } else {
                        // An empty or "0" discount is treated as "1"; the factor is multiplied by
                        // 10, so "0.85" gives 8.5 and "8.5折", and the fallback gives "10.0折". A
                        // non-numeric value throws NumberFormatException.
                        Double discount = Double.parseDouble((!TextUtils.isEmpty(item.getDiscount()) && !"0".equals(item.getDiscount())) ? item.getDiscount() : "1") * 10;
                        String profitStr = ratioFormat.format(discount) + "折";

                        tvProfit1.setVisibility(View.VISIBLE);
                        tvProfit.setTextSize(12);
                        tvProfit.setText(profitStr);
                        helper.getView(R.id.layout_recommend_descount).setVisibility(View.VISIBLE);
                    }
                } else {
                    // The rebate text uses only tvProfit, so the companion view is hidden.
                    tvProfit1.setVisibility(View.GONE);
                    if ("1".equals(listType)) {
                        // Only the exact string "0.000" counts as no rebate; "0" or "0.00" pass
                        // this check and show a rebate of 0.
                        if (!TextUtils.isEmpty(item.getFirstrebate()) && !"0.000".equals(item.getFirstrebate())) {
                            helper.getView(R.id.layout_recommend_descount).setVisibility(View.VISIBLE);
                            tvProfit.setTextSize(8);
                            // The rebate fraction is multiplied by 100 to give points per unit
                            // charged, e.g. "0.05" gives 5 and the text "每充1元送5积分", drawn at size
                            // 8.
                            String profitStr = "每充1元送" + integerFormat.format(Float.valueOf(item.getFirstrebate()) * 100) + "积分";//充值 * 100 -》积分
                            tvProfit.setText(profitStr);
                        } else {
                            helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.getGameicon())) {
                imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                        .url(item.getGameicon())
                        .placeholder(R.mipmap.icon_game_default)
                        .errorPic(R.mipmap.icon_game_default)
                        .cacheStrategy(3)
                        .imageView(ivIcon)
                        .build());
            } else {
                // Without an icon URL the default icon goes in as the background while the image
                // stays blank.
                ivIcon.setBackgroundResource(R.mipmap.icon_game_default);
            }

            if (!TextUtils.isEmpty(item.getPictures())) {
                imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                        .url(item.getPictures())
                        .cacheStrategy(3)
                        .imageView(ivImage)
                        .build());
            } else {
                // No banner URL leaves the banner blank, so a recycled row does not show another
                // game's picture.
                ivImage.setImageDrawable(new BitmapDrawable());
            }

        } else {
            // Product rows hide the tags and the companion badge view; the goodstype branches then
            // set pictures, icon and badge.
            helper.setText(R.id.rcv_game_desc, item.getShortdesc());
            tvProfit1.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            // Other goodstype values leave the images and the price text as the recycled row had
            // them. Types 1 and 2 always show their badge, at size 12.
            if ("2".equals(item.getGoodstype())) {
                // Product type 2 falls back to bg_home_serivce for the banner and
                // ic_product_service for the icon background.
                if (!TextUtils.isEmpty(item.getPictures())) {
                    imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                            .url(item.getPictures())
                            .cacheStrategy(3)
                            .imageView(ivImage)
                            .build());
                } else {
                    ivImage.setImageResource(R.drawable.bg_home_serivce);
                }

                if (!TextUtils.isEmpty(item.getGameicon())) {
                    imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                            .url(item.getGameicon())
                            .placeholder(R.mipmap.icon_game_default)
                            .errorPic(R.mipmap.icon_game_default)
                            .cacheStrategy(3)
                            .imageView(ivIcon)
                            .build());
                } else {
                    ivIcon.setBackgroundResource(R.drawable.ic_product_service);
                }
                tvProfit.setTextSize(12);
                // Product type 2 always shows the fixed "热评" badge.
                tvProfit.setText("热评");
                helper.getView(R.id.layout_recommend_descount).setVisibility(View.VISIBLE);
            } else if ("1".equals(item.getGoodstype())) {

                if (!TextUtils.isEmpty(item.getPictures())) {
                    imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                            .url(item.getPictures())
                            .cacheStrategy(3)
                            .imageView(ivImage)
                            .build());
                } else {
                    // Product type 1 falls back to bg_home_product for the banner and
                    // ic_product_name for the icon background.
                    ivImage.setImageResource(R.drawable.bg_home_product);
                }

                if (!TextUtils.isEmpty(item.getGameicon())) {
                    imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                            .url(item.getGameicon())
                            .placeholder(R.mipmap.icon_game_default)
                            .errorPic(R.mipmap.icon_game_default)
                            .cacheStrategy(3)
                            .imageView(ivIcon)
                            .build());
                } else {
                    ivIcon.setBackgroundResource(R.drawable.ic_product_name);
                }
                tvProfit.setTextSize(12);
                // The price is shown as given with a "¥" prefix, e.g. money "12.00" shows
                // "¥12.00".
                tvProfit.setText("¥" + item.getMoney());
                helper.getView(R.id.layout_recommend_descount).setVisibility(View.VISIBLE);
            } else if ("3".equals(item.getGoodstype())) {
                if (item.getIspay() == 1) {
                    if (1 == item.getShow_discount()) {
                        if ("2".equals(listType)) {
                            helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
                        } else {
                            Double discount = Double.parseDouble((!TextUtils.isEmpty(item.getDiscount()) && !"0".equals(item.getDiscount())) ? item.getDiscount() : "1") * 10;
                            String profitStr = ratioFormat.format(discount) + "折";

                            tvProfit1.setVisibility(View.VISIBLE);
                            tvProfit.setTextSize(12);
                            tvProfit.setText(profitStr);
                            helper.getView(R.id.layout_recommend_descount).setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvProfit1.setVisibility(View.GONE);
                        if ("1".equals(listType)) {
                            if (!TextUtils.isEmpty(item.getFirstrebate()) && !"0.000".equals(item.getFirstrebate())) {
                                helper.getView(R.id.layout_recommend_descount).setVisibility(View.VISIBLE);
                                tvProfit.setTextSize(8);
                                String profitStr = "每充1元送" + integerFormat.format(Float.valueOf(item.getFirstrebate()) * 100) + "积分";//充值 * 100 -》积分
                                tvProfit.setText(profitStr);
                            } else {
                                helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
                            }
                        } else {
                            helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    helper.getView(R.id.layout_recommend_descount).setVisibility(View.INVISIBLE);
                }

                // Banner and icon fallbacks here match product type 1: bg_home_product and
                // ic_product_name.
                if (!TextUtils.isEmpty(item.getPictures())) {
                    imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                            .url(item.getPictures())
                            .cacheStrategy(3)
                            .imageView(ivImage)
                            .build());
                } else {
                    ivImage.setImageResource(R.drawable.bg_home_product);
                }

                if (!TextUtils.isEmpty(item.getGameicon())) {
                    imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                            .url(item.getGameicon())
                            .placeholder(R.mipmap.icon_game_default)
                            .errorPic(R.mipmap.icon_game_default)
                            .cacheStrategy(3)
                            .imageView(ivIcon)
                            .build());
                } else {
                    ivIcon.setBackgroundResource(R.drawable.ic_product_name);
                }
            }
        }
    }

}
