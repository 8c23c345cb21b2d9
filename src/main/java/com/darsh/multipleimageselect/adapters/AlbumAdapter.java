/*
 * Binds album entries into a grid, each cell showing a square cover image and the album name.
 * Cells are recycled: a ViewHolder stored in the view's tag holds the child views so lookups
 * happen only on first inflation. The cell size and the item list come from the base adapter.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter2<Album> {

    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        super(context, albums);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.image_view_album_image);
            holder.titleView = (TextView) view.findViewById(R.id.text_view_album_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The size is applied on every bind, recycled cells included, so each cell follows the
        // current size value.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        holder.titleView.setText(items.get(position).name);
        // Glide shows the placeholder while loading and crops the cover to fill the square;
        // loading into a recycled ImageView replaces its earlier request.
        GlideApp.with(context)
                .load(items.get(position).cover)
                .placeholder(R.drawable.image_placeholder)
                .centerCrop()
                .into(holder.imageView);

        return view;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
    }
}
