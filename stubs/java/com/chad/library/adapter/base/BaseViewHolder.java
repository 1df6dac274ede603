/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves: the view holder of a
 * BaseQuickAdapter row. It finds the row's views by id (once each), sets their text and visibility, and reports
 * clicks on a child view to the adapter's OnItemChildClickListener.
 */
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    /** The adapter that made this holder; set in BaseQuickAdapter.onCreateViewHolder. */
    BaseQuickAdapter<?, ?> mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Shows the view, or makes it invisible (it keeps its space). */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** A click on this child view reaches the adapter's OnItemChildClickListener with the item's position. */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        getView(viewId).setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (mAdapter != null && position != RecyclerView.NO_POSITION) {
                mAdapter.dispatchItemChildClick(view, position - mAdapter.getHeaderLayoutCount());
            }
        });
        return this;
    }
}
