/*
 * Shows a full-screen splash banner of ad images already saved on the device, then opens
 * MainActivity. onCreate sets up the window and calls initBanner. initBanner reads the stored ad
 * list and config from SPUtils, keeps the ads whose local file exists, and fills index-aligned
 * lists that the banner adapter and click delegate read by page position. A one-shot Timer opens
 * MainActivity when the display time ends, unless the skip button, an ad click or onDestroy gets
 * there first.
 */
package com.raltetix.news.activity.adver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.AdvertisementBitmapBean;
import com.raltetix.news.xutilsmodel.BannerModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏Activity
 */
public class NewAdvertisingActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Holds the image list and tip list given to the banner; in random mode imgs is cut down to
     * one entry.
     */
    private BannerModel bannerModel;

    /**
     * activity 界面上的控件
     */
    private ImageView advertisingview;
    private TextView jumpview;


    /**
     * Single-use: a cancelled Timer cannot schedule again, and the task can be scheduled only
     * once, so the splash is timed once per activity.
     */
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread when the display time is up.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {

            Intent mainIntent = new Intent(NewAdvertisingActivity.this, MainActivity.class);
            NewAdvertisingActivity.this.startActivity(mainIntent);
            NewAdvertisingActivity.this.finish();
        }
    };


    /**
     * Context the click delegate uses when writing gotoTab to SPUtils.
     */
    Context that = this;
    private BGABanner mBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fade transitions need API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setEnterTransition(new Fade().setDuration(2000));
            getWindow().setExitTransition(new Fade().setDuration(2000));
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advertising_new_layout);
        advertisingview = (ImageView) findViewById(R.id.advertisingview);
        jumpview = (TextView) findViewById(R.id.jumpbutton_id);
        jumpview.setOnClickListener(this);

        mBanner = (BGABanner) this.findViewById(R.id.banner);


        initBanner();

    }


    /**
     * Index i matches banner page i; currentAdvList holds the bean for the same index.
     */
    private ArrayList<String> imgPathList = new ArrayList<>();
    private List<AdvertisementBitmapBean> currentAdvList = new ArrayList<AdvertisementBitmapBean>();

    private void initBanner() {


        ArrayList<String> imgUrlList = new ArrayList<>();//网络url地址
        ArrayList<String> tips = new ArrayList<>();//标题
        ArrayList<String> urlList = new ArrayList<>();//click url地址


        String advstr = (String) SPUtils.get(this, "advertisement", "");
        Log.d("bug", "advertisement=" + advstr);

        JSONArray advArray = com.alibaba.fastjson.JSON.parseArray(advstr);


        // The null and size checks cover both a missing and an empty stored list.
        if (advArray != null && advArray.size() > 0) {

            List<AdvertisementBitmapBean> jsonList = JSONArray.parseArray(advArray.toJSONString(), AdvertisementBitmapBean.class);

            for (int m = 0; m < jsonList.size(); m++) {
                String localPath = jsonList.get(m).getLocalPath();

                // Ads whose saved image is gone are skipped together in every list, so all the
                // lists stay the same length.
                File tmpfile = new File(localPath);
                if (tmpfile.exists()) {

                    imgPathList.add(localPath);//真正的存储地址

                    AdvertisementBitmapBean advbean = jsonList.get(m);
                    urlList.add(advbean.getLinkUrl());//跳转路径

                    imgUrlList.add(advbean.getImgUrl());//网络url地址
                    tips.add("");//标签

                    currentAdvList.add(advbean);
                }
            }

        }
        // Default display time per ad, in milliseconds, used when no config or no
        // showFlashInterval is stored.
        int showFlashInterval = 3000;

        String configstr = (String) SPUtils.get(this, "config", "");
        if (!configstr.equals("")) {
            JSONObject full = JSON.parseObject(configstr);
            JSONObject start = full.getJSONObject("start");
            // Stored in seconds, so "5" gives 5000 ms. The string must parse as an integer.
            String intervalstr = start.getString("showFlashInterval");//闪屏时间，单位秒
            if (intervalstr != null) {
                showFlashInterval = Integer.valueOf(intervalstr) * 1000;
            }
        }

        bannerModel = new BannerModel();
        bannerModel.imgs = imgUrlList;

        String newconfigstr = (String) SPUtils.get(this, "config", "");
        if (!newconfigstr.equals("")) {
            JSONObject full = JSON.parseObject(newconfigstr);
            JSONObject start = full.getJSONObject("start");
            // getIntValue yields 0 when the key is absent, which keeps normal mode and shows every
            // ad.
            int flagMode = start.getIntValue("flagMode");//flagMode:0普通 1随机显示闪屏

            if (flagMode == 1 && !imgUrlList.isEmpty()) {
                ArrayList<String> tmplist = new ArrayList<>();
                // Math.random() is in [0,1), so rand is an index from 0 to size-1. For example,
                // with 3 ads and 0.7, (int)2.1 gives 2.
                int rand = (int) ((Math.random() * bannerModel.imgs.size()));
                tmplist.add(imgUrlList.get(rand));
                bannerModel.imgs = tmplist;
                // The banner reads these by position: only the picked ad stays in them.
                imgPathList = new ArrayList<>(imgPathList.subList(rand, rand + 1));
                currentAdvList = currentAdvList.subList(rand, rand + 1);
            }
            Log.i("bug", "广告显示执行flagMode=" + flagMode);
        }

        // Total time scales with the number of ads shown, less 500 ms. Three ads at 5000 ms fire
        // at 14500 ms, and one random ad fires at 4500 ms. With no ads, the main screen opens
        // after 500 ms.
        if (imgPathList.size() > 0) {
            timer.schedule(task, showFlashInterval * imgPathList.size() - 500);
        } else {
            timer.schedule(task, 500);
        }
        bannerModel.tips = tips;

        // Each page is loaded from the local file at the same position; the network URL passed as
        // model is not used.
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

                String pathname = imgPathList.get(position);
                Uri uriPath = Uri.fromFile(new File(pathname));

                // GIFs go through Glide with memory and disk caching off. Other formats are set
                // straight on the ImageView from a file URI.
                if (pathname.endsWith("gif")) {

                    File imageFile = new File(imgPathList.get(position));
                    GlideApp.with(NewAdvertisingActivity.this).load(imageFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(itemView);

                } else {
                    itemView.setImageURI(uriPath);
                }

            }
        });
        // The image list sets the page count; tips holds one empty string per ad.
        mBanner.setData(bannerModel.imgs, bannerModel.tips);
        mBanner.getViewPager().setPageChangeDuration(showFlashInterval);
        // An auto-play interval of 200000 ms is far longer than the usual splash time, so the
        // timer normally ends the screen before any automatic page flip.
        mBanner.setAutoPlayInterval(200000);
        mBanner.setPageChangeDuration(500);

        mBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                // The position indexes currentAdvList, which matches the banner pages even after
                // random trimming.
                AdvertisementBitmapBean bean = currentAdvList.get(position);
                String linktype = currentAdvList.get(position).getLinkType();

                // Navigate ads stop the timer first, so the task cannot start a second
                // MainActivity.
                if (linktype.equals("navigate")) {
                    timer.cancel();
                    task.cancel();
                    String linkUrl = currentAdvList.get(position).getLinkUrl();
                    Log.d("info", "Ad Click linkUrl=" + linkUrl);
                    // 按链接中的栏目名选择首页要打开的标签
                    if (linkUrl.indexOf("动态") >= 0) {
                        SPUtils.put(that, "gotoTab", "dongtai");
                    } else if (linkUrl.indexOf("典籍库") >= 0) {
                        SPUtils.put(that, "gotoTab", "dianji");
                    } else if (linkUrl.indexOf("索引库") >= 0) {
                        SPUtils.put(that, "gotoTab", "suoyin");
                    } else if (linkUrl.indexOf("全文库") >= 0) {
                        SPUtils.put(that, "gotoTab", "quanwen");
                    } else if (linkUrl.indexOf("艺术库") >= 0) {
                        SPUtils.put(that, "gotoTab", "yishu");
                    } else if (linkUrl.indexOf("艺术阳明") >= 0) {
                        Log.d("bug", "匹配navigate，艺术团");
                        SPUtils.put(that, "gotoTab", "yishutuan");
                    } else if (linkUrl.indexOf("专家库") >= 0) {
                        SPUtils.put(that, "gotoTab", "zhuanjia");
                    } else if (linkUrl.indexOf("百科") >= 0) {
                        SPUtils.put(that, "gotoTab", "baike");
                    } else if (linkUrl.indexOf("藏书馆") >= 0) {
                        SPUtils.put(that, "gotoTab", "cangshuguan");
                    } else if (linkUrl.indexOf("跟王阳明学修心") >= 0) {
                        SPUtils.put(that, "gotoTab", "xiuxin");
                    } else if (linkUrl.indexOf("事记") >= 0) {
                        SPUtils.put(that, "gotoTab", "shiji");
                    } else {
                        // Checks run in order and the first match wins, so a link with both 动态 and
                        // 百科 maps to dongtai. Links with none of the names also fall back to
                        // dongtai.
                        SPUtils.put(that, "gotoTab", "dongtai");
                    }
                    Log.d("bug", "匹配navigate，跳转首页");
                    gotomain();
                } else {
                    // Other link types open the detail screen only when the link is non-empty.
                    // Otherwise nothing happens, and the timer still ends the splash.
                    if (null != bean.getLinkUrl() && !bean.getLinkUrl().equals("")) { //跳转到广告详情页

                        Intent intent = new Intent(NewAdvertisingActivity.this, AdvertisementDetailActivity.class);
                        intent.putExtra("advBean", bean);
                        startActivity(intent);

                        // Only the task is cancelled here; the timer itself is cancelled in
                        // onDestroy after finish.
                        task.cancel();
                        finish();
                    }
                    Log.d("bug", "没有匹配，不跳转");
                }

            }


        });

    }


    public void clickEvent(int whichtab) {
        Intent intent = new Intent();
        intent.setAction("com.ym.change_position");
        intent.putExtra("code", "zhuanjia");
        sendBroadcast(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jumpbutton_id:
                //跳转到下一个画面
                gotomain();
                break;
        }
    }


    /**
     * Shared by the skip button and navigate ads. finish leads to onDestroy, which stops the
     * pending timer.
     */
    private void gotomain() {
        Intent intent = new Intent(NewAdvertisingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending task, so leaving the splash early does not launch MainActivity again.
        timer.cancel();
        task.cancel();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process instead of leaving only this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics can time the visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }


}
