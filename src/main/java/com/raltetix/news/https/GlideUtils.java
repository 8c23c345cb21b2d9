/*
 * Thin wrappers over GlideApp that load a URL into an ImageView and show the given drawable both
 * while loading and on failure. loadImage scales with fitCenter, so the whole image stays visible;
 * loadImage2 uses centerCrop, which fills the view and trims the overflow.
 */
package com.raltetix.news.https;

import android.content.Context;
import android.widget.ImageView;

import com.raltetix.news.application.GlideApp;

/**
 * @ Description  glide加载图片封装
 */

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView img,int defaultId) {
        GlideApp.with(context)
                .load(url)
                .fitCenter()
                .placeholder(defaultId)
                .error(defaultId)
                .into(img);
    }

    public static void loadImage2(Context context, String url, ImageView img,int defaultId) {
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .into(img);
    }
}
