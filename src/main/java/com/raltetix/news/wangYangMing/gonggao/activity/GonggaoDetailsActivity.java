/*
 * Shows the details of one Page_data passed in the intent extra "bean": title, source, publish
 * time, description and a title image stretched to the screen width. onCreate styles the status
 * bar, inflates the layout, and sizes a spacer view to the status bar height. It then reads the
 * extra and runs initView before setData, because setData writes into the views initView finds.
 * The back button finishes the activity.
 */
package com.raltetix.news.wangYangMing.gonggao.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.gonggao.bean.Page_data;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GonggaoDetailsActivity extends BaseAppActivity {
    Page_data page_data;
    TextView title,publisher,publishTime,decription;
    ImageView nav_back,imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22: clear translucency, draw under the bars and paint the status bar
        // a fixed color directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && 23 > Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Runs on every version and replaces the flags set above; LIGHT_STATUS_BAR, which gives
        // dark status-bar icons, takes effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_gonggaodt);
        initSystemBar();
        // The caller must put a serializable Page_data under the key "bean", since setData reads
        // it without a check.
        page_data=(Page_data)getIntent().getSerializableExtra("bean");
        initView();
        setData(page_data);
    }

    private void initSystemBar() {
        // Below KitKat the content is not laid out under the status bar, so the spacer keeps its
        // layout height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Gives the spacer text view the status bar's height, so content drawn fullscreen starts
        // below the bar.
        TextView textView = (TextView)findViewById(R.id.text);
        textView.setHeight(getStatusBarHeight());
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; if it is not found, the id is 0 and the method
        // returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    void initView(){
        title=findViewById(R.id.title);
        publisher=findViewById(R.id.publisher);
        publishTime=findViewById(R.id.publishTime);
        decription=findViewById(R.id.description);
        imageView=findViewById(R.id.imageView);
        nav_back=findViewById(R.id.nav_back);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    void setData(Page_data page_data){
        title.setText(page_data.getTitle());
        // The source is shown behind a fixed label prefix.
        publisher.setText("发布者："+page_data.getSource());
        publishTime.setText(page_data.getPublishTime());
        decription.setText(page_data.getDescription());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Full pixel width of the default display, which becomes the image's target width.
        final int width = displayMetrics.widthPixels;
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(page_data.getTitleImage())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // scale the image to the screen width, keeping its aspect ratio
                        double w=Math.ceil((double) width /bitmapWidth*bitmapHeight);
                        // Example: screen 1080 px, bitmap 720x405 -> 1080/720*405 = 607.5, rounded
                        // up to 608 px high.
                        int ar=new Double(w).intValue();
                        params.width = width;
                        params.height = ar;
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

}
