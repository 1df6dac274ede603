/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves: the last row of a
 * BaseQuickAdapter that loads pages. A subclass names its layout and, in it, the view shown while the next page
 * loads and the view shown when there is no more.
 */
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    /** Waiting: the next page is asked for when the row comes into view. */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    /**
     * No failed state: BRVAH's class also has STATUS_FAIL, 3, with a view of its own, which this
     * stub lacks.
     */
    public static final int STATUS_END = 4;

    private int mStatus = STATUS_DEFAULT;
    private boolean mLoadEndGone;

    public void setLoadMoreStatus(int status) {
        mStatus = status;
    }

    public int getLoadMoreStatus() {
        return mStatus;
    }

    /** Whether the row disappears, rather than showing the end view, once there is no more. */
    public final void setLoadMoreEndGone(boolean gone) {
        mLoadEndGone = gone;
    }

    public final boolean isLoadEndGone() {
        return mLoadEndGone;
    }

    /** The row's view: by default the layout that getLayoutId names. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public void convert(BaseViewHolder holder) {
        holder.getView(getLoadingViewId()).setVisibility(mStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        holder.getView(getLoadEndViewId()).setVisibility(mStatus == STATUS_END ? View.VISIBLE : View.GONE);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
