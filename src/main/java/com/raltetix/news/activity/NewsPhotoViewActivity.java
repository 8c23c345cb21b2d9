/*
 * Opens a full-screen picture from the PHOTO_URL extra, loads it through the app's Glide requests
 * into a PhotoView that handles pinch zoom, and closes when the picture is tapped.
 */
package com.raltetix.news.activity;

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one picture, given as a full URL in the extra PHOTO_URL, zoomable; a tap closes it.
 */
public class NewsPhotoViewActivity extends BaseAppActivity {

    private PhotoView photo_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_photo_view);
        photo_view = (PhotoView) findViewById(R.id.photo_view);
        String photoUrl = getIntent().getStringExtra("PHOTO_URL");
        // The same default image serves as placeholder and as error image, so a missing or failing
        // URL still shows something to tap away.
        GlideApp.with(this)
                .load(photoUrl)
                .placeholder(R.mipmap.default_large_image)
                .error(R.mipmap.default_large_image)
                .into(photo_view);
        photo_view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }
}
