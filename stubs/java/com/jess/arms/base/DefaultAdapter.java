/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: a RecyclerView adapter over a list that
 * reports a click on an item to its listener.
 */
package com.jess.arms.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mInfos;
    protected OnRecyclerViewItemClickListener<T> mOnItemClickListener;

    public DefaultAdapter(List<T> infos) {
        this.mInfos = infos;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 here; MVPArms calls size() on it.
        return mInfos == null ? 0 : mInfos.size();
    }

    /** Calls the listener, if one is set, for a click on the item at position. */
    protected void onItemClicked(View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, getItemViewType(position), mInfos.get(position), position);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }
}
