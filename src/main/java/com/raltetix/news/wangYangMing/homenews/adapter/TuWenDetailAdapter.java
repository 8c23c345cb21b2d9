/*
 * Shows the detail pages of picture-and-text items, one row per item. Each row has a scrollable
 * description over a semi-transparent panel and an image scaled to the screen width. Like the list
 * adapter, it keeps each holder's Glide target so the next bind can cancel a stale load before
 * starting a new one.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.TuWenBean;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class TuWenDetailAdapter extends RecyclerView.Adapter<TuWenDetailAdapter.MyViewHolder> {
    public List<TuWenBean> dataList;

    private LayoutInflater layoutInflater;
    private Context mContext;



    public TuWenDetailAdapter(Context context, List<TuWenBean> list) {
        this.dataList = list;
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_tuwen_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.news_tag.setText(dataList.get(position).description);
        // Lets the description scroll within its own bounds instead of growing the row.
        holder.news_tag.setMovementMethod(ScrollingMovementMethod.getInstance());
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        final int width = outMetrics.widthPixels;
        // Besides cancelling the old load, this blanks the image so the previous item's picture
        // does not show while the new one loads.
        if (holder.imageTarget != null) {
            com.bumptech.glide.Glide.with(mContext).clear(holder.imageTarget);
            holder.news_image.setImageDrawable(null);
        }
        holder.imageTarget = com.bumptech.glide.Glide.with(mContext).asBitmap().load("http://images.example"+dataList.get(position).titleImage).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int imageWidth = resource.getWidth();
                int imageHeitht = resource.getHeight();

                ViewGroup.LayoutParams layoutParams = holder.news_image.getLayoutParams();
                // Uses the same full-width sizing as the list: height = ceil(screenWidth /
                // imageWidth * imageHeight). For example, a 360x500 image on a 720-pixel-wide
                // screen gives 1000.
                int height = Double.valueOf(Math.ceil(width / (double)imageWidth * imageHeitht)).intValue();
                layoutParams.width = width;
                layoutParams.height = height;
                holder.news_image.setLayoutParams(layoutParams);
                holder.news_image.setImageBitmap(resource);

            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView news_image;
        private TextView news_tag;
        private LinearLayout LyLayout;
        private SimpleTarget<Bitmap> imageTarget;

        MyViewHolder(View view) {
            super(view);
            news_image=view.findViewById(R.id.news_image);
            news_tag=view.findViewById(R.id.news_tag);
            LyLayout=view.findViewById(R.id.LyLayout);
            // mutate() gives this view its own drawable state, so the alpha of 100 out of 255 does
            // not affect other views that share the background resource. LyLayout must have a
            // background, or getBackground() returns null.
            LyLayout.getBackground().mutate().setAlpha(100);
        }
    }


}
