/*
 * Shows a splash advertisement picked at random from the ads whose image files exist on the
 * device, then moves on to MainActivity. Through SPUtils it reads the ad list as a JSON array
 * stored under advertisement and the timeout from the config entry. Tapping the image opens
 * AdvertisementDetailActivity with the chosen ad. Tapping the skip view opens MainActivity, and so
 * does a timer task after the configured number of seconds. The timer and task are cancelled in
 * onDestroy, and Umeng session tracking follows onResume and onPause.
 */
package com.raltetix.news.activity.adver;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.AdvertisementBitmapBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类的用途：广告页
 */

public class AdvertisingActivity extends AppCompatActivity implements View.OnClickListener {
    private   ImageView advertisingview ;
    private   TextView jumpview;
    private String  url;
    private long overduetime;
    /**
     * A TimerTask can be scheduled only once and cannot run after cancel, so this one task serves
     * the whole activity.
     */
    Timer timer= new Timer();
    TimerTask task= new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread and calls startActivity and finish from there.
            Intent intent=new Intent(AdvertisingActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    };
    private ArrayList<String> imgPathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            //淡入淡出
            getWindow().setEnterTransition(new Fade().setDuration(2000));
            getWindow().setExitTransition(new Fade().setDuration(2000));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advertising_new);
        advertisingview = (ImageView) findViewById(R.id.advertisingview);
        jumpview = (TextView) findViewById(R.id.jumpbutton_id);
        init();
    }

    private void init() {
        DeviceConfig.reinstallScreenSize(this);
        int width = DeviceConfig.getDeviceWidth();
        ViewGroup.LayoutParams param = advertisingview.getLayoutParams();
        // Height is width*10/7 with integer division; for example, a 1080 px wide screen gives
        // 10800/7 = 1542 px.
        param.height = width * 10 /7;
        param.width=width;
        advertisingview.setLayoutParams(param);

        jumpview.setOnClickListener(this);
        //读广告信息
        String adJson = (String) SPUtils.get(this, "advertisement", "");
        final JSONArray jsonList = JSON.parseArray(adJson);
        // Ad setup is skipped when nothing was parsed or the array is empty, leaving the image
        // without content or a click listener.
        if(jsonList != null && jsonList.size() > 0){
            // The array is written back to a string so fastjson can bind each element to
            // AdvertisementBitmapBean.
            final List<AdvertisementBitmapBean> advBitList= JSONArray.parseArray(jsonList.toJSONString(), AdvertisementBitmapBean.class);
            // 与 imgPathList 一一对应的广告
            final List<AdvertisementBitmapBean> shownBitList = new ArrayList<>();
            // Only ads whose local file exists are kept, and shownBitList grows in step with
            // imgPathList so index k picks a matching image and bean. For example, three ads with
            // the second file missing give two entries, and k is 0 or 1.
            for(int i = 0; i<advBitList.size() ; i++){
                 String imgUrl = advBitList.get(i).getLocalPath();
                 File file = new File(imgUrl);
                 if (file.exists()){
                     imgPathList.add(imgUrl);
                     shownBitList.add(advBitList.get(i));
                 }
            }
            if (!imgPathList.isEmpty()) {
                Random rand = new Random();
                // nextInt(n) returns 0 to n-1, and the list is non-empty here, so k is always a
                // valid index.
                final int k = rand.nextInt(imgPathList.size());
                advertisingview.setImageURI(Uri.fromFile(new File(imgPathList.get(k))));

                advertisingview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no network the tap is ignored, and the splash stays until the timer
                        // fires or the user skips.
                        if(!NetWorkUtil.isNetworkAvailable(AdvertisingActivity.this)){
                            return;
                        }
                        Intent intent=new Intent(AdvertisingActivity.this,AdvertisementDetailActivity.class);
                        intent.putExtra("advBean", (Serializable) shownBitList.get(k));
                        startActivity(intent);
                        // The task is cancelled before finishing so the timer cannot also open
                        // MainActivity.
                        task.cancel();
                        finish();
                    }
                });
            }
        }
        String content = (String) SPUtils.get(AdvertisingActivity.this, "config", "");
        ConfigBean configBean = JSON.parseObject(content, ConfigBean.class);
        // If the config entry is missing or does not parse, configBean is null and no timer is
        // scheduled, so the splash waits for a tap.
        String showFlashIntervalStr = configBean != null ? configBean.getStart().getShowFlashInterval() : null;
        if(showFlashIntervalStr!=null && !showFlashIntervalStr.equals("")){
            // The interval is in seconds: "3" schedules the task after 3000 ms. A value that is
            // not an integer makes parseInt throw.
            timer.schedule(task, Integer.parseInt(showFlashIntervalStr)*1000);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.jumpbutton_id:
              gotomain();
              break;
        }
    }

    private void gotomain() {
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending jump to MainActivity from firing after this activity has
        // closed through a tap or skip.
        timer.cancel();
        task.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key on the splash ends the whole process rather than only this activity.
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 为了友盟统计时长
     */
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
