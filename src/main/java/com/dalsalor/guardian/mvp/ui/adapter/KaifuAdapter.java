package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.KaifuEntity;

import java.util.ArrayList;

/**
 * A game's server openings on a time line: time, server and whether it has opened (type 0) or is to open
 * (type 1). The line joins the openings to come: line_type 0 starts a run, 1 is inside it, 2 ends it and
 * 3 stands alone.
 */
public class KaifuAdapter extends BaseQuickAdapter<KaifuEntity, BaseViewHolder> {

    public KaifuAdapter(Context context) {
        super(R.layout.rcv_kaifu_item, new ArrayList<KaifuEntity>());
    }

    @Override
    protected void convert(BaseViewHolder helper, KaifuEntity item) {
        boolean coming = item.getType() == 1;
        helper.setText(R.id.tv_kaifu_time, item.getTime())
                .setText(R.id.tv_kaifu_server, item.getServer())
                .setText(R.id.tv_kaifu_state, coming ? "即将开服" : "已开服");
        helper.getView(R.id.iv_kaifu_dot).setSelected(coming);
        int line = item.getLine_type();
        // Only openings still to come draw a line. The top half joins types 1 and 2 to the row
        // above; the bottom half joins types 0 and 1 to the row below; type 3 draws none.
        helper.getView(R.id.v_line_top).setVisibility(coming && (line == 1 || line == 2) ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE keeps each half-line's space in the layout.
        helper.getView(R.id.v_line_bottom).setVisibility(coming && (line == 0 || line == 1) ? View.VISIBLE : View.INVISIBLE);
    }
}
