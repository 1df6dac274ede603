/*
 * Inflates one CheckBox per category into a RecyclerView. Each tap is forwarded, with the row's
 * current adapter position, to DefaultAdapter's item-click hook.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.CategoryResult;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

/**
 * The category filter's choices: a check box a category; a tap hands the box, already toggled, to the listener.
 */
public class CategoryAdapter extends DefaultAdapter<CategoryResult.DataBean> {

    public CategoryAdapter(List<CategoryResult.DataBean> infos) {
        super(infos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass because RecyclerView.ViewHolder is abstract; the inflated
        // root must be a CheckBox, since the bind casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rcv_category_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CheckBox box = (CheckBox) holder.itemView;
        box.setText(mInfos.get(position).getCategory_name());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so a row that moved since binding reports
                // where it is now. It is RecyclerView.NO_POSITION (-1) if the row was removed. The
                // box has already toggled itself when this runs.
                onItemClicked(view, holder.getAdapterPosition());
            }
        });
    }
}
