/*
 * Feeds a GridView with images given as a list of URI strings, one cell per entry. getView either
 * reuses a recycled cell through the ViewHolder kept in its tag, or inflates item_provide_gridview
 * and caches its grid_pic ImageView. It then has Glide load the entry at that position into the
 * cell.
 */
package com.raltetix.news.wangYangMing.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ProviderPicGridViewAdpater extends BaseAdapter {
            Context mContext;

            List<String> mImageUriList;

            public ProviderPicGridViewAdpater(Context context, List<String> imageListUris) {
                mContext = context;

                mImageUriList=imageListUris;

            }
    @Override
    public int getCount() {
        // The result equals the list size, so an empty list gives 0 cells.
        return mImageUriList.size()>0?mImageUriList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mImageUriList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids move when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a new cell pays for inflation and findViewById. A recycled cell gets its holder
        // back from the tag set here.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_provide_gridview, null);
            holder.pic = (ImageView) view.findViewById(R.id.grid_pic);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // The load runs on every call, so a recycled cell is pointed at its new URI.
        // default_small_image shows while loading and on error, and DiskCacheStrategy.ALL keeps
        // both the source and the resized image on disk.
        GlideApp.with(mContext) .load(mImageUriList.get(i))// 加载地址
                .placeholder(R.mipmap.default_small_image)// 加载中，默认的icon
                .diskCacheStrategy( DiskCacheStrategy.ALL)
                .error(R.mipmap.default_small_image).into(holder.pic);

        return view;
    }
    public class ViewHolder{
        ImageView pic;
    }
}
