/*
 * Builds the home screen's pager of subject tabs and keeps it in step with cached configuration.
 * On first view creation it wires the tab strip and registers a broadcast receiver.
 * checkConfigFile then builds tabs from cached JSON preferences and requests any configuration
 * that is missing. setNewTab fills tabNames, mFragments and codes in lockstep, so one index names
 * the same tab in all three. Selecting a page reports that tab's code, and a broadcast carrying a
 * code switches to the matching page.
 */
package com.raltetix.news.wangYangMing.homenews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.logging.Logger;
import com.raltetix.logging.LoggerFactory;
import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.adapter.MainPagerAdapter;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.widegt.PagerSlidingTabStrip2;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.AppConfigUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.homenews.fragment.BaikeFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.DianjiFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.DongtaiFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.QuanwenFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.SuoyinFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.WebViewFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.YiShuFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.ZhuanjiaFragment;
import com.raltetix.news.wangYangMing.homenews.model.SubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻首页
 */

public class TYNewsFragment extends BaseAppFragment {
    private Logger log = LoggerFactory.getLogger();

    public ViewPager mViewPager;
    private PagerSlidingTabStrip2 tabs;
    private DisplayMetrics dm;

    /**
     * Written both on selection and while scrolling. During a drag it therefore tracks the
     * leftmost visible page, not only the page finally selected.
     */
    private int currentIndex = 0;

    private MainPagerAdapter mAdapter;
    private ArrayList<String> tabNames = new ArrayList<>(); // names to be showed in the tab bar
    private ArrayList<String> codes = new ArrayList<>(); // subject codes, in the same order as tabNames
    /**
     * Parallel to tabNames and codes: entry i is the page shown under tabNames.get(i).
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Filled by setHomeTab from the cached home index list. Like the other lists it is appended to
     * and never cleared.
     */
    private ArrayList<SubjectBean> sbList = new ArrayList<>();
    /**
     * Intent action shared by gotoTab, which sends it, and ViewPagePositionReceiver, which listens
     * for it.
     */
    public static final String VIEWPAGE_NOTICE = "com.ym.change_position";
    private ViewPagePositionReceiver viewPagePositionReceiver;

