/*
 * Shows three text-size options (14, 17 and 20) and stores the chosen number under the
 * shared-preference key "textSize". A check image marks the current size. onCreate styles the
 * status bar and inflates the layout, then initView reads the stored size to place the mark.
 * onClick saves a new size, moves the mark and notifies a listener registered through the static
 * setter once before clearing it. Page timing goes to the analytics agent in onResume and onPause.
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

public class SetTextSizeActivity extends BaseAppActivity implements View.OnClickListener  {

    private RelativeLayout small_size,middle_size,big_size;
    private ImageView nav_back,small_chose,middle_chose,big_chose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21 and 22 only: gives the status bar a solid window-drawn color, since the
        // light-status-bar flag applied next is honoured only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION_CODES.M>Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Replaces the whole system UI flag set, so the LAYOUT_STABLE bit from the branch above is
        // discarded.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.change_text_size_layout);
        // Depends on setContentView having run; until then the content frame is empty and
        // getChildAt(0) is null.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        initView();
    }

    private void initView(){
        small_size = (RelativeLayout)findViewById(R.id.small_size);
        middle_size = (RelativeLayout)findViewById(R.id.middle_size);
        big_size = (RelativeLayout)findViewById(R.id.big_size);
        nav_back = (ImageView)findViewById(R.id.nav_back);
        small_chose = (ImageView)findViewById(R.id.small_chose);
        middle_chose = (ImageView)findViewById(R.id.middle_chose);
        big_chose = (ImageView)findViewById(R.id.big_chose);
        small_size.setOnClickListener(this);
        middle_size.setOnClickListener(this);
        big_size.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        // Reset so no stale mark remains; only an exact match shows one.
        small_chose.setVisibility(View.INVISIBLE);
        middle_chose.setVisibility(View.INVISIBLE);
        big_chose.setVisibility(View.INVISIBLE);
        // Falls back to 17 when nothing is stored, which marks the middle option. The stored value
        // must be an Integer for the cast to succeed. A size other than 14, 17 or 20, e.g. 16,
        // leaves all marks hidden.
        int textSize=(Integer) SPUtils.get(this,"textSize", 17);
        if(textSize==14){
            small_chose.setVisibility(View.VISIBLE);
        }else if(textSize==17){
            middle_chose.setVisibility(View.VISIBLE);
        }else if(textSize==20){
            big_chose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each size case saves its number, shows its own mark, hides the other two and fires the
        // listener; e.g. big_size stores 20 and shows big_chose. Re-selecting the current size
        // still saves and notifies.
        switch (view.getId()){
            case R.id.nav_back:
                finish();
                break;
            case R.id.small_size:
                SPUtils.put(this,"textSize", 14);
                small_chose.setVisibility(View.VISIBLE);
                middle_chose.setVisibility(View.INVISIBLE);
                big_chose.setVisibility(View.INVISIBLE);
                if(null!= basicInfoRefreshListen){
                    basicInfoRefreshListen.reFresh();
                    // Dropped after firing, so only the first size change after registration is
                    // reported.
                    basicInfoRefreshListen=null;
                }
                break;
            case R.id.middle_size:
                SPUtils.put(this,"textSize", 17);
                small_chose.setVisibility(View.INVISIBLE);
                middle_chose.setVisibility(View.VISIBLE);
                big_chose.setVisibility(View.INVISIBLE);
                if(null!= basicInfoRefreshListen){
                    basicInfoRefreshListen.reFresh();
                    basicInfoRefreshListen=null;
                }
                break;
            case R.id.big_size:
                SPUtils.put(this,"textSize", 20);
                small_chose.setVisibility(View.INVISIBLE);
                middle_chose.setVisibility(View.INVISIBLE);
                big_chose.setVisibility(View.VISIBLE);
                if(null!= basicInfoRefreshListen){
                    basicInfoRefreshListen.reFresh();
                    basicInfoRefreshListen=null;
                }
                break;
        }
    }

    /**
     * Static and shared across instances, so it survives this activity being finished and
     * recreated; callers set it before opening the screen.
     */
    public static BasicInfoRefreshListen basicInfoRefreshListen;
    public static void basicInfoRefreshListen(BasicInfoRefreshListen refreshListen){
        basicInfoRefreshListen=refreshListen;
    }

    public interface BasicInfoRefreshListen{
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
