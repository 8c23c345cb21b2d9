/*
 * Shows a list of picture-and-text items, each with a title, a publish date and an image sized to
 * the screen width. Image loads go through a Glide target kept on the holder, and that target is
 * cleared before each new load so a recycled row does not receive an image meant for an earlier
 * item. Tapping a row opens the detail activity with the whole list, the tapped position and the
 * total count.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.activity.TuWenDetailActivity;
import com.raltetix.news.wangYangMing.homenews.model.TuWenBean;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.Serializable;
import java.util.List;

public class TuWenAdapter extends RecyclerView.Adapter<TuWenAdapter.MyViewHolder> {
    public List<TuWenBean> dataList;

    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Total passed to the detail screen under the key "totalCount". It comes from the constructor
     * and is not derived from dataList.
     */
    public int totolCount;


    public TuWenAdapter(Context context, List<TuWenBean> list, int totolCount) {
        this.totolCount = totolCount;
        this.dataList = list;
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.fragment_tuwen, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.tv_title.setText(dataList.get(position).title);
        Log.i("bug","http://images.example"+dataList.get(position).titleImage);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        final int width = outMetrics.widthPixels;
        // Cancels the previous item's load on a reused holder so its late result cannot resize or
        // fill this row.
        if (holder.imageTarget != null) {
            com.bumptech.glide.Glide.with(mContext).clear(holder.imageTarget);
        }
        holder.imageTarget = com.bumptech.glide.Glide.with(mContext).asBitmap().load("http://images.example"+dataList.get(position).titleImage).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int imageWidth = resource.getWidth();
                int imageHeitht = resource.getHeight();

                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                // Keeps the image's aspect ratio at full screen width, rounding up. For example, a
                // 540x300 image on a 1080-pixel-wide screen gives 1080 / 540 * 300 = 600.
                int height = new Double(Math.ceil(width / (double)imageWidth * imageHeitht)).intValue();
                layoutParams.width = width;
                layoutParams.height = height;
                holder.imageView.setLayoutParams(layoutParams);
                holder.imageView.setImageBitmap(resource);
            }
        });
        holder.news_tag.setText(TimeUtil.datetimeMDFormat(dataList.get(position).fullPublishTime));

        holder.ly_tuwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext,TuWenDetailActivity.class);
                // position is the adapter position captured at bind time. The cast to Serializable
                // throws ClassCastException unless dataList's class implements Serializable.
                intent.putExtra("position",position);
                intent.putExtra("totalCount",totolCount);
                intent.putExtra("tuwenBeans", (Serializable) dataList);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView imageView;
        private TextView news_tag;
        private LinearLayout ly_tuwen;
        /**
         * The Glide target currently loading into this holder, kept so the next bind can clear it.
         */
        private SimpleTarget<Bitmap> imageTarget;


        MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.news_title);
            imageView=view.findViewById(R.id.news_image);
            news_tag=view.findViewById(R.id.news_tag);
            ly_tuwen=view.findViewById(R.id.ly_tuwen);

        }
    }


}
