package com.raltetix.news.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltetix.news.wangYangMing.R;

/** Image loading helpers over Glide. */
public class GlideImageUtils {

    /** Loads the picture cropped to a circle (avatars), with the default avatar while loading or on error. */
    public static void LoadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.avatar)
                        .error(R.mipmap.avatar))
                .into(imageView);
    }
}
