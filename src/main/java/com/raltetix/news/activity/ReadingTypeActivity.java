/*
 * Shows three reading-type options and stores the chosen one under the shared-preference key
 * "readType" as "1", "2" or "3". A check image marks the current choice. onCreate styles the
 * status bar, inflates the layout and calls initView, which reads the stored value to show the
 * right mark. onClick writes the new value and swaps the marks. A listener registered through the
 * static setter is told about one change and then dropped, and onResume and onPause report page
 * timing to the analytics agent.
 */
package com.raltetix.news.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.umeng.analytics.MobclickAgent;

public class ReadingTypeActivity extends BaseAppActivity implements View.OnClickListener  {

    private RelativeLayout txt_image,txt,wifi;
    private ImageView nav_back,txt_image_chose,txt_chose,wifi_chose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22: the window draws an opaque status bar in a fixed color here,
        // because the light-status-bar flag set below only takes effect from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION_CODES.M>Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // setSystemUiVisibility replaces the whole flag set, so on API 21 and 22 this drops the
        // LAYOUT_STABLE bit set just above; on every version the layout extends under the status
        // bar.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.reading_type_layout);
        // Must come after setContentView: before it the content frame has no child and
        // getChildAt(0) returns null.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        initView();
    }

    private void initView(){
        txt_image = (RelativeLayout)findViewById(R.id.txt_image);
        txt = (RelativeLayout)findViewById(R.id.txt);
        wifi = (RelativeLayout)findViewById(R.id.wifi);
        nav_back = (ImageView)findViewById(R.id.nav_back);
        txt_image_chose = (ImageView)findViewById(R.id.txt_image_chose);
        txt_chose = (ImageView)findViewById(R.id.txt_chose);
        wifi_chose = (ImageView)findViewById(R.id.wifi_chose);
        txt_image.setOnClickListener(this);
        txt.setOnClickListener(this);
        wifi.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        // All three marks start hidden so that at most one is shown below; a stored value other
        // than "1", "2" or "3" leaves none shown.
        txt_image_chose.setVisibility(View.INVISIBLE);
        txt_chose.setVisibility(View.INVISIBLE);
        wifi_chose.setVisibility(View.INVISIBLE);
        // The default "1" covers a missing key; an empty string saved earlier is caught below,
        // written back as "1" and shown as the first option.
        String readType=(String) SPUtils.get(this,"readType","1");
        if(readType==null||readType.equals("")){
            SPUtils.put(this,"readType","1");
            txt_image_chose.setVisibility(View.VISIBLE);
        }else {
            if(readType.equals("1")){
                txt_image_chose.setVisibility(View.VISIBLE);
            }else if(readType.equals("2")){
                txt_chose.setVisibility(View.VISIBLE);
            }else if(readType.equals("3")){
                wifi_chose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each option case writes its value, shows only its own mark and notifies the listener;
        // e.g. tapping the txt row stores "2", hides the txt_image and wifi marks and calls
        // reFresh. Tapping the row that is already chosen still writes and notifies.
        switch (view.getId()){
            case R.id.nav_back:
                finish();
                break;
            case R.id.txt_image:
                SPUtils.put(this,"readType","1");
                txt_image_chose.setVisibility(View.VISIBLE);
                txt_chose.setVisibility(View.INVISIBLE);
                wifi_chose.setVisibility(View.INVISIBLE);
                if(null!=readingTypeRefreshListen){
                    readingTypeRefreshListen.reFresh();
                    // Cleared after one call, so later choices, on this screen or a later one,
                    // reach no listener until the setter is called again.
                    readingTypeRefreshListen=null;
                }
                break;
            case R.id.txt:
                SPUtils.put(this,"readType","2");
                txt_image_chose.setVisibility(View.INVISIBLE);
                txt_chose.setVisibility(View.VISIBLE);
                wifi_chose.setVisibility(View.INVISIBLE);
                if(null!=readingTypeRefreshListen){
                    readingTypeRefreshListen.reFresh();
                    readingTypeRefreshListen=null;
                }
                break;
            case R.id.wifi:
                SPUtils.put(this,"readType","3");
                txt_image_chose.setVisibility(View.INVISIBLE);
                txt_chose.setVisibility(View.INVISIBLE);
                wifi_chose.setVisibility(View.VISIBLE);
                if(null!=readingTypeRefreshListen){
                    readingTypeRefreshListen.reFresh();
                    readingTypeRefreshListen=null;
                }
                break;
        }
    }

    /**
     * Static, so it outlives the activity and is shared by every instance; it must be registered
     * before the user picks a type for that change to be reported.
     */
    public static ReadingTypeRefreshListen readingTypeRefreshListen;
    public static void readingRefreshListen(ReadingTypeRefreshListen refreshListen){
        readingTypeRefreshListen=refreshListen;
    }

    /**
     * 刷新数据使用的接口
     */
    public interface ReadingTypeRefreshListen{
        void reFresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
