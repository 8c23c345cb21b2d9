package com.raltetix.news.utils;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts on the application context. */
public class ToastUtils {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /** Shows the message; a duration of 2000 ms or more is a long toast, less a short one. */
    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context.getApplicationContext(), message,
                duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
