/*
 * Shows a topic detail page: a header with the topic's name and description, and one tab per child
 * item, each backed by a ListFragment. onCreate reads the id and jsonUrl extras, binds views, then
 * requests the detail. A successful response is parsed and posted to the handler, which fills the
 * header and builds the ViewPager tabs. The share button builds a web link from the id and the
 * loaded detail and opens the Umeng share board. onActivityResult and the lifecycle methods
 * forward to Umeng for share callbacks and page analytics.
 */
package com.raltetix.news.activity.zhuanti;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.ZTChildListBean;
import com.raltetix.news.wangYangMing.homenews.model.ZTDetailBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.zwh.adapter.BaseFragmentAdapter;
import com.raltetix.news.wangYangMing.zwh.fragment.ListFragment;
import com.raltetix.news.wangYangMing.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHSubjectIndexBean;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class TYCoordinLayoutZhuanTiActivity2 extends BaseAppActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    ViewPager mViewPager;

    TabLayout tabLayout;

    List<Fragment> mFragments;
    /**
     * Topic id from the id extra; it is used both in the request and in the share link.
     */
    private String code;
    private String detailUrl;

    private TextView zwh_name,zwh_desc;

    private LinearLayout button_container;

    private SubjectBeanManager subjectBeanManager;

    private ImageView navi_back,navi_share;

    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();

    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();

    private boolean isSub=false;

    /**
     * Null until the detail response arrives; the share button does nothing while it is null.
     */
    private ZTDetailBean ztDetailBean;
    private List<ZTChildListBean> childrenList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 2) {
                ztDetailBean = (ZTDetailBean) msg.obj;
                // The header is filled before the tabs are built. Both need the views bound in
                // initView, which onCreate calls before starting the request.
                setDetailData(ztDetailBean);
                getZTDetailChildTab(ztDetailBean);
            }


        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API 21 and 22: the window draws the status bar background itself, in red, with
        // the layout extending behind it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#cd020a"));
        }

        // Runs on every version and replaces the visibility flags set above, dropping
        // LAYOUT_STABLE. LIGHT_STATUS_BAR takes effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.zhuanti_layout_coordinatorlayout2);
        // Needs setContentView first, since it looks up the spacer view.
        initSystemBar();
        subjectBeanManager = SubjectBeanManager.getInstance(this);

        if(getIntent()!=null){
            code = getIntent().getStringExtra("id");
            detailUrl = getIntent().getStringExtra("jsonUrl");
        }


        initView();
        getZWHDetail(detailUrl);

    }



    private void setupViewPager(String[] names,String[] cods) {

        setupViewPager(mViewPager,names,cods);
    }

    /**
     * cods must have at least as many entries as names. One ListFragment is made per name, and
     * setupWithViewPager builds the tabs from the pager's adapter.
     */
    private void setupViewPager(ViewPager viewPager,String[] names,String[] cods) {

        mFragments = new ArrayList<>();

        for (int i = 0; i < names.length; i++) {
            ListFragment listFragment = ListFragment.newInstance(names[i],cods[i]);
            mFragments.add(listFragment);

        }


        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, names));

        tabLayout.setupWithViewPager(mViewPager);

    }



    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initSystemBar() {
        // From KitKat on, the spacer view text is made exactly as tall as the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView text = (TextView) findViewById(R.id.text);
            text.setHeight(getStatusBarHeight());
        }
    }


    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when no such platform dimension exists, and then a height of 0
        // px is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void getZWHDetail(String url) {

        // The third argument joins a fixed prefix to the topic id; for example, id 12 gives
        // zhuanti12.
        Commrequest.getZTDetail(this, url, "zhuanti" + code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {

                // A 304 is parsed the same way as a 200. Any other status ends here with no
                // message shown.
                if (statusCode ==200||statusCode == 304) {

                    ZTDetailBean model= JSON.parseObject(response.object,ZTDetailBean.class);
                    // The bean is handed over through the handler rather than applied here, so the
                    // view updates run on the main thread.
                    Message msg = new Message();
                    msg.obj = model;
                    msg.what = 2;
                    handler.sendMessage(msg);

                }


            }

            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {
                // On failure only a no-network toast appears; the header and tabs stay empty.
                ToastUtils.showShort(TYCoordinLayoutZhuanTiActivity2.this, getResources().getString(R.string.no_net));
            }
        });
    }


    private void getZTDetailChildTab(ZTDetailBean bean){
        childrenList = bean.children;

        // Titles and codes line up by index with children; an empty children list gives a pager
        // with no tabs.
        String[] titles = new String[childrenList.size()];
        String[] codes = new String[childrenList.size()];

        for (int i=0;i<childrenList.size();i++){
            titles[i]= childrenList.get(i).name;
            codes[i]=childrenList.get(i).code;
        }

        setupViewPager(titles,codes);
    }

    private void initView() {

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        navi_back=(ImageView)findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);

        navi_share = (ImageView)findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);


        zwh_name = (TextView)findViewById(R.id.zwh_name);
        zwh_desc = (TextView)findViewById(R.id.zwh_desc);
        button_container = (LinearLayout)findViewById(R.id.button_container);


    }

    private void setDetailData(ZTDetailBean bean){
        zwh_name.setText(bean.name);
        zwh_desc.setText(bean.description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                // The link's title, description and thumbnail all come from the loaded detail, so
                // sharing waits for it.
                if (ztDetailBean == null) {
                    break;
                }
                UMImage umImage;
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(this)+"mobile/view/share_show?source_type=special&source_id="+code);
                // The header background, joined to the static base through
                // StringUrlUtil.checkSeparator, is the thumbnail when present; otherwise the
                // launcher icon is used.
                if (ztDetailBean.head_bg != null && !ztDetailBean.head_bg.equals("")) {
                    String url = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(ztDetailBean.head_bg);
                    umImage = new UMImage(this, url);
                } else {
                    umImage = new UMImage(this, R.mipmap.ic_launcher);
                }
                web.setThumb(umImage);
                web.setDescription(ztDetailBean.description);
                web.setTitle(ztDetailBean.name);
                share(web);
                break;
        }
    }

    private void share(UMWeb web) {

        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        // Centred board with no item background shape, a cancel button and no indicator, offering
        // four platforms.
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a completed share is recorded, as the Forward analytics event; start, error and
            // cancel do nothing.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

            MobclickAgent.onEvent(TYCoordinLayoutZhuanTiActivity2.this,"Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs these results to finish shares that go through another app and to call the
        // listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Start and end are paired under the same page name so analytics can time this page.
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(this);
    }


}
