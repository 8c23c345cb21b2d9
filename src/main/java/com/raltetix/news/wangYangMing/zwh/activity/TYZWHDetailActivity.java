/*
 * Shows one subscribable channel, chosen by the "code" intent extra: a header with background,
 * logo, name, description, action buttons and up to four sub-tabs, above an XRecyclerView news
 * list. Network and disk callbacks run off the main thread and pass results back through the
 * handler's message codes or runOnUiThread, so views and tbList are changed on the main thread.
 * The list first pages forward through numbered page files until page reaches pageTotal, then
 * backward through nine-digit block files counted down by blockPage, skipping positions named in
 * delList. Each list load also fetches page_info.json and del_list.json, which set blockPage,
 * pageTotal and delList for the merge code in listIndexData to read. All three JSON files are
 * requested with If-Modified-Since and cached on the SD card together with the Last-Modified value
 * they came with.
 */
package com.raltetix.news.wangYangMing.zwh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.SubjectBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.video.adapter.VideoCommonNewsRecycleAdapter;
import com.raltetix.news.wangYangMing.zwh.adapter.ZWHDetailAdapter;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.wangYangMing.zwh.model.ZWHChildBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHDetailBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHSubjectIndexBean;
import com.raltetix.news.wangYangMing.zwh.view.ZWHButtonControl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles its own clicks for back, share, subscribe and the four tab layouts, and dispatches on
 * the view id in onClick.
 */
