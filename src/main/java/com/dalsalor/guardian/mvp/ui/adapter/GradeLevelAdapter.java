/*
 * Lists the VIP levels, each row showing the level's name and starting score. The privilege text
 * shows only when the flag given at construction is set, and that choice is the same for every
 * row.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.MyGradeResult;

import java.util.List;

/** The VIP levels: the score each starts at and, when the levels have them, their privileges. */
public class GradeLevelAdapter extends BaseQuickAdapter<MyGradeResult.DataBean.LevelBean, BaseViewHolder> {
    /**
     * Fixed for the adapter's life. When false, setVisible leaves the privilege view invisible, so
     * it still takes its space in the row even though its text is set.
     */
    private final boolean hasPrivilege;

    public GradeLevelAdapter(Context context, int layoutResId, List<MyGradeResult.DataBean.LevelBean> data, boolean hasPrivilege) {
        super(layoutResId, data);
        this.hasPrivilege = hasPrivilege;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGradeResult.DataBean.LevelBean item) {
        helper.setText(R.id.tv_grade_level, item.getVip_name())
                .setText(R.id.tv_grade_score, item.getScore())
                .setText(R.id.tv_grade_privilege, item.getPrivilege())
                .setVisible(R.id.tv_grade_privilege, hasPrivilege);
    }
}
