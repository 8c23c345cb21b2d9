// Stand-in for Umeng share's UMImage (not served here): an image given by URL/path or by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Context context;
    private final String imageUrl;
    private final int imageResId;

    public UMImage(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.imageResId = 0;
    }

    public UMImage(Context context, int imageResId) {
        this.context = context;
        this.imageUrl = null;
        this.imageResId = imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public Context getContext() {
        return context;
    }
}