public class TYZWHDetailActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView navi_back, navi_share, zwh_logo, bg_img;
    private TextView zwh_name, zwh_desc, zwh_subscription, suject1, suject2, suject3, suject4, bottom_line1, bottom_line2, bottom_line3, bottom_line4;
    private XRecyclerView mRecyclerView;
    private View adview;
    private LinearLayout button_container, linearLayout1, linearLayout2, linearLayout3, linearLayout4;

    /**
     * Channel code taken from the "code" extra. It keys the detail request, the lookup in the
     * saved channel index and the subscription calls. It must be read before initView runs,
     * because initView checks the local subscription state with it.
     */
    private String code;
    private ZWHDetailBean zwhDetailBean;
    private ZWHDetailAdapter adapter;
    /**
     * Filled from the saved channel index in getZWHDetailChildTab and only searched there for the
     * entry whose code matches.
     */
    private ArrayList<SubjectBean> zwhSubList = new ArrayList<>();
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();
    /**
     * Sub-tabs of the current channel. It stays null until getZWHDetailChildTab finds a saved
     * index, and the tab click cases index into it by tab position.
     */
    private List<ZWHChildBean> childrenList;
    private SubjectBeanManager subjectBeanManager;

    /**
     * Value of the "from" extra. When it equals "search", a successful subscribe or cancel also
     * sends the second refresh broadcast.
     */
    private String sendPlace;

    // 列表内容适配器
    private VideoCommonNewsRecycleAdapter newsAdapter;
    // 列表数据源
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    // 删除的文件集合
    private ArrayList<Integer> delList = new ArrayList<>();

    // 块数
    private int blockPage = 0;
    //页数
    private int page = 1;
    // 父页数
    private int pageTotal = 0;
    // 是否已经在最后一块
    private boolean isAtBlock = false;

    /**
     * One client instance from Okhttp3Utils, shared by the list, page_info and del_list requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    private PageInfoBean pageInfoBean;
    /**
     * The last_position field from page_info.json. Dividing it by 16 and rounding up gives the
     * first block number that blockPage starts from.
     */
    private int int_last_position;
    /**
     * Mirrors the label on the subscribe button. initView sets it from the local record, and the
     * click and response code keep it in step with the button text.
     */
    private boolean isSub = false;

    private String classId;

    // 返回数据Handler
    private Handler handler = new Handler() {
        // Message codes: 1 fills the header from a JSONObject, 2 from a ZWHDetailBean, 4 toasts a
        // request failure, 5 closes a finished load, 6 marks the list as ended, and 7 toasts a
        // load failure and closes the load footer.
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    setTopData((JSONObject) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    zwhDetailBean = (ZWHDetailBean) msg.obj;
                    setDetailData(zwhDetailBean);
                    break;

                case 4:// 请求失败
                    Toast.makeText(TYZWHDetailActivity.this, "404,请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    mRecyclerView.loadMoreComplete();
                    // Checks the whole tbList, not the page that just arrived. For example, a
                    // first load that leaves 7 rows switches the footer to no-more, while 12 rows
                    // keep loading enabled.
                    if (tbList.size() < 10) {
                        mRecyclerView.setNoMore(true);
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Telling the two apart by connectivity gives a load-failed toast when the
                    // device is online and a poor-network toast when it is offline.
                    if (NetWorkUtil.isNetworkAvailable(TYZWHDetailActivity.this)) {
                        Toast.makeText(TYZWHDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TYZWHDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    mRecyclerView.loadMoreComplete();
                    newsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwh_detail_layout);

        // Created before any tab loads, because getJsonData looks up each child's list URL through
        // this manager.
        subjectBeanManager=SubjectBeanManager.getInstance(TYZWHDetailActivity.this);
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }
        // Runs after code is read, since its subscription check uses code. It also inflates
        // adview, whose tab row getZWHDetailChildTab later fills or hides.
        initView();

        // With a missing or empty code neither call is made, and the header keeps whatever its
        // layout shows by default.
        if (code != null && !code.equals("")) {
            getZWHDetail(code);
            getZWHDetailChildTab(code);
        }
    }

    /**
     * Accepts both 200 and 304, parses obj.object into a ZWHDetailBean and posts message 2, so
     * setDetailData touches the views on the main thread. Any other status, and onFailure, leave
     * the header as it is.
     */
    private void getZWHDetail(String code) {
        Commrequest.getZWHDetail(this, code, "zwh" + code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean obj, int statusCode) {
                if (statusCode == 200 || statusCode == 304) {
                    ZWHDetailBean zwhDetailBean = JSON.parseObject(obj.object, ZWHDetailBean.class);

                    Message message = new Message();
                    message.obj = zwhDetailBean;
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(BaseJsonBean obj, String reason) {

            }
        });
    }

    /**
     * Makes no request of its own and reads the channel index string saved under "zwhIndex". If
     * that string is empty, nothing happens and childrenList stays null. Otherwise the entry whose
     * code matches is chosen; if none matches, a fresh ZWHSubjectIndexBean is used. A null or
     * empty children list hides the whole tab row and skips list loading. Any other children list
     * labels the tabs and loads the first child's list.
     */
    private void getZWHDetailChildTab(String code) {
        String zwhIndex = (String) SPUtils.get(TYZWHDetailActivity.this, "zwhIndex", "");
        if (zwhIndex != null && !zwhIndex.equals("")) {
            BaseJsonBean indexObj = JSON.parseObject(zwhIndex, BaseJsonBean.class);
            JSONObject indexJasonObj = JSON.parseObject(indexObj.object);
            JSONArray indexArray = indexJasonObj.getJSONArray("list");
            for (int i = 0; i < indexArray.size(); i++) {
                // Each array element is turned back into a JSON string and bound to a
                // ZWHSubjectIndexBean, so every field the bean declares is filled by name.
                ZWHSubjectIndexBean zwhSubjectIndexBean = JSON.parseObject(((JSONObject) indexArray.get(i)).toJSONString(), ZWHSubjectIndexBean.class);
                zwhSubIndexList.add(zwhSubjectIndexBean);
            }

            ZWHSubjectIndexBean firstBean = new ZWHSubjectIndexBean();
            for (int j = 0; j < zwhSubIndexList.size(); j++) {
                // The first matching entry wins, and later entries with the same code are not
                // looked at.
                if (zwhSubIndexList.get(j).code.equals(code)) {
                    firstBean = zwhSubIndexList.get(j);
                    break;
                }
            }
            childrenList = firstBean.children;
            if (childrenList == null || childrenList.isEmpty()) {
                ((View) linearLayout1.getParent()).setVisibility(View.GONE);
                return;
            }
            setChildren(childrenList);
            // The first child loads by default, and no tab colors are changed here.
            getJsonData(childrenList.get(0).code);
        }
    }

    /**
     * Labels one tab per child and hides the layouts left over. For example, three children label
     * tabs 1 to 3 and set linearLayout4 to GONE. More than four children match no branch, so every
     * tab keeps its layout text and visibility.
     */
    private void setChildren(List<ZWHChildBean> childrenList) {
        if (childrenList.size() == 1) {
            suject1.setText(childrenList.get(0).name);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
        } else if (childrenList.size() == 2) {
            suject1.setText(childrenList.get(0).name);
            suject2.setText(childrenList.get(1).name);
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
        } else if (childrenList.size() == 3) {
            suject1.setText(childrenList.get(0).name);
            suject2.setText(childrenList.get(1).name);
            suject3.setText(childrenList.get(2).name);
            linearLayout4.setVisibility(View.GONE);
        } else if (childrenList.size() == 4) {
            suject1.setText(childrenList.get(0).name);
            suject2.setText(childrenList.get(1).name);
            suject3.setText(childrenList.get(2).name);
            suject4.setText(childrenList.get(3).name);
        }
    }


    private void initView() {
        // Passes the content view as the parent with attachToRoot false, so the header gets layout
        // params without being attached; addHeaderView attaches it a few lines below.
        adview = LayoutInflater.from(this).inflate(R.layout.header_zwh_view, (ViewGroup) findViewById(android.R.id.content), false);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter is built over tbList. Later code only clears, adds to or removes from that
        // same list, and then calls notifyDataSetChanged.
        newsAdapter = new VideoCommonNewsRecycleAdapter(this, tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.addHeaderView(adview);
        mRecyclerView.setLoadingListener(loadingListener);

        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);

        navi_share = (ImageView) findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);

        // The header views are looked up in adview rather than the activity, since they live in
        // the inflated header.
        zwh_logo = (ImageView) adview.findViewById(R.id.zwh_logo);
        zwh_name = (TextView) adview.findViewById(R.id.zwh_name);
        zwh_desc = (TextView) adview.findViewById(R.id.zwh_desc);
        zwh_subscription = (TextView) adview.findViewById(R.id.zwh_subscription);
        zwh_subscription.setOnClickListener(this);

        bg_img = (ImageView) adview.findViewById(R.id.bg_img);

        button_container = (LinearLayout) adview.findViewById(R.id.button_container);

        suject1 = (TextView) adview.findViewById(R.id.suject1);
        suject2 = (TextView) adview.findViewById(R.id.suject2);
        suject3 = (TextView) adview.findViewById(R.id.suject3);
        suject4 = (TextView) adview.findViewById(R.id.suject4);

        bottom_line1 = (TextView) adview.findViewById(R.id.bottom_line1);
        bottom_line2 = (TextView) adview.findViewById(R.id.bottom_line2);
        bottom_line3 = (TextView) adview.findViewById(R.id.bottom_line3);
        bottom_line4 = (TextView) adview.findViewById(R.id.bottom_line4);

        linearLayout1 = (LinearLayout) adview.findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) adview.findViewById(R.id.linearLayout2);
        linearLayout3 = (LinearLayout) adview.findViewById(R.id.linearLayout3);
        linearLayout4 = (LinearLayout) adview.findViewById(R.id.linearLayout4);

        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);
        //订阅状态控制
        if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
            zwh_subscription.setText("取消订阅");
            isSub = true;
        } else {
            zwh_subscription.setText("+ 订阅");
            isSub = false;
        }
    }

    private void setDetailData(ZWHDetailBean zwhDetailBean) {

        // Paths that start with "http" load as they are. Other paths are appended to the static
        // root after checkSeparator. For example, a head_bg of "img/a.png" loads getStaticUrl +
        // checkSeparator("img/a.png").
        String getStaticUrl = UrlUtil.getStaticUrl(this);

        String headBg = StringUrlUtil.checkSeparator(zwhDetailBean.head_bg);
        if (zwhDetailBean.head_bg.startsWith("http")) {
            GlideUtils.loadImage(this, zwhDetailBean.head_bg, bg_img, R.mipmap.default_large_image);
        } else {
            GlideUtils.loadImage(this, getStaticUrl + headBg, bg_img, R.mipmap.default_large_image);
        }

        String icon = StringUrlUtil.checkSeparator(zwhDetailBean.icon);

        // A null icon shows the bundled default logo without starting a load.
        if (zwhDetailBean.icon == null) {
            zwh_logo.setImageResource(R.mipmap.zwh_default);
        } else if (zwhDetailBean.icon.startsWith("http")) {
            GlideUtils.loadImage(this, zwhDetailBean.icon, zwh_logo, R.mipmap.zwh_default);
        } else {
            GlideUtils.loadImage(this, getStaticUrl + icon, zwh_logo, R.mipmap.zwh_default);
        }

        zwh_name.setText(zwhDetailBean.name);
        zwh_desc.setText(zwhDetailBean.description);
        // Replaces the button list with the detail's buttons. setTopData later builds its buttons
        // from whatever this field holds.
        zwhButList = zwhDetailBean.button_list;

        // A non-empty list adds one view built by ZWHButtonControl. An empty list hides the
        // container.
        if (zwhButList.size() > 0) {
            ZWHButtonControl zwhButtonControl = new ZWHButtonControl(this);
            View butView = zwhButtonControl.setView(zwhButList);
            button_container.addView(butView);
        } else {
            button_container.setVisibility(View.GONE);
        }

    }


    // 设置头部数据
    private void setTopData(JSONObject object) {
        //设置静态资源跟路径
        String getStaticUrl = (String) SPUtils.get(this, "staticUrl", "");
        // 背景图
        if (object.getString("head_bg") == null || object.getString("head_bg").equals("")) {
            // An empty or missing head_bg sets the default image as the view background. Other
            // values load through Glide with a center crop, using the same default while loading
            // and on error.
            bg_img.setBackgroundResource(R.mipmap.default_large_image);
        } else {
            if (object.getString("head_bg").startsWith("http")) {
                GlideApp.with(this).load(object.getString("head_bg")).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).centerCrop().into(bg_img);
            } else {
                GlideApp.with(this).load(getStaticUrl + object.getString("head_bg")).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).centerCrop().into(bg_img);
            }
        }

        // 头像
        if (object.getString("icon") == null || object.getString("icon").equals("")) {
            // INVISIBLE keeps the logo's space in the layout, so the name and description don't
            // shift when there is no icon.
            zwh_logo.setVisibility(View.INVISIBLE);
        } else {
            if (object.getString("icon").startsWith("http")) {
                GlideApp.with(this).load(object.getString("icon")).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).centerCrop().into(zwh_logo);
            } else {
                GlideApp.with(this).load(getStaticUrl + object.getString("icon")).placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image).centerCrop().into(zwh_logo);
            }
        }

        if (object.getString("name") == null || object.getString("name").equals("")) {
            zwh_name.setText("");
        } else {
            zwh_name.setText(object.getString("name"));
        }

        // This JSON uses the key "desc", while the detail bean path reads description.
        if (object.getString("desc") == null || object.getString("desc").equals("")) {
            zwh_desc.setText("");
        } else {
            zwh_desc.setText(object.getString("desc"));
        }

        // Adds another button view built from the current zwhButList. The container is not emptied
        // first, so every call appends one more view.
        ZWHButtonControl zwhButtonControl = new ZWHButtonControl(TYZWHDetailActivity.this);
        View butView = zwhButtonControl.setView(zwhButList);
        button_container.addView(butView);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.navi_back: //返回键
                finish();
                break;
            case R.id.navi_share://分享
                // A share tapped before the detail response arrives does nothing.
                if (zwhDetailBean == null) {
                    break;
                }
                // The share link is the static root plus the share page path, with the channel's
                // code as source_id.
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(this)+"mobile/view/share_show?source_type=zwh_detail&source_id="+zwhDetailBean.code);

                final UMImage thumb;
                // The thumbnail URL always puts the static root in front of the checked icon path.
                // A null or empty icon falls back to the launcher icon resource.
                if(zwhDetailBean.icon!=null&&!zwhDetailBean.icon.equals("")) {
                    String iconUrl = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(zwhDetailBean.icon);
                    thumb = new UMImage(TYZWHDetailActivity.this, iconUrl);
                }else{
                    thumb = new UMImage(TYZWHDetailActivity.this, R.mipmap.ic_launcher);
                }
                web.setThumb(thumb);
                web.setTitle(zwhDetailBean.name);//标题
                web.setDescription(zwhDetailBean.description);//描述
                share(web);
                break;
            case R.id.zwh_subscription://订阅按钮

                // Cancelling waits for the server before the label or the local record changes.
                // Subscribing writes the local record and sets isSub at once, before the server
                // answers.
                if(isSub){
                    addCancleSub(code,"2");

                }else{
                    addCancleSub(code,"1");

                    ZWHSubscribeUtil.addZWHSubscribe(this, code);
                    isSub = true;
                }
                break;
            case R.id.linearLayout1:
                // Every tab resets delList and the paging counters before loading. pageInfoData
                // and delListData fill them again for the new child, and leftover values would
                // make the merge skip or reach the wrong positions.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                isAtBlock = false;
                getJsonData(childrenList.get(0).code);
                // The selected tab gets "#cd020a" for its text and underline. The other three get
                // grey "#666666" text and "#f5f5f5" lines.
                suject1.setTextColor(Color.parseColor("#cd020a"));
                suject2.setTextColor(Color.parseColor("#666666"));
                suject3.setTextColor(Color.parseColor("#666666"));
                suject4.setTextColor(Color.parseColor("#666666"));
                bottom_line1.setBackgroundColor(Color.parseColor("#cd020a"));
                bottom_line2.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line3.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line4.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;
            case R.id.linearLayout2:
                // Same reset and recolor as the first tab, for the second child.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                isAtBlock = false;
                getJsonData(childrenList.get(1).code);
                suject1.setTextColor(Color.parseColor("#666666"));
                suject2.setTextColor(Color.parseColor("#cd020a"));
                suject3.setTextColor(Color.parseColor("#666666"));
                suject4.setTextColor(Color.parseColor("#666666"));
                bottom_line1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line2.setBackgroundColor(Color.parseColor("#cd020a"));
                bottom_line3.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line4.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;
            case R.id.linearLayout3:
                // Same reset and recolor as the first tab, for the third child.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                isAtBlock = false;
                getJsonData(childrenList.get(2).code);
                suject1.setTextColor(Color.parseColor("#666666"));
                suject2.setTextColor(Color.parseColor("#666666"));
                suject3.setTextColor(Color.parseColor("#cd020a"));
                suject4.setTextColor(Color.parseColor("#666666"));
                bottom_line1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line2.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line3.setBackgroundColor(Color.parseColor("#cd020a"));
                bottom_line4.setBackgroundColor(Color.parseColor("#f5f5f5"));
                break;
            case R.id.linearLayout4:
                // Same reset and recolor as the first tab, for the fourth child.
                delList.clear();
                blockPage = 0;
                page = 1;
                pageTotal = 0;
                isAtBlock = false;
                getJsonData(childrenList.get(3).code);
                suject1.setTextColor(Color.parseColor("#666666"));
                suject2.setTextColor(Color.parseColor("#666666"));
                suject3.setTextColor(Color.parseColor("#666666"));
                suject4.setTextColor(Color.parseColor("#cd020a"));
                bottom_line1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line2.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line3.setBackgroundColor(Color.parseColor("#f5f5f5"));
                bottom_line4.setBackgroundColor(Color.parseColor("#cd020a"));
                break;
        }
    }

    // 订阅状态处理
    private void addCancleSub(final String subject_code,final String zwhStatus){
        // Status "1" asks the server to subscribe and "2" to cancel. The token comes from BaseApp.
        ZWHAddCancelSubscriptionModel zwhAddCancelSubscriptionModel = new ZWHAddCancelSubscriptionModel();
        zwhAddCancelSubscriptionModel.token = BaseApp.getToken();
        zwhAddCancelSubscriptionModel.subject_code = subject_code;
        zwhAddCancelSubscriptionModel.status = zwhStatus;
        Commrequest.addSubscription(TYZWHDetailActivity.this, zwhAddCancelSubscriptionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean obj, int statusCode) {

                // Success needs both HTTP 200 and a body object equal to "1". Any other answer
                // shows nothing and undoes the local subscribe made before the request.
                if (statusCode == 200&&obj.object.toString().equals("1")) {
                    // For status "1", success writes the local record again. On the click path it
                    // was already written, so success keeps it rather than creating it.
                    if (zwhStatus.equals("1")) {
                        ToastUtils.showShort(TYZWHDetailActivity.this, "订阅成功");
                        zwh_subscription.setText("取消订阅");
                        // 存入本地操作
                        ZWHSubscribeUtil.addZWHSubscribe(TYZWHDetailActivity.this, subject_code);
                        // 向主页发送刷新通知
                        sendZWHStatuBroadcast();

                        isSub = true;
                    } else if (zwhStatus.equals("2")) {
                        ToastUtils.showShort(TYZWHDetailActivity.this, "取消订阅");
                        zwh_subscription.setText("+ 订阅");
                        // 本地删除操作
                        ZWHSubscribeUtil.delZWHSubscribe(TYZWHDetailActivity.this, subject_code);

                        isSub = false;

                        // 向主页发送刷新通知
                        sendZWHStatuBroadcast();
                    }

                    // The null and empty checks add nothing to equals("search"). Only the search
                    // caller gets this second broadcast.
                    if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {
                        sendPlaceStatuBroadcast();
                    }

                } else if (zwhStatus.equals("1")) {
                    // A rejected cancel changes nothing, so the button keeps its cancel label and
                    // isSub stays true.
                    ZWHSubscribeUtil.delZWHSubscribe(TYZWHDetailActivity.this, subject_code);
                    isSub = false;
                }
            }

            @Override
            public void onFailure(BaseJsonBean obj, String reason) {
                // Both statuses toast the failure, but only a subscribe has a local change to
                // undo.
                ToastUtils.showShort(TYZWHDetailActivity.this,"订阅失败");
                if (zwhStatus.equals("1")) {
                    ZWHSubscribeUtil.delZWHSubscribe(TYZWHDetailActivity.this, subject_code);
                    isSub = false;
                }
            }
        });
    }

    // 向来源地址(search)发送刷新通知
    private void sendPlaceStatuBroadcast() {
        // The broadcast carries no extras, so receivers can only react to the action string
        // itself.
        Intent intent = new Intent("com.tbzwh.refresh");
        sendBroadcast(intent);
    }

    // 向主页发送刷新通知
    private void sendZWHStatuBroadcast() {
        // Sent on every successful subscribe or cancel, whatever the "from" extra was.
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }


    /**
     * Set by getJsonData from the database row. Pull-to-refresh and load-more reuse it, and
     * refresh skips its requests while it is null or empty.
     */
    String jsonUrl = null;

    /**
     * Uses the first row that queryString returns for the child's code. An empty result makes
     * get(0) throw IndexOutOfBoundsException. The three requests below are queued together and may
     * finish in any order, so the list file can merge before page_info or del_list have set
     * blockPage and delList.
     */
    private void getJsonData(String code) {
        List<SQLiteSubjectBean> sblist = subjectBeanManager.queryString(code);

        jsonUrl = StringUrlUtil.checkSeparator(sblist.get(0).getJsonUrl());

        if (jsonUrl != null && !jsonUrl.equals("")) {
            // 请求更新数据
            listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
            // 更新pageinfo
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
            // 更新del_list
            delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
        }
    }

    /**
     * path is the file's location under the static root, while filePath and fileName name its
     * cache copy. isBlock merges a block file backward, filtering positions in delList. isDown
     * clears tbList before the merge. isGoToBlock marks the last numbered page, after which
     * load-more switches to block files.
     */
    private void listIndexData(final String path, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        //设置静态资源跟路径

        String getStaticUrl = UrlUtil.getStaticUrl(this);

        // When a readable cache exists, If-Modified-Since repeats the "timestemp" saved from the
        // last 200 response. Otherwise this literal is sent.
        String createAtTimes = "1234567";
        String json = FileHelper.readStringFromSDCard(filePath, fileName);
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            createAtTimes = object.getString("timestemp");

        }
        Request request = new Request.Builder()
                .url(getStaticUrl + path)
                .addHeader("If-Modified-Since", createAtTimes)
                .build();

        // enqueue returns at once, and both callbacks run on OkHttp's threads. That is why every
        // change to tbList is wrapped in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network error the cache file is merged as if it had just arrived. With
                // no cache, tbList stays as it was.
                String json = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(json)) {
                    final JSONArray pageData = JSON.parseObject(json).getJSONArray("page_data");
                    // The list is changed on the main thread, where the adapter reads it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    if (isDown) {
                        tbList.clear();
                    }
                    // 判断返回的数量少于10个，就不在加载
                    if (pageData.size() < 10) {
                        // 已无更多，开始倒序删除
                        blockPage = 0;
                    } else {
                        // 判断是否是最后一块，不是删除标志位，反之加载下快
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> tempTList = new ArrayList<TouTiaoListBean>();
                        // Block rows are parsed into a temporary list first, so they can be
                        // reversed and filtered before tbList sees them.
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject obj = pageData.getJSONObject(i);
                            TouTiaoListBean tBean = JSON
                                    .parseObject(obj.toJSONString(), TouTiaoListBean.class);
                            tempTList.add(tBean);
                        }
                        // 反转数据
                        Collections.reverse(tempTList);
                        List<TouTiaoListBean> temp1 = new ArrayList<TouTiaoListBean>();
                        // 标记不要的数据
                        for (int i = 0; i < tempTList.size(); i++) {
                            // After the reversal, row i stands for position blockPage * 16 - i.
                            // For example, with blockPage 3, row 0 is 48 and row 1 is 47. If
                            // delList holds 47, the second reversed row is dropped. The inner loop
                            // stops at the first hit, so duplicate entries in delList change
                            // nothing.
                            int listNext = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (listNext == delList.get(j)) {
                                    temp1.add(tempTList.get(i));
                                    break;
                                }
                            }
                        }
                        // 删除出需要删除的数据
                        tempTList.removeAll(temp1);
                        // 页码减一
                        blockPage--;
                        // blockPage was lowered just above, so the next block request asks for the
                        // previous file. Once it drops from 1 to 0, onLoadMore stops loading.
                        List<TouTiaoListBean> temp2 = new ArrayList<TouTiaoListBean>();
                        // 如果新增数据有重复，删除重复的
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean t = tbList.get(i);
                            for (int j = 0; j < tempTList.size(); j++) {
                                if (tempTList.get(j).getId() == t.getId()) {
                                    temp2.add(t);
                                }
                            }
                        }
                        // 添加数据
                        tbList.addAll(tempTList);
                        // 删除要删除的数据
                        tbList.removeAll(temp2);
                    } else {
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject obj = pageData.getJSONObject(i);
                            TouTiaoListBean tBean = JSON
                                    .parseObject(obj.toJSONString(), TouTiaoListBean.class);
                            tbList.add(tBean);
                        }
                        // Only page files move page forward. Block loads move blockPage down
                        // instead.
                        page++;
                    }
                        }
                    });
                }

                // Sent after the merge runnable has been queued, even when the cache was used.
                // This way the failure toast shows and the load footer closes either way.
                handler.sendEmptyMessage(7);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The header value is stored as "timestemp" in the cached JSON, so the next
                    // request for this file sends it back. An absent header stores an empty
                    // string.
                    String createAtTime = response.header("Last-Modified", "");
                    // The body can be read only once, so the string is kept in r for both the JSON
                    // check and the parse.
                    String r = response.body().string();
                    // A non-JSON body leaves the list and the cache untouched, and a failure
                    // message is sent.
                    if (!ParseIsJsonUtil.isJson(r)) {
                        handler.sendEmptyMessage(7);
                        return;
                    }
                    final JSONObject data = JSON.parseObject(r);

                    data.put("timestemp", createAtTime);

                    // Same merge as in the failure path, fed from the new body.
                    final JSONArray pageData = data.getJSONArray("page_data");
                    // The list is changed on the main thread, where the adapter reads it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // isDown clears tbList inside the runnable, so clearing and refilling happen
                    // in one main-thread step that the adapter can't see halfway.
                    if (isDown) {
                        tbList.clear();
                    }

                    // 判断返回的数量少于10个，就不在加载
                    if (pageData.size() < 10) {
                        // 已无更多，开始倒序删除
                        blockPage = 0;
                    } else {
                        // 判断是否是最后一块，不是删除标志位，反之加载下快
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> tempTList = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject obj = pageData.getJSONObject(i);
                            TouTiaoListBean tBean = JSON
                                    .parseObject(obj.toJSONString(), TouTiaoListBean.class);
                            tempTList.add(tBean);
                        }
                        // 反转数据
                        Collections.reverse(tempTList);
                        List<TouTiaoListBean> temp1 = new ArrayList<TouTiaoListBean>();
                        // 标记不要的数据
                        for (int i = 0; i < tempTList.size(); i++) {
                            int listNext = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (listNext == delList.get(j)) {
                                    temp1.add(tempTList.get(i));
                                    break;
                                }
                            }
                        }
                        // 删除出需要删除的数据
                        tempTList.removeAll(temp1);
                        // 页码减一
                        blockPage--;
                        List<TouTiaoListBean> temp2 = new ArrayList<TouTiaoListBean>();
                        // 如果新增数据有重复，删除重复的
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean t = tbList.get(i);
                            for (int j = 0; j < tempTList.size(); j++) {
                                if (tempTList.get(j).getId() == t.getId()) {
                                    temp2.add(t);
                                }
                            }
                        }
                        // 添加数据
                        tbList.addAll(tempTList);
                        // 删除要删除的数据
                        tbList.removeAll(temp2);
                    } else {
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject obj = pageData.getJSONObject(i);
                            TouTiaoListBean tBean = JSON
                                    .parseObject(obj.toJSONString(), TouTiaoListBean.class);
                            tbList.add(tBean);
                        }
                        page++;
                    }
                    // The cache file is written only after the merge has run on the main thread,
                    // and then message 5 closes the load.
                    FileHelper.writeConfigToSDCard(filePath, fileName, data.toJSONString());
                    handler.sendEmptyMessage(5);
                        }
                    });
                } else if (response.code() == 304) {
                    // 304 means the server file is unchanged, so the cached copy is merged as if
                    // it had just arrived. If no cached copy exists, a failure message is sent.
                    String json = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(json)) {
                        final JSONArray pageData = JSON.parseObject(json).getJSONArray("page_data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        if (isDown) {
                            tbList.clear();
                        }
                        // 判断返回的数量少于10个，就不在加载
                        if (pageData.size() < 10) {
                            // 已无更多，开始倒序删除
                            blockPage = 0;
                        } else {
                            // 判断是否是最后一块，不是删除标志位，反之加载下快
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> tempTList = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject obj = pageData.getJSONObject(i);
                                TouTiaoListBean tBean = JSON
                                        .parseObject(obj.toJSONString(), TouTiaoListBean.class);
                                tempTList.add(tBean);
                            }
                            // 反转数据
                            Collections.reverse(tempTList);
                            List<TouTiaoListBean> temp1 = new ArrayList<TouTiaoListBean>();
                            // 标记不要的数据
                            for (int i = 0; i < tempTList.size(); i++) {
                                int listNext = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (listNext == delList.get(j)) {
                                        temp1.add(tempTList.get(i));
                                        break;
                                    }
                                }
                            }
                            // 删除出需要删除的数据
                            tempTList.removeAll(temp1);
                            // 页码减一
                            blockPage--;
                            List<TouTiaoListBean> temp2 = new ArrayList<TouTiaoListBean>();
                            // 如果新增数据有重复，删除重复的
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean t = tbList.get(i);
                                for (int j = 0; j < tempTList.size(); j++) {
                                    if (tempTList.get(j).getId() == t.getId()) {
                                        temp2.add(t);
                                    }
                                }
                            }
                            // 添加数据
                            tbList.addAll(tempTList);
                            // 删除要删除的数据
                            tbList.removeAll(temp2);
                        } else {
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject obj = pageData.getJSONObject(i);
                                TouTiaoListBean tBean = JSON
                                        .parseObject(obj.toJSONString(), TouTiaoListBean.class);
                                tbList.add(tBean);
                            }
                            page++;
                        }
                        // A 304 merged from cache closes the load with message 5, the same way as
                        // new data.
                        handler.sendEmptyMessage(5);
                            }
                        });
                    } else {
                        // A 304 with no cache file falls back to message 7, and tbList is left
                        // unchanged.
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    // Any other status sends message 7 and leaves tbList unchanged.
                    handler.sendEmptyMessage(7);
                }
            }
        });

    }


    /**
     * On 200 it sets pageInfoBean, int_last_position, blockPage and pageTotal from the body and
     * caches the body with its Last-Modified. A body that is not JSON is dropped without a
     * message, and the fields keep their earlier values.
     */
    private void pageInfoData(final String url, final String filePath, final String fileName) {

        //设置静态资源跟路径

        String getStaticUrl = UrlUtil.getStaticUrl(this);

        String createAtTimes = "1234567";
        String json = FileHelper.readStringFromSDCard(filePath, fileName);

        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            createAtTimes = object.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(getStaticUrl + url)
                .addHeader("If-Modified-Since", createAtTimes)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The cache is used only when the device is offline. An online failure leaves
                // blockPage and pageTotal as they were, which after a tab change means 0.
                call.cancel();
                if (!NetWorkUtil.isNetworkAvailable(TYZWHDetailActivity.this)) {
                    String json = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject object = JSON.parseObject(json);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        // 获取总条数
                        int_last_position = pageInfoBean.getLast_position();

                        // 计算出最后一块的页码
                        double temp = (int_last_position * 1.0 / 16);
                        // Here, for example, last_position 33 gives ceil(33 / 16) = 3, and
                        // last_position 32 gives ceil(32 / 16) = 2.
                        blockPage = (int) Math.ceil(temp);
                        pageTotal = object.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String createAtTime = response.header("Last-Modified", "");
                    String r = response.body().string();
                    if (!ParseIsJsonUtil.isJson(r)) {
                        return;
                    }
                    JSONObject object = JSON.parseObject(r);
                    object.put("timestemp", createAtTime);

                    pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                    // 获取总条数
                    int_last_position = pageInfoBean.getLast_position();

                    // Integer division rounds up by hand. For example, 16 gives 1, 17 gives 2 and
                    // 0 gives 0.
                    if (int_last_position % 16 == 0) {
                        blockPage = int_last_position / 16;
                    } else {
                        blockPage = int_last_position / 16 + 1;
                    }
                    // pageTotal decides in onLoadMore which numbered page is the last before block
                    // files begin.
                    pageTotal = object.getInteger("temp_page_count");

                    FileHelper.writeConfigToSDCard(filePath, fileName, object.toJSONString());
                } else if (response.code() == 304) {
                    // A 304 reads the same values back from the cached copy.
                    String json = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject object = JSON.parseObject(json);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        // 获取总条数
                        int_last_position = pageInfoBean.getLast_position();
                        pageTotal = object.getInteger("temp_page_count");
                        // last_position 1 gives blockPage 0 on this path, while the 200 path gives
                        // ceil(1 / 16) = 1 for the same value.
                        if (int_last_position == 1) {
                            // 计算出最后一块的页码
                            blockPage = 0;
                        } else {
                            if (int_last_position % 16 == 0) {
                                blockPage = int_last_position / 16;
                            } else {
                                blockPage = int_last_position / 16 + 1;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The response body is a bare JSON array of positions. It is cached inside an object under
     * "del_list" with its "timestemp", which is the shape the failure and 304 paths read back.
     * Entries are appended to delList, never replaced, so clearing it is left to the tab handlers.
     */
    private void delListData(final String url, final String filePath, final String fileName) {
        //设置静态资源跟路径

        String getStaticUrl = UrlUtil.getStaticUrl(this);

        String createAtTimes = "1234567";
        String json = FileHelper.readStringFromSDCard(filePath, fileName);
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            createAtTimes = object.getString("timestemp");

        }

        Request request = new Request.Builder()
                .url(getStaticUrl + url)
                .addHeader("If-Modified-Since", createAtTimes)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike pageInfoData, the cached list is used after any failure, online or not.
                call.cancel();
                String json = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject data = JSON.parseObject(json);
                    JSONArray array = data.getJSONArray("del_list");
                    for (int i = 0; i < array.size(); i++) {
                        // Each element goes through toString and Integer.parseInt, so an element
                        // that is not an integer throws NumberFormatException in the callback.
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String createAtTime = response.header("Last-Modified", "");
                    String r = response.body().string();
                    if (!ParseIsJsonUtil.isJson(r)) {
                        return;
                    }
                    JSONArray array = JSON.parseArray(r);

                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                    // Wraps the array so the cached file carries its own timestamp for the next
                    // If-Modified-Since.
                    JSONObject object = new JSONObject();
                    object.put("timestemp", createAtTime);
                    object.put("del_list", array);

                    FileHelper.writeConfigToSDCard(filePath, fileName, object.toJSONString());
                } else if (response.code() == 304) {
                    String json = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject data = JSON.parseObject(json);
                        JSONArray array = data.getJSONArray("del_list");
                        for (int i = 0; i < array.size(); i++) {
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }
                    }
                }
            }
        });
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {

            // Refresh resets page and isAtBlock but leaves blockPage, pageTotal and delList alone.
            // pageInfoData sets blockPage and pageTotal again when it answers, and delListData
            // appends its positions to delList again.
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    isAtBlock = false;
                    page = 1;
                    // 下拉刷新开始
                    // 读取列表数据
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        // Same three requests as getJsonData, with isDown true so the merged first
                        // page replaces tbList.
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                        // 更新pageinfo
                        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");

                        // 更新del_list
                        delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    }

                    // 数据配置后调用
                    newsAdapter.notifyDataSetChanged();
                    //关闭列表正在刷新动画
                    mRecyclerView.refreshComplete();
                }
            }, 2000);


        }

        // 加载更多生命周期
        @Override
        public void onLoadMore() {
            // A channel with one page has nothing more to load. Before page_info answers,
            // pageTotal is still 0, so this check is skipped.
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
            } else {
                // 当第一页是，点击加载更多直接报无更多页面数据
                if (blockPage == 0) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                } else {
                    // Block files are named with blockPage padded to nine digits. For example,
                    // blockPage 3 requests 000000003.json.
                    if (isAtBlock) {
                        // 加载倒数块的数据
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + String.format(Locale.US, "%09d", blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), String.format(Locale.US, "%09d", blockPage) + ".json", true, false, false);
                    } else {
                        // Numbered page names take "000000" plus page when page is 10 or
                        // more, and "0000000" plus page otherwise. For example, page 3 gives
                        // 00000003.json and page 10 gives 00000010.json.
                        if (page >= 10) {
                            // When page equals pageTotal, isGoToBlock is true. For example, with
                            // pageTotal 2 the first load-more fetches 00000002.json, and if it
                            // holds 10 or more rows, isAtBlock turns on and the next call starts
                            // on the block files.
                            if (pageTotal == page) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                            } else {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                            }
                        } else {
                            if (pageTotal == page) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                            } else {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                            }
                        }
                    }
                }
            }

        }
    };


    // 分享功能
    private void share(UMWeb shareMedia) {
        // The board is centered, with no item background shape, a visible cancel button and no
        // indicator.
        com.umeng.socialize.shareboard.ShareBoardConfig mShareBoardConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        mShareBoardConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        mShareBoardConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        mShareBoardConfig.setCancelButtonVisibility(true);
        mShareBoardConfig.setIndicatorVisibility(false);

         // Offers four platforms and reports the outcome to umShareListener.
         new ShareAction(TYZWHDetailActivity.this).withMedia(shareMedia)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(mShareBoardConfig);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Logs which platform finished before the event is counted.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

            // Only success records the "Forward" event; an error or a cancel records nothing.
            MobclickAgent.onEvent(TYZWHDetailActivity.this, "Forward");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI, which the share SDK uses to receive results from the
        // platform screens it opened.
        UMShareAPI.get(TYZWHDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

}
