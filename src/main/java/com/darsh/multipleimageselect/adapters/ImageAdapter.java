/*
 * Binds images into a selectable grid of square thumbnails, recycling cells through a ViewHolder
 * kept in the view's tag. A selected image is shown with a half-opaque overlay view and a check
 * drawable set as the cell's foreground. Image loading goes through Glide from each item's path.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.application.GlideApp;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter2<Image> {

    public ImageAdapter(Context context, ArrayList<Image> images) {
        super(context, images);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            holder.alphaView = view.findViewById(R.id.view_alpha);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The overlay is sized with the image so it covers the whole thumbnail.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        holder.alphaView.getLayoutParams().width = size;
        holder.alphaView.getLayoutParams().height = size;

        // Both branches set the alpha and the foreground, because a recycled cell may still show a
        // previous item's selection state.
        if (items.get(position).isSelected) {
            holder.alphaView.setAlpha(0.5f);
            ((FrameLayout) view).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            holder.alphaView.setAlpha(0f);
            ((FrameLayout) view).setForeground(null);
        }

        // No crop is requested here, so scaling is left to the ImageView's own scale type.
        GlideApp.with(context)
                .load(items.get(position).path)
                .placeholder(R.drawable.image_placeholder)
                .into(holder.imageView);

        return view;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public View alphaView;
    }
}
