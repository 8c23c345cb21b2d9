package com.raltetix.news.user;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers for uploads.
 */
public class ImageUtils {

    /**
     * The bitmap encoded as PNG, in Base64 without line breaks (the "base64" field of an upload,
     * whose "suffix" is "png").
     */
    public static String convertIconToString1(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
