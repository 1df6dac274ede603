/*
 * Binds the user's gift codes to list rows: game name, gift name prefixed with "-", end time and
 * code, plus the game icon. The icon is loaded through the app's image loader when a URL exists
 * and replaced by a default drawable otherwise, so recycled rows never keep another game's icon.
 * The charge button is registered as a child click target, and taps on it go to the adapter's
 * item-child click listener with the row position.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.MyGiftResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.util.List;

public class MyGiftAdapter extends BaseQuickAdapter<MyGiftResult.DataBeanX.DataBean, BaseViewHolder>{
    private ImageLoader imageLoader;
    private AppComponent appComponent;
    private Context context;

    public MyGiftAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MyGiftResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGiftResult.DataBeanX.DataBean item) {
        // Called by BaseQuickAdapter for each bound row; delegates so a subclass can override
        // convertGift alone.
        convertGift(helper,item);
    }

    protected void convertGift(BaseViewHolder helper, MyGiftResult.DataBeanX.DataBean item){
        // The subtitle always gets a leading dash, e.g. a gift named "Starter pack" shows
        // "-Starter pack".
        helper.setText(R.id.rcv_game_name,item.getGamename())
              .setText(R.id.rcv_game_sub_title,"-"+item.getName())
              .setText(R.id.rcv_game_show_over_time,item.getEnd_time())
              .setText(R.id.rcv_game_show_gift_id,item.getCode());
        ImageView ivIcon = helper.getView(R.id.rcv_game_icon);
        if(!TextUtils.isEmpty(item.getGameicon())){
            // Placeholder and error image are both icon_game_default, so the view shows that icon
            // while loading and if the load fails.
            imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder().placeholder(R.mipmap.icon_game_default)
                    .errorPic(R.mipmap.icon_game_default)
                    .url(item.getGameicon())
                    .cacheStrategy(3)
                    .imageView(ivIcon)
                    .build());
        }else{
            // The blank drawable is set first and then replaced by ic_hotcomment_default_bg, so
            // the final image is always that default resource.
            ivIcon.setImageDrawable(new BitmapDrawable());
            ivIcon.setImageResource(R.drawable.ic_hotcomment_default_bg);
        }


        // Taps on the button reach the item-child click listener set on this adapter, not the
        // row's item click listener.
        helper.addOnClickListener(R.id.btn_charge);
    }

}
