/*
 * Binds one row per VIP level: the level text parsed as HTML, and an optional description built
 * from the condition. The constructor takes the AppComponent and image loader from the
 * application, which must be a BaseApplication.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.VipAndPowerEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;

import java.util.List;

public class VipLevelAdapter extends BaseQuickAdapter<VipAndPowerEntity, BaseViewHolder> {
    private AppComponent appComponent;
    private ImageLoader imageLoader;

    public VipLevelAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<VipAndPowerEntity> data) {
        super(layoutResId, data);
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipAndPowerEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, VipAndPowerEntity item) {
        TextView tvLevel = helper.getView(R.id.tv_level);
        // Html.fromHtml renders any markup in the level string, such as colour or bold tags, as
        // styling instead of showing the tags.
        tvLevel.setText(Html.fromHtml(item.getVip()));

        // The description is hidden when empty and shown again otherwise, as a recycled row may
        // have hidden it.
        if(!TextUtils.isEmpty(item.getCondition())) {
            // The condition follows the prefix "原价" (original price). For example, a condition of
            // "98元" reads "原价98元".
            helper.setText(R.id.tv_level_desc, "原价" + item.getCondition()).setVisible(R.id.tv_level_desc, true);
        }else {
            helper.setVisible(R.id.tv_level_desc,false);
        }

    }

}
