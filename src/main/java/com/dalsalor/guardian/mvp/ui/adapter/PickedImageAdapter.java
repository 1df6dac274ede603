/*
 * Shows the picked images and, while their count is below mSelectMax, one extra add cell whose tap
 * calls the listener. Each image's delete button removes it from the list and redraws. The list
 * given to setList is held by reference, so deletions here also change the caller's list, and
 * setList and setSelectMax do not notify, which leaves the refresh to the caller.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsalor.guardian.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a comment, then, while fewer than the maximum are picked, a cell that adds more.
 */
public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private final OnAddPhotoListener mOnAddPhotoListener;
    /**
     * Replaced whole by setList. It must not be null, because getItemCount reads its size.
     */
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * Defaults to 9. Once the list reaches this count, no add cell is shown.
     */
    private int mSelectMax = 9;

    public interface OnAddPhotoListener {
        void onAddPhotoClick();
    }

    public PickedImageAdapter(Context context, OnAddPhotoListener onAddPhotoListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPhotoListener = onAddPhotoListener;
    }

    public void setList(List<LocalMedia> list) {
        this.mList = list;
    }

    public void setSelectMax(int selectMax) {
        this.mSelectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With 3 of 9 picked the count is 4, the last cell being the add cell. With 9 of 9 picked
        // the count is 9 and there is no add cell.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_comment_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the add cell sits at position mList.size(), because it is counted only while the
        // list is below the maximum.
        if (position == mList.size()) {
            holder.image.setImageResource(R.drawable.ic_add_picture);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the constructor must receive
                    // a non-null one.
                    mOnAddPhotoListener.onAddPhotoClick();
                }
            });
            holder.delete.setVisibility(View.GONE);
            return;
        }
        // The compressed path is what loads, so each picked LocalMedia needs one.
        Glide.with(holder.image).load(mList.get(position).getCompressPath()).into(holder.image);
        // Clears an add-cell listener that a recycled holder may still carry, so tapping a picked
        // image does nothing.
        holder.image.setOnClickListener(null);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because earlier
                // deletions shift the indices.
                int index = holder.getAdapterPosition();
                // Skips clicks from a holder no longer in the adapter, or one whose position is
                // past the list's end.
                if (index != RecyclerView.NO_POSITION && index < mList.size()) {
                    mList.remove(index);
                    // A full redraw is needed because a removal can bring the add cell back. For
                    // example, going from 9 to 8 picked keeps the count at 9, but the last cell
                    // becomes the add cell.
                    notifyDataSetChanged();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_comment_image);
            delete = itemView.findViewById(R.id.tv_comment_delete);
        }
    }
}
