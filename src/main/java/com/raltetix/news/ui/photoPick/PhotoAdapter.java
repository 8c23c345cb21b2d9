/*
 * The caller owns the photo list and must keep each entry a local file path. getItemCount and
 * getItemViewType both read the list's current size, so after any change the caller calls
 * notifyDataSetChanged. Photo cells load their file through Glide. The add cell has no binding;
 * the caller handles taps on it.
 */
package com.raltetix.news.ui.photoPick;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltetix.news.wangYangMing.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of picked photos, followed by an "add" cell (view type TYPE_ADD) while fewer than MAX_COUNT
 * photos are picked. The list is the caller's own; it calls notifyDataSetChanged after changing it.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    /** Most photos the grid offers to pick. */
    public static final int MAX_COUNT = 9;

    /**
     * Shared with the caller, not copied; the adapter never changes it.
     */
    private final ArrayList<String> photoPaths;
    private final LayoutInflater inflater;
    private final Context context;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Two layouts, one for each view type that getItemViewType returns.
        int layout = viewType == TYPE_ADD ? R.layout.item_photo_add : R.layout.item_photo_picked;
        return new PhotoViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The add cell is left as inflated.
        if (getItemViewType(position) == TYPE_PHOTO) {
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
            // Glide.with(context) ties the load to that context's lifecycle; the placeholder shows
            // while loading and ic_load_fail if the file can't be read.
            Glide.with(context)
                    .load(uri)
                    .apply(new RequestOptions().centerCrop()
                            .placeholder(R.mipmap.default_small_image)
                            .error(R.mipmap.ic_load_fail))
                    .into(holder.photo);
        }
    }

    @Override
    public int getItemCount() {
        int count = photoPaths.size();
        // Example: 3 photos give 4 cells, the last being add; 9 photos give 9 cells and no add
        // cell. More than 9 are still all shown.
        return count < MAX_COUNT ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 photos, position 3 is the add cell. With 9 photos no position reaches 9, so every
        // cell is a photo.
        return (position == photoPaths.size() && position != MAX_COUNT) ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo_pick_image);
        }
    }
}
