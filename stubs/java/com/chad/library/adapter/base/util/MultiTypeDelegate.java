/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves: picks a row layout
 * per item. A subclass says which type an item is; registerItemType names the layout of each type.
 */
package com.chad.library.adapter.base.util;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T item);

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public final int getLayoutId(int type) {
        int layoutResId = mLayouts.get(type, 0);
        // Throws for an unregistered type; BRVAH returns -404 instead.
        if (layoutResId == 0) {
            throw new IllegalStateException("no layout registered for item type " + type);
        }
        return layoutResId;
    }
}
