/*
 * Binds search rows for hot-commented games: the name, the short description, a score tag on the
 * game image, and the image itself. The constructor takes the AppComponent and image loader from
 * the application, which must be a BaseApplication. bindItem uses them to load each picture into
 * the tag view.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.SearchHotCommentResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.text.DecimalFormat;
import java.util.List;

import net.wujingchao.android.view.SimpleTagImageView;

public class HotCommentAdapter extends BaseQuickAdapter<SearchHotCommentResult.DataBeanX.DataBean, BaseViewHolder> {

    private AppComponent appComponent;
    private ImageLoader imageLoader;

    public HotCommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchHotCommentResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotCommentResult.DataBeanX.DataBean item) {
        bindItem(helper, item);
    }

    /**
     * The "0" pattern keeps no decimals and rounds half-even. A score of "8.6" therefore shows as
     * "9分", and "8.5" shows as "8分".
     */
    DecimalFormat scoreFormat = new DecimalFormat("0");

    protected void bindItem(BaseViewHolder helper, SearchHotCommentResult.DataBeanX.DataBean item) {

        // One view serves both as the target for the game picture and as the holder of the score
        // tag.
        SimpleTagImageView simpleTagImageView = helper.getView(R.id.rcv_hotcomment_game_icon);
        TextView tvGameName = helper.getView(R.id.rcv_hotcomment_game_name);
        TextView tvGameDescribe = helper.getView(R.id.rcv_hotcomment_game_describe);


        // Both texts are set on every bind, overwriting whatever a recycled row showed.
        tvGameName.setText(item.getGamename());
        tvGameDescribe.setText(item.getShortdesc());

        // A missing or empty score shows no score; a non-numeric one throws NumberFormatException.
        Double score = TextUtils.isEmpty(item.getScore()) ? null : Double.valueOf(item.getScore());
        simpleTagImageView.setTagText(score == null ? "" : scoreFormat.format(score) + "分");

        // The placeholder and the error image are both the default background, so a slow or
        // failing URL still shows that background.
        if (!TextUtils.isEmpty(item.getPictures())) {
            // Load with the current activity if there is one, else with the application
            imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(),
                    GlideImageConfig
                            .builder()
                            .url(item.getPictures())
                            .placeholder(R.drawable.ic_hotcomment_default_bg)
                            .errorPic(R.drawable.ic_hotcomment_default_bg)
                            .cacheStrategy(3)
                            .imageView(simpleTagImageView)
                            .build());
        } else {
            // The blank drawable replaces whatever image the recycled view held before the default
            // background resource is set.
            simpleTagImageView.setImageDrawable(new BitmapDrawable());
            simpleTagImageView.setImageResource(R.drawable.ic_hotcomment_default_bg);
        }

    }
}