    private SubjectBeanManager subjectBeanManager;
    /**
     * Root view cached across onCreateView calls, so the pager, tabs and receiver are set up once
     * per fragment instance.
     */
    private View mVRoot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and initialises. Later calls reuse the cached tree, keeping
        // the pages already built and avoiding a second receiver registration.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.newsfragment_top_page, null);
            initView();
            viewPageBroadcastReceiver();
            subjectBeanManager = SubjectBeanManager.getInstance(getActivity());
            checkConfigFile();

        }

        // A cached view may still be attached to the container of an earlier call. It is detached
        // first, because a view that already has a parent cannot be added to another.
        ViewGroup mParent = (ViewGroup) mVRoot.getParent();
        if (mParent != null) {
            mParent.removeView(mVRoot);
        }
        return mVRoot;
    }

    //初始化view
    private void initView() {
        mViewPager = (ViewPager) mVRoot.findViewById(R.id.id_viewpager);
        dm = getResources().getDisplayMetrics();
        tabs = (PagerSlidingTabStrip2) mVRoot.findViewById(R.id.tabs);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                log.debug("onPageSelected, arg0: " + arg0);
                // Any playing video is stopped before the new page is shown, so playback never
                // continues from a page that is off screen.
                JZVideoPlayer.releaseAllVideos();

                // arg0 indexes codes directly. This relies on codes holding one entry per page, in
                // page order, as setNewTab builds it.
                currentIndex = arg0;

                //单项统计tab
                startSubject(codes, arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Per the ViewPager contract, arg0 here is the position of the first page
                // currently visible.
                log.debug("onPageScrolled, arg0: " + arg0);
                currentIndex = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                log.debug("onPageScrollStateChanged, arg0: " + arg0);
            }
        });
    }


    /** 跳转 */
    private void Goto(Context context, String widget, String targetUrl, String targetType, Class classes) {
        // The target URL goes under the caller-chosen key widget, while targetType always goes
        // under "id".
        Intent intent = new Intent(context, classes);
        intent.putExtra(widget, targetUrl);
        intent.putExtra("id", targetType);
        // CLEAR_TOP reuses an existing instance of the target activity if one is in the task;
        // NEW_TASK permits starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void gotoTab() {
        // A pending tab code left in preferences under "gotoTab" is consumed here.
        String tab = (String) SPUtils.get(getContext(), "gotoTab", "");
        if (!tab.isEmpty()) {
            // The key is removed before use, so a stored request switches tabs once only, not on
            // every later rebuild.
            SPUtils.remove(getContext(), "gotoTab");

            // Selection goes through a broadcast rather than a direct lookup.
            // ViewPagePositionReceiver then maps the code to an index, e.g. "baike" becomes page 1
            // when only dongtai and baike are shown.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(VIEWPAGE_NOTICE);
            intent.putExtra("code", tab);
            Log.d("bug", "tab=" + tab);
            getContext().sendBroadcast(intent);
        } else
            mViewPager.setCurrentItem(0);
    }


    //判断标签是否显示的逻辑
    private boolean shouldShowSubject(String subject, JSONObject subjectSetting) {
        // Showing is the default. A tab is hidden only when the setting object has an entry for
        // the subject whose "show" value is present and is not "1".
        boolean show = true;
        if (null == subjectSetting)
            return show;
        JSONObject obj = subjectSetting.getJSONObject(subject);
        if (null == obj)
            return show;
        // Example: {"dianji":{"show":"0"}} hides dianji, while {"dianji":{}} or a missing "dianji"
        // key leaves it shown.
        String hide = obj.getString("show");
        if (null == hide)
            return show;
        if ("1".equals(hide)) {
            return true;
        } else
            return false;
    }

    //数据初始化
    private void setNewTab(List<SubjectBean> list, JSONObject subjectSetting) {

        // Settings keys and stored codes differ for some tabs: "souye" controls dongtai, "yst"
        // controls yishutuan and "csg" controls cangshuguan. Broadcasts and statistics use the
        // code, not the settings key.
        if (shouldShowSubject("souye", subjectSetting)) {
            tabNames.add("动态");
            mFragments.add(new DongtaiFragment());
            codes.add("dongtai");
        }

        if (shouldShowSubject("dianji", subjectSetting)) {
            tabNames.add("典籍库");
            mFragments.add(new DianjiFragment());
            codes.add("dianji");
        }

        if (shouldShowSubject("suoyin", subjectSetting)) {
            tabNames.add("索引库");
            mFragments.add(new SuoyinFragment());
            codes.add("suoyin");
        }

        if (shouldShowSubject("quanwen", subjectSetting)) {
            tabNames.add("全文库");
            mFragments.add(new QuanwenFragment());
            codes.add("quanwen");
        }

        if (shouldShowSubject("yishu", subjectSetting)) {
            tabNames.add("艺术库");
            mFragments.add(new YiShuFragment());
            codes.add("yishu");
        }

        if (shouldShowSubject("zhuanjia", subjectSetting)) {
            tabNames.add("专家库");
            mFragments.add(new ZhuanjiaFragment());
            codes.add("zhuanjia");
        }

        // Web-backed tabs pass the title and a page key to WebViewFragment.newInstance instead of
        // using a dedicated fragment class.
        if (shouldShowSubject("yst", subjectSetting)) {
            tabNames.add("艺术阳明");
            mFragments.add(WebViewFragment.newInstance("艺术阳明", "yishutuan"));
            codes.add("yishutuan");
        }

        if (shouldShowSubject("baike", subjectSetting)) {
            tabNames.add("阳明百科");
            mFragments.add(new BaikeFragment());
            codes.add("baike");
        }

        if (shouldShowSubject("csg", subjectSetting)) {
            tabNames.add("藏书馆");
            mFragments.add(WebViewFragment.newInstance("藏书馆", "cangshuguan"));
            codes.add("cangshuguan");
        }

        if (shouldShowSubject("ldym", subjectSetting)) {
            tabNames.add("论道阳明");
            mFragments.add(WebViewFragment.newInstance("论道阳明", "ldym"));
            codes.add("ldym");
        }

        if (shouldShowSubject("shiji", subjectSetting)) {
            tabNames.add("事记");
            mFragments.add(WebViewFragment.newInstance("事记", "shiji"));
            codes.add("shiji");
        }


        // The adapter gets copies of the title and fragment lists, so later additions to the
        // fields do not change what it already holds.
        ArrayList<String> mTitles = new ArrayList<>();
        mTitles.addAll(tabNames);
        ArrayList<Fragment> tempFragments = new ArrayList<>();
        tempFragments.addAll(mFragments);
        // The pages are managed by the activity's fragment manager rather than this fragment's
        // child manager.
        mAdapter = new MainPagerAdapter(getActivity().getSupportFragmentManager(), tempFragments, mTitles);

        mViewPager.setAdapter(mAdapter);
        tabs.setViewPager(mViewPager);
        tabs.setEnabled(true);
        // Runs only after the adapter and tab strip are attached, so a pending tab request or the
        // reset to page 0 applies to the pages just built.
        gotoTab();
    }


    private void setHomeTab() {
        // Tabs are built only when a cached home index exists. With an empty preference the pager
        // stays without an adapter and no tabs appear.
        String home_index_json = (String) SPUtils.get(getActivity(), "home_index_config", "");
        Log.i("ShareP_home_index_json", home_index_json);
        if (!home_index_json.isEmpty()) {
            JSONObject obj = JSON.parseObject(home_index_json);
            JSONArray jsonArr = obj.getJSONArray("list");
            JSONObject subjectSetting = SubjectCodeQueryUtil.getSubjectSetting(getActivity());
            // Each element of the "list" array is converted to a SubjectBean by round-tripping it
            // through its JSON text.
            for (int i = 0; i < jsonArr.size(); i++) {
                JSONObject webObj = jsonArr.getJSONObject(i);
                SubjectBean bean = JSON.parseObject(webObj.toJSONString(), SubjectBean.class);
                sbList.add(bean);
            }

            this.setNewTab(sbList, subjectSetting);
        }
    }

    // 单项统计方法
    private void startSubject(List<String> codes, int index) {

        // Records one "open_subject" event for the tab at index, tagged with the device id.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "open_subject";
        model.device_id = ExampleUtil.getDeviceId(getActivity());

        // A logged-in user is identified by token. Otherwise the stored user_id is sent, or an
        // empty string when none is stored; a missing id is never sent as null.
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.i("ShareP_user_id", user_id);
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        // index must be valid in codes; an out-of-range value throws IndexOutOfBoundsException
        // before any request is made.
        model.data_id = codes.get(index);
        model.count = "1";

        // The reply is ignored on both success and failure, so a failed report changes nothing on
        // screen.
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String jsonString) {

            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {

            }
        });
    }

    /**
     * Sizes are converted from dp and sp to pixels with the screen metrics, and the cast
     * truncates. For example, 4 dp at density 1.5 gives 6 px, and 1 dp at 1.5 gives 1 px.
     */
    private void setTabsValue() {
        //设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        //设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        //设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        //设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        //设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        //设置Indicator颜色
        tabs.setIndicatorColor(Color.parseColor("#ffffff"));
        //设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#cd020a"));
        //设置正常Tab文字的颜色
        tabs.setTextColor(Color.parseColor("#999999"));
        //设置Tab的背景
        tabs.setTabBackground(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in viewPageBroadcastReceiver on the first onCreateView,
        // so the receiver lives until the fragment itself is destroyed, not just its view.
        getActivity().unregisterReceiver(viewPagePositionReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkConfigFile() {
        // Decides which configuration to request from three cached preferences: "config",
        // "subject_config" and "home_index_config".
        AppConfigUtil appConfigUtil = new AppConfigUtil(getActivity());
        String configJson = (String) SPUtils.get(getActivity(), "config", "");
        Log.i("ShareP_config", configJson);
        // Tabs are built first from whatever home index is already cached. The requests below do
        // not rebuild the tabs within this method.
        setHomeTab();
        // With no cached config, all three requests are made. With config but no subject config,
        // the subject and home index requests are made.
        if (!configJson.isEmpty()) {
            String subjectJson = (String) SPUtils.get(getActivity(), "subject_config", "");
            Log.i("ShareP_subjectJson", subjectJson);
            // When the subject config is cached, the local subject table is reloaded from it. The
            // home index is fetched only if it is still missing.
            if (!subjectJson.isEmpty()) {
                insertData(subjectJson);
                String home_index_json_1 = (String) SPUtils.get(getActivity(), "home_index_config", "");
                Log.i("ShareP_home_index_json1", home_index_json_1);
                if (home_index_json_1.isEmpty()) {
                    appConfigUtil.getHomeIndex();
                }
            } else {
                appConfigUtil.getSubjectIndex();
                appConfigUtil.getHomeIndex();
            }
        } else {
            appConfigUtil.getConfig();
            appConfigUtil.getSubjectIndex();
            appConfigUtil.getHomeIndex();
        }
        // Runs on every path, whichever branch was taken above.
        this.checkIsUpdateData();
    }

    private void checkIsUpdateData() {
        getZWHIndex();
    }

    private void insertData(String jsondata) {
        // The table is emptied first, so afterwards it holds exactly the entries of the given list
        // and no stale rows.
        subjectBeanManager.deleteAll();
        JSONObject obj = JSON.parseObject(jsondata);
        JSONArray jsonArr = obj.getJSONArray("list");
        List<SQLiteSubjectBean> subjectList = new ArrayList<>();
        for (int i = 0; i < jsonArr.size(); i++) {
            JSONObject webObj = jsonArr.getJSONObject(i);
            SQLiteSubjectBean bean = JSON.parseObject(webObj.toJSONString(), SQLiteSubjectBean.class);
            subjectList.add(bean);
        }
        subjectBeanManager.insert(subjectList);
    }

    //获取检索类别菜单配置
    private void getMoreZWHTypeMenu() {
        // The request is identified by this file name, and its reply is ignored.
        String fileName = "zwhSearchTypeList";
        Commrequest.getMoreZWWHMenu(getActivity(), fileName, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String jsonString) {

            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {

            }
        });
    }

    //获取首页配置
    private void getZWHIndex() {
        // The home configuration is requested by file name; both callbacks are empty, so nothing
        // here reacts to the result.
        String fileName = "zwhIndex";
        Commrequest.getZWHIndex(getActivity(), fileName, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String jsonString) {

            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {


            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any playing video and closes the page-tracking interval that
        // onResume opened, keyed by the activity's class name.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the tracking interval under the same key that onPause closes.
        MobclickAgent.onPageStart(getActivity().getLocalClassName());
    }

    /**
     * Switches the pager to the tab whose stored code equals the broadcast's "code" extra.
     */
    class ViewPagePositionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "position" extra is read but its value is not used; selection depends only on
            // the code.
            intent.getIntExtra("position", 0);
            String code = intent.getStringExtra("code");
            // A linear search where the first match wins. A null or unknown code matches nothing
            // and leaves the current page unchanged.
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i).equals(code)) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }


    private void viewPageBroadcastReceiver() {
        // Registered on the activity rather than the view, so broadcasts are received even while
        // this fragment's view is detached.
        IntentFilter filter = new IntentFilter(VIEWPAGE_NOTICE);
        viewPagePositionReceiver = new ViewPagePositionReceiver();
        getActivity().registerReceiver(viewPagePositionReceiver, filter);
    }
}
