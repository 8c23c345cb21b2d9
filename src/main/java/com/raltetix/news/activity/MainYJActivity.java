/*
 * Builds the app's main screen: a side drawer listing subject menu items and a three-tab
 * FragmentTabHost for news, live video and life fragments. onCreate wires the views first, then
 * registers the device, records the installed version, refreshes or loads the cached remote config
 * and subject index, replays the last saved login and reports a startup action. Shared preferences
 * hold the state these steps pass between them: "config", "subject_config", "home_index_config",
 * the "TB_login" family of keys and "user_id". Drawer clicks and login results reach other screens
 * through broadcasts. Pressing back twice within two seconds reports a close action and ends the
 * process.
 */
package com.raltetix.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.adapter.MainMenuAdapter;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.configModle.AppUpdate;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.LoginResult;
import com.raltetix.news.httpModel.AppRegisterModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ThirdLoginModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.update.TaskService;
import com.raltetix.news.update.UpdateDialog;
import com.raltetix.news.user.ThirdLoginBean;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.MyListview;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TelephonyManagerUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.AppConfigUtil;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.homenews.TYNewsFragment;
import com.raltetix.news.wangYangMing.homenews.model.SubjectBean;
import com.raltetix.news.wangYangMing.life.LifeFragment;
import com.raltetix.news.wangYangMing.live.VideoLiveFragment;
import com.raltetix.news.wangYangMing.service.SZBActivity;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 创建app主页面中的menu
 */

public class MainYJActivity extends BaseAppActivity implements TabHost.OnTabChangeListener {
    /**
     * Unlocked only while the tab whose id matches the literal title in onTabChanged is shown;
     * every other tab locks it closed.
     */
    private DrawerLayout drawer;
    private ImageView menu_bt;
    private MyListview lv_drawer;
    /**
     * Created and registered in onCreate through registerMessageReceiver, and unregistered in
     * onDestroy, so it must be set before the activity can be destroyed.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * The only action the dynamically registered MessageReceiver handles.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = false;
    /**
     * Must be assigned before checkConfigFile or insertData run, because both write subject rows
     * through it.
     */
    private SubjectBeanManager subjectBeanManager;

    private MainMenuAdapter adapter;
    private List<TabItem> tabItemList;
    /**
     * Filled from the package manager in onCreate; the name, not the code, is what checkUpdate
     * compares against.
     */
    private int localVersionCode;
    private String localVersionName;
    /**
     * Recomputed on each checkUpdate call; when true, the update dialog offers no cancel button.
     */
    private boolean force = false;
    /**
     * Filled by setHomeTab and handed to the drawer adapter as the same list, so a clicked
     * position indexes it directly.
     */
    private ArrayList<SubjectBean> menuList = new ArrayList<>();
    /**
     * One shared OkHttp client from Okhttp3Utils, used by getConfig and getSubjectIndex.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();


    /**
     * Case 1 writes the string carried in msg.obj to the config/index file, and case 2 reads that
     * file back and spreads it into preferences and BaseApp. Any other what value is ignored.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(((String) msg.obj));
                    FileHelper.writeConfigToSDCard("config", "index", jsonObject.toJSONString());
                    break;
                case 2:
                    String jsonString = FileHelper.readStringFromSDCard("config", "index");
                    if (!TextUtils.isEmpty(jsonString)) {
                        ConfigBean configBean = JSON.parseObject(jsonString, ConfigBean.class);
                        // Each key is removed before it is put, so the old value is fully replaced
                        // rather than merged.
                        SPUtils.remove(MainYJActivity.this,"config");
                        SPUtils.put(MainYJActivity.this, "config", jsonString);
                        SPUtils.remove(MainYJActivity.this,"staticUrl");
                        SPUtils.put(MainYJActivity.this, "staticUrl", configBean.getCommonUrl().getStaticUrl());
                        SPUtils.remove(MainYJActivity.this,"ApiUrl");
                        SPUtils.put(MainYJActivity.this, "ApiUrl", configBean.getCommonUrl().getApiUrl());
                        SPUtils.remove(MainYJActivity.this,"rescueConfigUrl");
                        SPUtils.put(MainYJActivity.this, "rescueConfigUrl", configBean.getCommonUrl().getRescueConfigUrl());
                        // BaseApp keeps the parsed bean so other screens can read the URLs without
                        // reparsing the preference.
                        BaseApp.getInstance().setConfigBean(configBean);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View headerView = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        lv_drawer = (MyListview) headerView.findViewById(R.id.lv_drawer);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Runs before any config fetch, so on a first launch "home_index_config" is still empty
        // and the drawer starts with no items.
        initMenu();

        // Registers this activity under the key "push" so other code can look it up through
        // ActivityTaskManager.
        ActivityTaskManager.getInstance().putActivity("push", this);
        registerMessageReceiver();
        // Must come before checkConfigFile and insertData below, which use the manager.
        subjectBeanManager=SubjectBeanManager.getInstance(this);
        initTabData();
        initTabHost();


        registerApp();
        try {
            localVersionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            localVersionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Saves the installed versionCode under "versionCode" for other code to read from
            // preferences.
            SPUtils.put(this,"versionCode",localVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // checkConfigFile may already call insertData. The subject check below can then run it a
        // second time, but insertData clears the table first, so the rows end up stored once.
        checkConfigFile();
        String subjectData = (String) SPUtils.get(this, "subject_config", "");
        if (subjectData.isEmpty()) {
            // With no cached subject index this fetch runs, but getSubjectIndex returns at once if
            // "config" is still empty.
            getSubjectIndex();
        } else {
            insertData(subjectData);
        }
        String isLogin = (String) SPUtils.get(this, "TB_login", "");
        String TB_common_login=(String) SPUtils.get(this,"TB_common_login","");
        String TB_third_login=(String)SPUtils.get(this,"TB_third_login","");
        String TB_login_type=(String) SPUtils.get(this,"TB_login_type","");
        // The type is written only by the login callbacks, as "common" or "third"; an empty or
        // other value skips the automatic login.
        if (TB_login_type!=null&&!TB_login_type.equals("")){
            if (TB_login_type.equals("common")){
                // TB_common_login holds the {"account","psw"} object that userLogin saved after
                // its last successful login.
                JSONObject jsonObject=JSON.parseObject(TB_common_login);
                userLogin(jsonObject.getString("account"),jsonObject.getString("psw"));
            }else if (TB_login_type.equals("third")){
                ThirdLoginBean bean=JSON.parseObject(TB_third_login,ThirdLoginBean.class);
                userThirdLogin(bean);
            }
        }
        // Sent on every creation, whether or not the automatic login above has completed yet.
        submitCollect();
    }

    /**
     * setHomeTab must fill menuList before the adapter is built, because the adapter and the click
     * handler share that list. The first item is marked selected by default.
     */
    private void initMenu() {
        setHomeTab();
        adapter = new MainMenuAdapter(this,menuList);
        lv_drawer.setAdapter(adapter);
        adapter.setDefSelect(0);

        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long longs) {
                // Moves the highlight to the clicked row and closes the drawer before acting on
                // the selection.
                adapter.setDefSelect(position);
                adapter.notifyDataSetChanged();
                drawer.closeDrawer(Gravity.START);
                final SubjectBean subjectBean = menuList.get(position);
                // The item with code "szb" opens SZBActivity; every other code is sent out as a
                // position-change broadcast.
                if (subjectBean.getCode().equals("szb")) {
                    Intent intent = new Intent(MainYJActivity.this, SZBActivity.class);
                    startActivity(intent);
                } else {
                    sendViewPagePositionBroadcast(position,subjectBean.getCode());
                }
            }
        });
    }



    //打开左侧抽屉
    public void openDrawer() {
        // Public so fragments or views can open the drawer, for example from a menu button.
        drawer.openDrawer(Gravity.LEFT);
    }

    /**
     * Reports a "startup" action that carries the device id. A logged-in user is identified by
     * token, otherwise by the saved user_id, or by an empty user_id if none is saved. Both
     * callbacks are empty, so the result is ignored.
     */
    private void submitCollect() {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "startup";
        model.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            // SPUtils is given "" as its default, so an empty string is the usual "no user" case.
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            } else {
                model.user_id = user_id;
            }
        }

        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String erroMessage) {

            }
        });

    }

    /**
     * Reads the cached home index {"list":[...]} and appends every entry except code "live" to
     * menuList. For example, a list of news, live and szb gives a two-item drawer with szb at
     * position 1, the position later sent in the broadcast.
     */
    private void setHomeTab(){
        String home_index_config= (String) SPUtils.get(this,"home_index_config","");
        if (!home_index_config.isEmpty()) {
            JSONObject jsonObject = JSON.parseObject(home_index_config);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                SubjectBean subject = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), SubjectBean.class);
                if (!subject.getCode().equals("live")){
                    menuList.add(subject);
                }
            }
        }
    }


    /**
     * Replaces every stored subject row with the entries of data's "list" array. Because deleteAll
     * runs first, calling it repeatedly with the same data leaves one copy of each row.
     */
    private void insertData(String data){
        subjectBeanManager.deleteAll();
        List<SQLiteSubjectBean> subjectBeanList=new ArrayList<>();
        JSONObject jsonObject=JSON.parseObject(data);
        JSONArray jsonArray=jsonObject.getJSONArray("list");
        for (int i=0;i<jsonArray.size();i++){
            SQLiteSubjectBean subject = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), SQLiteSubjectBean.class);
            subjectBeanList.add(subject);
        }
        subjectBeanManager.insert(subjectBeanList);
    }

    /**
     * 常规登录
     */
    public void userLogin(final String user, final String pwd) {
        // On success it saves the user id, the raw response, the credentials and the "common"
        // login type, then sets the token and login flag before refreshing subscriptions and
        // broadcasting. On failure it falls back to the token inside the previously saved TB_login
        // response.
        LoginModel loginModel = new LoginModel();
        loginModel.code = user;
        loginModel.password = pwd;
        Commrequest.login(MainYJActivity.this, loginModel,
                new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean response, int id) {
                        LoginResult loginResult = JSON.parseObject(response.object, LoginResult.class);
                        // getIntValue yields 0 when userId is missing, so "0" would be stored as
                        // user_id in that case.
                        int userId=JSON.parseObject(response.object).getJSONObject("userinfo").getIntValue("userId");
                        SPUtils.put(MainYJActivity.this,"user_id",String.valueOf(userId));
                        SPUtils.put(MainYJActivity.this,"TB_login",response.object);
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("account",user);
                        jsonObject.put("psw",pwd);
                        SPUtils.put(MainYJActivity.this,"TB_common_login",jsonObject.toJSONString());
                        SPUtils.remove(MainYJActivity.this,"TB_login_type");
                        SPUtils.put(MainYJActivity.this,"TB_login_type","common");
                        // The token must be set before ZWHSubscribeUtil and the broadcasts below,
                        // which may rely on the logged-in state.
                        BaseApp.setToken(loginResult.token);
                        BaseApp.setLogin(true);
                        ZWHSubscribeUtil.getSubscribeListState(MainYJActivity.this);
                        sendLoginStatuBroadcast();
                        sendBaoLiaoRefrsh();
                    }

                    @Override
                    public void onFailure(BaseJsonBean model, String exception) {
                        // Keeps the user logged in with the last stored token when the network
                        // login fails. Nothing changes when no earlier login response is saved.
                        String TB_login=(String) SPUtils.get(MainYJActivity.this,"TB_login","");
                        if (TB_login != null && !TB_login.equals("")) {
                            JSONObject jsonObject = JSON.parseObject(TB_login);
                            BaseApp.setToken(jsonObject.getString("token"));
                            BaseApp.setLogin(true);
                        }

                    }
                });
    }

    /**
     * 第三方登录
     */
    public void userThirdLogin(final ThirdLoginBean bean) {
        // Copies the four binding fields into the request. On success it stores the same keys as
        // userLogin, but with type "third" and the serialized bean in place of the credentials,
        // and it also sends the subscription-refresh broadcast.
        ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
        thirdLoginModel.bindType=bean.bindType;
        thirdLoginModel.bindValue=bean.bindValue;
        thirdLoginModel.nick=bean.nick;
        thirdLoginModel.img=bean.img;
        Commrequest.thirdLogin(MainYJActivity.this, thirdLoginModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                LoginResult loginResult = JSON.parseObject(response.object, LoginResult.class);
                int userId=JSON.parseObject(response.object).getJSONObject("userinfo").getIntValue("userId");
                SPUtils.put(MainYJActivity.this,"user_id",String.valueOf(userId));
                SPUtils.remove(MainYJActivity.this,"TB_login");
                SPUtils.put(MainYJActivity.this,"TB_login",response.object);
                // The bean is stored as JSON so onCreate can rebuild a ThirdLoginBean on the next
                // launch.
                String thirdLoginJson=JSONObject.toJSONString(bean);
                SPUtils.put(MainYJActivity.this,"TB_third_login",thirdLoginJson);
                SPUtils.remove(MainYJActivity.this,"TB_login_type");
                SPUtils.put(MainYJActivity.this,"TB_login_type","third");
                BaseApp.setLogin(true);
                BaseApp.setToken(loginResult.token);
                ZWHSubscribeUtil.getSubscribeListState(MainYJActivity.this);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                sendZWHStatuBroadcast();
            }
            @Override
            public void onFailure(BaseJsonBean model, String exception) {
                // Same fallback as userLogin: reuse the token from the last saved login response.
                String TB_login=(String) SPUtils.get(MainYJActivity.this,"TB_login","");
                if (TB_login != null && !TB_login.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(TB_login);
                    BaseApp.setToken(jsonObject.getString("token"));
                    BaseApp.setLogin(true);
                }

            }
        });
    }


    /**
     * 通知activity改变viewpage的位置
     */
    private void sendViewPagePositionBroadcast(int position,String code) {
        // Receivers get both the drawer position and the subject code, and the position matches
        // menuList's order.
        Intent intent = new Intent("com.ym.change_position");
        intent.putExtra("position", position);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    /**
     * An empty broadcast telling listeners that the login state changed; both login paths send it
     * after the token is set.
     */
    private void sendLoginStatuBroadcast() {
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }

    private void sendBaoLiaoRefrsh() {
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }

    /*
   * 登录成功后刷新我的订阅模块
    * */
    private void sendZWHStatuBroadcast(){
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * On KitKat and later it sizes the view R.id.text to the status bar height so content can sit
     * below a translucent bar.
     */
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView view = (TextView) findViewById(R.id.text);
            view.setHeight(getStatusBarHeight());
        }
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns its pixel size, or
     * 0 when the resource id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reports the platform, app version, device id, model, brand and OS release to the server.
     * Both callbacks are empty, so the outcome is ignored.
     */
    private void registerApp() {
        AppRegisterModel model = new AppRegisterModel();
        model.platform = "android";
        model.app_version = ExampleUtil.getVersionName(this);
        model.device_code = ExampleUtil.getDeviceId(this);
        model.model = TelephonyManagerUtils.getSystemModel();
        model.marker = TelephonyManagerUtils.getDeviceBrand();
        model.os_version = Build.VERSION.RELEASE;
        Commrequest.appRegister(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String erroMessage) {

            }
        });
    }


    /**
     * 版本升级
     */
    public void startServiceTask(String url) {
        // TaskService receives the APK address under "download_url" and performs the download.
        Intent intent = new Intent(this, TaskService.class);
        intent.putExtra("download_url", url);
        startService(intent);
    }


    /**
     * Sends a conditional GET for the remote config, using the timestamp saved with the cached
     * config/index.json copy as If-Modified-Since, or the fixed literal when no copy exists. A 200
     * reply replaces the preference, the file and BaseApp's bean, and a 304 reply leaves them as
     * they are.
     */
    public void getConfig() {
        String lastModify = "1234567";
        String configStri = FileHelper.readStringFromSDCard("config", "index.json");
        if (!TextUtils.isEmpty(configStri)) {
            ConfigBean configBean = JSON.parseObject(configStri, ConfigBean.class);
            lastModify = configBean.getTimestemp();
        }
        String url="https://www.news-config.example/config/index.json";
        if (BaseApp.isDebug){
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", lastModify)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so nothing in them touches views.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The server's Last-Modified value is saved inside the JSON as "timestemp",
                    // which the next call sends back as If-Modified-Since.
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    // A body that is not JSON leaves every cached copy as it was.
                    if (!ParseIsJsonUtil.isJson(result)){
                        return;
                    }
                    JSONObject jsonObject=JSON.parseObject(result);
                    jsonObject.put("timestemp",timestemp);
                    SPUtils.remove(MainYJActivity.this,"config");
                    SPUtils.put(MainYJActivity.this, "config", jsonObject.toJSONString());
                    FileHelper.writeConfigToSDCard("config", "index.json", jsonObject.toJSONString());
                    // The bean is parsed from the raw body, which has no timestamp, so the
                    // timestamp is set on it separately.
                    ConfigBean configBean = JSON.parseObject(result, ConfigBean.class);
                    configBean.setTimestemp(timestemp);
                    BaseApp.getInstance().setConfigBean(configBean);

                } else if (response.code() == 304) {
                    //如果没有更新，读取上次的
                    String configStri1 = FileHelper.readStringFromSDCard("config", "index.json");
                    if (!TextUtils.isEmpty(configStri1)) {
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Requires a cached "config" holding commonUrl.subjectIndexUrl and returns early without one.
     * The request is conditional, like getConfig, but uses its own cache file, and only the 304
     * branch loads rows into the database.
     */
    public void getSubjectIndex() {
        String config = (String) SPUtils.get(this, "config", "");
        if (config.isEmpty()) {
            return;
        }
        JSONObject jsonObject=JSON.parseObject(config);
        JSONObject jsonObject2=jsonObject.getJSONObject("commonUrl");
        String subjectUrl = jsonObject2.getString("subjectIndexUrl");
        String lastModify = "1234567";
        // The cached subject file is parsed as a ConfigBean only to read its saved "timestemp"
        // field.
        String configStri = FileHelper.readStringFromSDCard("1273", "index.json");
        if (!TextUtils.isEmpty(configStri)) {
            ConfigBean configBean = JSON.parseObject(configStri, ConfigBean.class);
            lastModify = configBean.getTimestemp();
        }
        Request request = new Request.Builder()
                .url(subjectUrl)
                .addHeader("If-Modified-Since", lastModify)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A fresh 200 reply updates the preference and file only; its rows are loaded by
                // insertData on a later launch.
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    if (!ParseIsJsonUtil.isJson(result)){
                        return;
                    }
                    JSONObject jsonObject=JSON.parseObject(result);
                    jsonObject.put("timestemp",timestemp);
                    SPUtils.remove(MainYJActivity.this,"subject_config");
                    SPUtils.put(MainYJActivity.this, "subject_config", jsonObject.toJSONString());
                    FileHelper.writeConfigToSDCard("1273", "index.json", jsonObject.toJSONString());
                } else if (response.code() == 304) {
                    // On 304 the cached file is copied back into "subject_config" and its rows are
                    // loaded into the database.
                    String configStri1 = FileHelper.readStringFromSDCard("1273", "index.json");
                    if (!TextUtils.isEmpty(configStri1)) {
                        SPUtils.put(MainYJActivity.this, "subject_config", configStri1);
                        insertData(configStri1);
                    }
                }
                response.close();
            }
        });
    }

    /**
     * 初始化这个MainActivity对应的所有子Fragment相关数据
     */
    private void initTabData() {
        // List order defines tab index, and index 0 (news) is the tab marked selected at startup.
        tabItemList = new ArrayList<>();
        tabItemList.add(new TabItem(R.mipmap.yj_tab_bar_xinwen, R.mipmap.yj_tab_bar_xinwen_selected,
                R.string.page1, TYNewsFragment.class));
        tabItemList.add(new TabItem(R.mipmap.yj_tab_bar_zhibo, R.mipmap.yj_tab_bar_zhibo_selected,
                R.string.page4,VideoLiveFragment.class));
        tabItemList.add(new TabItem(R.mipmap.yj_tab_bar_shenghuo, R.mipmap.yj_tab_bar_shenghuo_selected,
                R.string.page5,LifeFragment.class));
    }

    /**
     * 初始化Fragment
     */
    private void initTabHost() {
        // Each tab's tag is its title string, which onTabChanged later compares against the tab
        // list.
        FragmentTabHost mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tabItem = tabItemList.get(i);
            //为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            //将Tab按钮添加进Tab选项卡中
            Class<? extends Fragment> fragmentClass = tabItem.getFragmentClass();
            mTabHost.addTab(tabSpec, fragmentClass, tabItem.getBundle());//一定要setBundle()里传递数据，bundle不可以为null
            //设置Tab按钮的背景
            mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_body_bg));
            mTabHost.setOnTabChangedListener(this);

            // Highlights the first tab's indicator so the bar matches the tab shown at startup.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab id is the resolved title string, so this literal comparison depends on the
        // string resource's text.
        if (tabId.equals("新闻")){
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Exactly the tab whose title equals tabId is highlighted and all others reset, so only
        // one indicator shows as selected.
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tabItem = tabItemList.get(i);
            if (tabId.equals(tabItem.getTitleString())) {
                tabItem.setChecked(true);
            } else {
                tabItem.setChecked(false);
            }
        }
    }

    /**
     * Holds one tab's icon pair, title resource and fragment class, and lazily builds its
     * indicator view and title text. A title of 0 means the tab has no text.
     */
    class TabItem {
        private int imageNormal;
        private int imagePress;
        private int title;
        private String titleString;
        private Bundle bundle;

        private View view;
        private ImageView imageView;
        private TextView textView;

        private Class<? extends Fragment> fragmentClass;

        public TabItem(int normal, int press, int title, Class<? extends Fragment> fragmentClass) {
            this.imageNormal = normal;
            this.imagePress = press;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public int getImageNormal() {
            return imageNormal;
        }

        public int getImagePress() {
            return imagePress;
        }

        public int getTitle() {
            return title;
        }

        /**
         * Returns "" for an untitled tab; otherwise it resolves the string resource once and
         * caches it.
         */
        public String getTitleString() {
            if (title == 0) {
                return "";
            } else if (TextUtils.isEmpty(titleString)) {
                titleString = getString(title);
            }
            return titleString;
        }

        /**
         * The bundle is created once and becomes the fragment's arguments. Each call writes the
         * current title under "title", so the fragment can read its tab name.
         */
        public Bundle getBundle() {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("title", getTitleString());
            return bundle;
        }

        /**
         * Switches between the pressed and normal icon and between the red and normal text colour.
         * It does nothing before getView has run, and it skips the text for untitled tabs.
         */
        public void setChecked(boolean isChecked) {

            if (imageView != null) {
                if (isChecked) {
                    imageView.setImageResource(imagePress);
                } else {
                    imageView.setImageResource(imageNormal);
                }
            }

            if (textView == null || title == 0) {
                return;
            }

            if (isChecked) {
                textView.setTextColor(getResources().getColor(R.color.app_red_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.main_bottom_text_normal));
            }
        }

        /**
         * Inflates the indicator once and reuses it. It hides the label for untitled tabs, and
         * every tab starts with the normal icon.
         */
        public View getView() {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);

                imageView = (ImageView) view.findViewById(R.id.iv_tab);
                textView = (TextView) view.findViewById(R.id.tv_tab);

                if (title == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getTitleString());
                }

                imageView.setImageResource(imageNormal);
            }
            return view;
        }
    }


    /**
     * Uses the app_update.android block of the cached config. A force value above the local
     * version name makes the dialog mandatory, and a new version above it shows the dialog at all.
     * Nothing happens when "config" is empty.
     */
    private void checkUpdate(){
        String config = (String) SPUtils.get(MainYJActivity.this, "config", "");
        if (config == null || config.equals("")) {
            return;
        }
        ConfigBean configBean = JSON.parseObject(config, ConfigBean.class);
        final AppUpdate appUpdateBean = configBean.getApp_update();
        final String newVersionCode = appUpdateBean.android.versionCode;
        String forceVersionCode = appUpdateBean.android.force;
        String versionDes = appUpdateBean.android.versionDesc;
        final String downApkUrl = appUpdateBean.android.androidUpdateUrl;
        // Both sides go through StringUrlUtil.strNoToInt, so the comparison is numeric on whatever
        // that helper derives from the version strings.
        if (StringUrlUtil.strNoToInt(forceVersionCode) > StringUrlUtil.strNoToInt(localVersionName)) {
            force = true;
        } else {
            force = false;
        }
        if (StringUrlUtil.strNoToInt(newVersionCode) > StringUrlUtil.strNoToInt(localVersionName)) {
            final UpdateDialog dialog = new UpdateDialog(MainYJActivity.this);
            dialog.setContent(versionDes);
            if (force){
                // In forced mode the cancel button is hidden, so the dialog offers only the update
                // button.
                dialog.setLeftBtnGone();
                dialog.setRightBtnText("更新");
                dialog.setRightBtnForceBg();
            }else {
                dialog.setLeftBtnText("取消");
                dialog.setRightBtnText("立即更新");
            }
            dialog.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the background download before dismissing the dialog.
                    startServiceTask(downApkUrl);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The time of the last back press that showed the hint. Starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        ExitApp();
    }

    /**
     * The first press shows a hint and stamps the time; a second press within 2000 ms exits. For
     * example, presses at 10,000 and 11,500 ms differ by 1,500 and exit, while 10,000 and 12,500
     * differ by 2,500, which shows the hint again and resets the stamp.
     */
    public void ExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            closeApp();
        }
    }

    /**
     * Reports a "close" action identified the same way as the startup report. Only after the
     * request succeeds or fails does it finish the activity and end the process, so exiting waits
     * for the network call.
     */
    private void closeApp() {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "close";
        model.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            } else {
                model.user_id = user_id;
            }
        }
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int id) {
                finish();
                System.exit(0);
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String erroMessage) {
                finish();
                System.exit(0);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(mMessageReceiver);
    }

    /**
     * Registers MessageReceiver at runtime with the highest priority for MESSAGE_RECEIVED_ACTION,
     * so it is active only while this activity exists.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * For a matching action it builds a "message : ..." text and adds an "extras : ..." line only
     * when extras are not empty.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }

    /**
     * Works through a three-step chain: with no config it fetches config; with config but no
     * subject index it fetches the index; with both it loads the subjects and fetches the home
     * index if that is missing. Each call starts at most one AppConfigUtil fetch.
     */
    private void checkConfigFile(){
        AppConfigUtil appConfigUtil=new AppConfigUtil(this);
        String config = (String) SPUtils.get(this, "config", "");
        if (config.isEmpty()) {
            appConfigUtil.getConfig();
        } else {
            String subjectIndex= (String) SPUtils.get(this,"subject_config","");
            if (subjectIndex.isEmpty()) {
                appConfigUtil.getSubjectIndex();
            } else {
                insertData(subjectIndex);
                String homeIndexStr= (String) SPUtils.get(this,"home_index_config","");
                if (homeIndexStr.isEmpty()){
                    appConfigUtil.getHomeIndex();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so share and third-party login flows started from
        // this screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause below ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
