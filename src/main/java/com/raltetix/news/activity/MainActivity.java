/*
 * Hosts the app's bottom-tab shell and runs its startup work. It builds four fragment tabs in a
 * FragmentTabHost, loads cached config and column lists from SharedPreferences (via SPUtils) into
 * the SubjectBeanManager database, logs the user back in from stored credentials, reports startup
 * and close actions, and offers an update dialog built from the cached config. Fetches use a
 * shared OkHttpClient with an If-Modified-Since header: a 200 rewrites the cached JSON in
 * preferences and on the SD card with an added "timestemp" field, and a 304 falls back to the file
 * copy. Login results reach other screens through fixed-action broadcasts. Back presses pass
 * through a fragment hook and the video player before a two-press exit that ends the process.
 */
package com.raltetix.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidkun.com.versionupdatelibrary.entity.VersionUpdateConfig;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.news.Base.activity.BaseAppActivity;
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
import com.raltetix.news.interfaces.BackFragmentInterface;
import com.raltetix.news.update.TaskService;
import com.raltetix.news.update.UpdateDialog;
import com.raltetix.news.user.ThirdLoginBean;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.TelephonyManagerUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.AppConfigUtil;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.gonggao.GongGaoFragment;
import com.raltetix.news.wangYangMing.homenews.TYNewsFragment;
import com.raltetix.news.wangYangMing.homenews.model.SubjectBean;
import com.raltetix.news.wangYangMing.mine.TYMineFragmentNew;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.ymwenchuang.YmWenChuangFragment;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseAppActivity  implements TabHost.OnTabChangeListener {

    /**
     * Same action string that viewPageBroadcastReceiver registers for, so senders can use this
     * constant to switch this activity's tab.
     */
    public static final String VIEWPAGE_NOTICE = "com.ym.changmain";
    /**
     * Written by checkUpdate before the dialog is built; true hides the cancel button so the
     * update cannot be dismissed.
     */
    private boolean force=false;//是否强制更新
    private IWXAPI api;
    /**
     * Filled only by setHomeTab from the "home_index_config" preference.
     */
    private ArrayList<SubjectBean> menuList = new ArrayList<>();

    private ImageView menu_bt;
    /**
     * Convenience launcher: starts this activity from any Context, with no extras.
     */
    public static void Goto(Context mContext) {
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
        new Intent();
    }
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Assigned in initTabHost; the view-page receiver and the tab listener depend on it, so
     * onCreate must call initTabHost before any broadcast can arrive.
     */
    FragmentTabHost fragmentTabHost;
    /**
     * Built by initTabData and read by index in initTabHost; the order here is the tab order on
     * screen.
     */
    private List<TabItem> tabItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Runs only on API 21 and 22: clears the translucent bar flags and gives the status bar
        // the toumingzhong colour.
        if (Build.VERSION.SDK_INT >= 21 && 23 > Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // This visibility value is replaced entirely by the setSystemUiVisibility call a few
            // lines below, because each call sets the whole flag set rather than adding to it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.toumingzhong));
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Applied on every API level. Together with the status-bar spacer sized in initSystemBar,
        // it lets the layout draw under the status bar.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_main);

        initSystemBar();
        // Registers this activity under the "push" key with ActivityTaskManager so other code can
        // look it up.
        ActivityTaskManager.getInstance().putActivity("push", this);
        registerMessageReceiver();

        // Must be set before checkConfigFile and insertData run below, since both write through
        // this manager.
        subjectBeanManager= SubjectBeanManager.getInstance(MainActivity.this);

        initTabData();
        initTabHost();

        // Version code and name are read before checkUpdate runs further down, because that method
        // compares against localVersionName. If the package lookup fails, the name stays null and
        // the code stays 0.
        try {
            PackageManager manger = this.getPackageManager();//得到包管理器
            PackageInfo info = manger.getPackageInfo(this.getPackageName(), 0);
            localVersionCode=  info.versionCode;
            localVersionName =  manger.getPackageInfo(this.getPackageName(), 0).versionName;
            SPUtils.put(MainActivity.this, "versionCode", localVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Staged check: a missing config is fetched first, and the column list is inserted only
        // once config exists.
        checkConfigFile();//检查配置文件是否下载成功

        // A second pass over the same preference. When both config and subject_config are present,
        // checkConfigFile has already inserted them; insertData clears the table first, so
        // repeating it leaves one copy of each row.
        String subjectConfig = (String) SPUtils.get(MainActivity.this, "subject_config", "");
        if(subjectConfig.isEmpty()){
            getSubjectIndex();
        }else{
            insertData(subjectConfig);
        }

        String login = (String) SPUtils.get(MainActivity.this, "TB_login", "");
        String common_login = (String) SPUtils.get(MainActivity.this, "TB_common_login", "");
        String third_login = (String) SPUtils.get(MainActivity.this, "TB_third_login", "");
        String login_type = (String) SPUtils.get(MainActivity.this, "TB_login_type", "");
        // Auto-login is chosen by the stored TB_login_type: "common" replays account and password
        // from TB_common_login, "third" replays the saved ThirdLoginBean. Any other value, or an
        // empty one, skips login.
        if(login_type != null && !login_type.equals("")){
            if("common".equals(login_type)){
                JSONObject jb = JSON.parseObject(common_login);
                userLogin(jb.getString("account"), jb.getString("psw"));//自动登录，不需要提示用户
            }else if("third".equals(login_type)){
                ThirdLoginBean thirdLoginBean = JSON.parseObject(third_login, ThirdLoginBean.class);
                userThirdLogin(thirdLoginBean);//三方登陆，不需要提示用户
            }
        }
        // Update check, startup report and receiver registration come last, after version info and
        // config have been loaded above.
        checkUpdate();
        submitCollect();
        viewPageBroadcastReceiver();
    }

    /**
     * Only delegates to setHomeTab.
     */
    private void initMenu(){
        setHomeTab();
    }

    /**
     * Reports an "action" of "startup" with count "1". A logged-in session sends its token;
     * otherwise it sends the stored user_id, or an empty string when none is stored. The server
     * reply is ignored.
     */
    private void submitCollect(){
        CollectAppActionModel m = new CollectAppActionModel();
        m.action = "startup";
        m.device_id = ExampleUtil.getDeviceId(MainActivity.this);
        if(BaseApp.isLogin){
            m.token = BaseApp.getToken();
        }else{
            String user_id = (String) SPUtils.get(MainActivity.this, "user_id", "");
            if(user_id != null && !user_id.equals("")){
                m.user_id = user_id;
            }else{
                m.user_id = "";
            }
        }
        m.count="1";

        Commrequest.collectAction(MainActivity.this, m, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean object, int code) {

            }

            @Override
            public void onFailure(BaseJsonBean object, String errorMes) {

            }
        });
    }

    /**
     * Parses the "list" array of the home index config into SubjectBean entries and skips any
     * whose code is "live". Entries are appended without clearing menuList, so each call adds the
     * list again.
     */
    private void setHomeTab(){
        String homeIndex = (String) SPUtils.get(this, "home_index_config", "");
        if(!homeIndex.isEmpty()){
            JSONObject jb= JSON.parseObject(homeIndex);
            JSONArray ja = jb.getJSONArray("list");
            for(int i=0;i<ja.size();i++){
                JSONObject j = ja.getJSONObject(i);
                SubjectBean sb= JSON.parseObject(j.toJSONString(), SubjectBean.class);
                if(!sb.getCode().equals("live")){
                    menuList.add(sb);
                }
            }
        }
    }

    private SubjectBeanManager subjectBeanManager;
    /**
     * Replaces the whole subject table. Rows are deleted first, then every element of the config's
     * "list" array is mapped to a SQLiteSubjectBean and inserted in one batch. With an empty list
     * the table ends up empty.
     */
    private void insertData(String subjectConfig) {
        subjectBeanManager.deleteAll();
        JSONObject jb= JSON.parseObject(subjectConfig);
        JSONArray ja = jb.getJSONArray("list");
        List<SQLiteSubjectBean> list_new = new ArrayList<>();
        for(int i=0;i<ja.size();i++){
            JSONObject j = ja.getJSONObject(i);
            SQLiteSubjectBean sqLiteSubjectBean= JSON.parseObject(j.toJSONString(), SQLiteSubjectBean.class);
            list_new.add(sqLiteSubjectBean);
        }
        subjectBeanManager.insert(list_new);
    }

    /**
     * Logs in with account and password. On success it saves the user id, the raw login JSON and
     * the credentials, and sets the login type to "common". It then sets the token and login flag
     * on BaseApp before loading subscriptions and broadcasting, so receivers see the logged-in
     * state.
     */
    public void userLogin(final String phone, final String psw) {//普通登陆

        LoginModel loginModel = new LoginModel();
        loginModel.code = phone;
        loginModel.password = psw;
        Commrequest.login(MainActivity.this, loginModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean object, int code) {
                // The response JSON is read twice, once as LoginResult for the token and once raw
                // for userinfo.userId. A missing userinfo object would fail at the getIntValue
                // call.
                LoginResult data = JSON.parseObject(object.object, LoginResult.class);
                JSONObject jsonObject = JSON.parseObject(object.object);
                JSONObject obj = jsonObject.getJSONObject("userinfo");
                int user_id = obj.getIntValue("userId");
                // The id is stored as a string, which is what submitCollect and closeApp read back
                // when no token is available.
                SPUtils.put(MainActivity.this, "user_id", String.valueOf(user_id));

                SPUtils.put(MainActivity.this, "TB_login", object.object);
                JSONObject jb = new JSONObject();
                jb.put("account", phone);
                jb.put("psw", psw);
                SPUtils.put(MainActivity.this, "TB_common_login", jb.toJSONString());
                SPUtils.remove(MainActivity.this, "TB_login_type");
                SPUtils.put(MainActivity.this, "TB_login_type", "common");
                BaseApp.setToken(data.token);
                BaseApp.setLogin(true);
                ZWHSubscribeUtil.getSubscribeListState(MainActivity.this);//订阅状态列表
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
            }

            @Override
            public void onFailure(BaseJsonBean object, String errorMes) {
                String login = (String) SPUtils.get(MainActivity.this, "TB_login", "");
                if (login != null && !login.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(login);
                    BaseApp.setToken(jsonObject.getString("token"));
                    BaseApp.setLogin(true);
                }
            }
        });
    }

    /**
     * Mirrors userLogin for third-party accounts. It saves the ThirdLoginBean as JSON under
     * TB_third_login, marks the type "third", and also sends the ZWH subscription refresh
     * broadcast that the plain login does not send.
     */
    public void userThirdLogin(final ThirdLoginBean thirdLoginBean) {//第三方登陆
        ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
        thirdLoginModel.bindType = thirdLoginBean.bindType;
        thirdLoginModel.bindValue = thirdLoginBean.bindValue;
        thirdLoginModel.nick = thirdLoginBean.nick;
        thirdLoginModel.img = thirdLoginBean.img;
        Commrequest.thirdLogin(MainActivity.this, thirdLoginModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean object, int code) {
                LoginResult data = JSON.parseObject(object.object, LoginResult.class);
                JSONObject jsonObject = JSON.parseObject(object.object);
                JSONObject obj = jsonObject.getJSONObject("userinfo");
                int user_id = obj.getIntValue("userId");
                SPUtils.put(MainActivity.this, "user_id", String.valueOf(user_id));

                // TB_login and TB_login_type are removed and rewritten so the next cold start
                // replays this login method rather than the previous one.
                SPUtils.remove(MainActivity.this, "TB_login");
                SPUtils.put(MainActivity.this, "TB_login", object.object);
                String jsonString = com.alibaba.fastjson.JSONObject.toJSONString(thirdLoginBean);
                SPUtils.put(MainActivity.this, "TB_third_login", jsonString);
                SPUtils.remove(MainActivity.this, "TB_login_type");
                SPUtils.put(MainActivity.this, "TB_login_type", "third");
                BaseApp.setLogin(true);
                BaseApp.setToken(data.token);
                ZWHSubscribeUtil.getSubscribeListState(MainActivity.this);//订阅状态列表
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                sendZWHStatuBroadcast();
            }

            @Override
            public void onFailure(BaseJsonBean object, String errorMes) {
                String login = (String) SPUtils.get(MainActivity.this, "TB_login", "");
                if (login != null && !login.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(login);
                    BaseApp.setToken(jsonObject.getString("token"));
                    BaseApp.setLogin(true);
                }
            }
        });
    }

    /**
     * Broadcasts a position and a "code" style string under the change_position action to whatever
     * listens for it.
     */
    private void sendViewPagePositionBroadcast(int position,String style){
        final String VIEWPAGE_POSITION = "com.ym.change_position";
        Intent intent = new Intent(VIEWPAGE_POSITION);
        intent.putExtra("position", position);
        intent.putExtra("code", style);
        sendBroadcast(intent);
    }

    /**
     * The three send methods below each broadcast a bare intent with a fixed action and no extras;
     * the listeners are elsewhere.
     */
    private void sendLoginStatuBroadcast(){
        final String LOGIN_NOTICE = "com.tb.broadcasttest.LOGIN_NOTICE";
        Intent intent = new Intent(LOGIN_NOTICE);
        sendBroadcast(intent);
    }

    private void sendBaoLiaoRefrsh(){
        final String LOGIN_NOTICE = "com.tb.baoliao.refresh";
        Intent intent = new Intent(LOGIN_NOTICE);
        sendBroadcast(intent);
    }

    private void sendZWHStatuBroadcast(){
        final String LOGIN_NOTICE = "com.zbyj.zwh.subscription.refresh";
        Intent intent = new Intent(LOGIN_NOTICE);
        sendBroadcast(intent);
    }

    /**
     * On API 19 and up, gives the R.id.text view the height of the status bar so it fills the area
     * the fullscreen layout draws under.
     */
    private void initSystemBar(){
        if (Build.VERSION.SDK_INT >= 19) {
            // 获取需要自定义处理的控件对象
            TextView about_dev = (TextView) findViewById(R.id.text);
            about_dev.setHeight(getStatusBarHeight());
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the resource
     * id is not found.
     */
    public  int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Sends device details (platform, app version, device id, model, brand, OS release) to the
     * register endpoint. Both callbacks are empty, so the outcome has no effect here.
     */
    private void registerApp() {//申请APP
        AppRegisterModel appRegisterModel = new AppRegisterModel();
        appRegisterModel.platform = "android";
        appRegisterModel.app_version= ExampleUtil.getVersionName(MainActivity.this);
        appRegisterModel.device_code=ExampleUtil.getDeviceId(MainActivity.this);
        appRegisterModel.model= TelephonyManagerUtils.getSystemModel();
        appRegisterModel.marker = TelephonyManagerUtils.getDeviceBrand();
        appRegisterModel.os_version = Build.VERSION.RELEASE;

        Commrequest.appRegister(MainActivity.this, appRegisterModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean object, int code) {
            }

            @Override
            public void onFailure(BaseJsonBean object, String errorMes) {
            }
        });
    }
    /**
     * Hands the URL to TaskService through the "download_url" extra.
     */
    public void startServiceTask(String url) {
        Intent intent = new Intent(MainActivity.this, TaskService.class);
        intent.putExtra("download_url", url);
        startService(intent);
    }
    private String localVersionName;
    private int localVersionCode ;
    /**
     * Conditional fetch of the app config. The If-Modified-Since value is the cached file's
     * timestemp, or "1234567" when no cache exists, so a first run always asks for the full file.
     */
    public  void getConfig(){//获取配置文件
        String localTime = "1234567";
        String cacheJson = FileHelper.readStringFromSDCard("config", "index.json");
        if (!TextUtils.isEmpty(cacheJson)) {
            ConfigBean configBean = JSON.parseObject(cacheJson, ConfigBean.class);
            localTime = configBean.getTimestemp();
        }
        String url = "https://www.config-host.example/config/index.json";
        if(BaseApp.isDebug){
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", localTime)
                .build();
        // enqueue runs the callback on OkHttp's worker thread, so the preference, file and BaseApp
        // writes below happen off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On 200, the Last-Modified header (empty if absent) is stored into the JSON as
                // "timestemp". The next request can then send it back as If-Modified-Since.
                if(response.code() == 200){
                    //更新配置文件
                    String configStr = response.header("Last-Modified", "");
                    final String serverTimestamp = configStr;//最后修改时间
                    String serverStr = response.body().string();
                    boolean b = ParseIsJsonUtil.isJson(serverStr);
                    // A body that is not JSON is dropped, leaving the previous config in
                    // preferences and on disk untouched.
                    if (!b) {
                        return;
                    }
                    JSONObject jb= JSONObject.parseObject(serverStr);
                    jb.put("timestemp", serverTimestamp);
                    SPUtils.remove(MainActivity.this, "config");
                    SPUtils.put(MainActivity.this, "config", jb.toJSONString());
                    FileHelper.writeConfigToSDCard("config", "index.json", jb.toJSONString());
                    // The bean is parsed from the raw body, so its timestamp has to be set by hand
                    // to match what was written to disk.
                    ConfigBean configBean = JSON.parseObject(serverStr, ConfigBean.class);
                    configBean.setTimestemp(serverTimestamp);
                    BaseApp.getInstance();
                    BaseApp.setConfigBean(configBean);
                }else if(response.code() == 304){//缓存
                    String cacheJson = FileHelper.readStringFromSDCard("config", "index.json");
                    TextUtils.isEmpty(cacheJson);
                }
            }
        });
    }
    /**
     * Field initializer, so the client exists before onCreate and is shared by getConfig and
     * getSubjectIndex.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Fetches the column list from config.commonUrl.subjectIndexUrl. It needs a non-empty "config"
     * preference and returns at once otherwise. The cached copy lives under the "1273" directory
     * on the SD card.
     */
    public  void getSubjectIndex() {//栏目主页面
        String config = (String) SPUtils.get(MainActivity.this, "config","");
        if(config.isEmpty()){
            return;
        }
        JSONObject object = JSONObject.parseObject(config);
        String url = object.getJSONObject("commonUrl").getString("subjectIndexUrl");
        final String subjectId = "1273";
        String localTime = "1234567";
        String cacheJson = FileHelper.readStringFromSDCard(subjectId, "index.json");
        if (!TextUtils.isEmpty(cacheJson)) {
            ConfigBean configBean = JSON.parseObject(cacheJson, ConfigBean.class);
            localTime = configBean.getTimestemp();
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", localTime)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On 200 the new list is saved to preferences and disk but not inserted into the
                // database here; onCreate or checkConfigFile insert it on a later start.
                if(response.code() == 200){
                    //更新配置文件
                    String configStr = response.header("Last-Modified","");
                    final String serverTimestamp = configStr;
                    String serverStr = response.body().string();
                    boolean b = ParseIsJsonUtil.isJson(serverStr);
                    if (!b) {
                        return;
                    }
                    JSONObject jb= JSONObject.parseObject(serverStr);
                    jb.put("timestemp",serverTimestamp);
                    SPUtils.remove(MainActivity.this, "subject_config");
                    SPUtils.put(MainActivity.this, "subject_config", jb.toJSONString());

                    FileHelper.writeConfigToSDCard(subjectId, "index.json", jb.toJSONString());
                }else if(response.code() == 304){//缓存
                    String cacheJson = FileHelper.readStringFromSDCard(subjectId, "index.json");
                    if (!TextUtils.isEmpty(cacheJson)) {
                        SPUtils.put(MainActivity.this, "subject_config", cacheJson);
                        insertData(cacheJson);
                    }
                }
                response.close();
            }
        });

    }
    /**
     * Both icon ids in each TabItem are the same resource, so selection shows only through the
     * background colour that setChecked switches.
     */
    private void initTabData() {
        tabItemList = new ArrayList<>();
        tabItemList.add(new TabItem(R.mipmap.shouye, R.mipmap.shouye, R.string.page1, TYNewsFragment.class));
        tabItemList.add(new TabItem(R.mipmap.yang, R.mipmap.yang, R.string.page3, YmWenChuangFragment.class));
        tabItemList.add(new TabItem(R.mipmap.gongao, R.mipmap.gongao, R.string.page4, GongGaoFragment.class));
        tabItemList.add(new TabItem(R.mipmap.wode, R.mipmap.wode, R.string.page5, TYMineFragmentNew.class));
    }
    private ViewPagePositionReceiver1 viewPagePositionReceiver1;
    /**
     * Local copy of the VIEWPAGE_NOTICE action. The receiver stays registered until onDestroy.
     */
    private void viewPageBroadcastReceiver(){
        final String VIEWPAGE_NOTICE = "com.ym.changmain";
        IntentFilter mFilter = new IntentFilter(VIEWPAGE_NOTICE);
        viewPagePositionReceiver1 = new ViewPagePositionReceiver1();
        registerReceiver(viewPagePositionReceiver1, mFilter);
    }
    /**
     * Any broadcast on this action selects tab index 1, the YmWenChuangFragment tab. The
     * "position" extra is read but not used to pick the tab.
     */
    class ViewPagePositionReceiver1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("position",0);
            fragmentTabHost.setCurrentTab(1);
        }
    }

    /**
     * Each tab's tag is its title string, which onTabChanged matches on, so titles must be
     * distinct. The indicator view comes from TabItem.getView, and the title is passed in the
     * fragment's arguments bundle.
     */
    private void initTabHost() {
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tabItem = tabItemList.get(i);
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabItem.getTitleString()).setIndicator(tabItem.getView());
            fragmentTabHost.addTab(tabSpec, tabItem.getFragmentClass(), tabItem.getBundle());
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.shenzhong));
            // Set after the first addTab, so selecting tab 0 automatically on that first add does
            // not reach onTabChanged; the i == 0 branch marks it checked instead.
            fragmentTabHost.setOnTabChangedListener(this);
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
    }

    @Override
    public void onTabChanged(String s) {
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tab = tabItemList.get(i);
            if (s.equals(tab.getTitleString())) {
                tab.setChecked(true);
            } else {
                tab.setChecked(false);
            }
        }
    }

    /**
     * Reads the update section of the cached config. With no config it does nothing. The force
     * flag and the dialog both compare strNoToInt values against strNoToInt(localVersionName). For
     * example, if versionCode gives 5 and the local name gives 4, the dialog appears; if force
     * also gives 5, only the update button is shown.
     */
    private void checkUpdate(){
        String updateJson = (String) SPUtils.get(this, "config", "");
        if (updateJson == null || updateJson.equals("")) {
            return;
        }else{
            ConfigBean updateBean = JSON.parseObject(updateJson, ConfigBean.class);
            AppUpdate app_update_bean = updateBean.getApp_update();
            final String versionCode = app_update_bean.android.versionCode;//版本号
            String force = app_update_bean.android.force;//是否强制升级
            final String versionDesc = app_update_bean.android.versionDesc;//版本描述

            final String downApkUrl =  app_update_bean.android.androidUpdateUrl;//下载地址

            if(StringUrlUtil.strNoToInt(force)>StringUrlUtil.strNoToInt(localVersionName)){
                MainActivity.this.force =true;//强制更新
            }else{
                MainActivity.this.force =false;//非强制更新
            }
            if(StringUrlUtil.strNoToInt( versionCode)>StringUrlUtil.strNoToInt(localVersionName)){
                final UpdateDialog dialog = new UpdateDialog(this);
                dialog.setContent(versionDesc);
                if(MainActivity.this.force){
                    dialog.setLeftBtnGone();
                    dialog.setRightBtnText("更新");
                    dialog.setRightBtnForceBg();
                }else{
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
                        // Starts the download through VersionUpdateConfig using the config's URL
                        // and version code, with the launcher icon for notifications. The dialog
                        // is not dismissed here.
                        ToastUtils.show(MainActivity.this,"开始更新,请留意通知栏进度",2000);
                               VersionUpdateConfig.getInstance().setContext(MainActivity.this).setDownLoadURL(downApkUrl)
                                        .setNewVersion(versionCode)
                                        .setNotificationIconRes(R.mipmap.ic_launcher)
                                        .setNotificationSmallIconRes(R.mipmap.ic_launcher)
                                        .setNotificationTitle("软件有新版本，正在下载中...")
                                        .startDownLoad();
                    }
                });

                dialog.show();
            }

        }

    }
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;
    /**
     * Two-press exit. First press at t=10000 ms: 10000 - 0 > 2000, so the toast shows and exitTime
     * becomes 10000. A second press at 11500: 1500 is not above 2000, so closeApp runs. A press at
     * 12500 or later would show the toast again. A gap of exactly 2000 ms exits.
     */
    public void ExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        }else {
            closeApp();
        }
    }
    /**
     * Reports a "close" action with the same token or user_id rule as submitCollect. The activity
     * finishes and the process exits in either callback, so the app ends only once the request has
     * finished, whether it succeeded or failed.
     */
    private void closeApp(){//提交App关闭的行为
        CollectAppActionModel m = new CollectAppActionModel();
        m.action = "close";
        m.device_id = ExampleUtil.getDeviceId(MainActivity.this);
        if(BaseApp.isLogin){
            m.token = BaseApp.getToken();
        }else{
            String user_id = (String) SPUtils.get(MainActivity.this, "user_id", "");
            if(user_id != null && !user_id.equals("")){
                m.user_id = user_id;
            }else{
                m.user_id = "";
            }
        }
        m.count="1";

        Commrequest.collectAction(MainActivity.this, m, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean object, int code) {
                finish();
                System.exit(0);
            }

            @Override
            public void onFailure(BaseJsonBean object, String errorMes) {
                finish();
                System.exit(0);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate and must be released here to avoid leaking
        // this activity.
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(viewPagePositionReceiver1);
    }
    public static boolean isForeground = false;

    /**
     * Priority 1000 on the filter, listening only for MESSAGE_RECEIVED_ACTION.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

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
     * what 1 writes a JSON string to the "config/index" file. what 2 reads that file back and, if
     * it is non-empty, stores the config and its staticUrl, ApiUrl and rescueConfigUrl in
     * preferences and sets it on BaseApp. This file name has no ".json", so it is separate from
     * the index.json used by getConfig.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String index = (String) msg.obj;
                    JSONObject jb= JSONObject.parseObject(index);
                    FileHelper.writeConfigToSDCard("config", "index", jb.toJSONString());

                    break;
                case 2:
                    String index_str = FileHelper.readStringFromSDCard("config", "index");
                    if (!TextUtils.isEmpty(index_str)) {
                        ConfigBean configBean = JSON.parseObject(index_str, ConfigBean.class);
                        SPUtils.remove(MainActivity.this, "config");
                        SPUtils.put(MainActivity.this, "config", index_str);
                        SPUtils.remove(MainActivity.this, "staticUrl");
                        SPUtils.put(MainActivity.this, "staticUrl", configBean.getCommonUrl().getStaticUrl());
                        SPUtils.remove(MainActivity.this, "ApiUrl");
                        SPUtils.put(MainActivity.this, "ApiUrl", configBean.getCommonUrl().getApiUrl());
                        SPUtils.remove(MainActivity.this, "rescueConfigUrl");
                        SPUtils.put(MainActivity.this, "rescueConfigUrl", configBean.getCommonUrl().getRescueConfigUrl());

                        BaseApp.getInstance();
                        BaseApp.setConfigBean(configBean);
                    }

                    break;
            }
        }
    };

    /**
     * Each branch calls only one AppConfigUtil fetch: config first, then the subject index once
     * config exists, then the home index once both exist. This keeps each request until the one it
     * depends on has been cached.
     */
    private void checkConfigFile(){
        AppConfigUtil acu= new AppConfigUtil(MainActivity.this);
        String config = (String) SPUtils.get(MainActivity.this, "config", "");
        if(config.isEmpty()){
            acu.getConfig();
        }else{
            String subjectConfig = (String) SPUtils.get(MainActivity.this, "subject_config", "");
            if(subjectConfig.isEmpty()){
                acu.getSubjectIndex();
            }else{
                insertData(subjectConfig);
                String homeIndex = (String) SPUtils.get(MainActivity.this, "home_index_config", "");
                if(homeIndex.isEmpty()){
                    acu.getHomeIndex();
                }
            }
        }
    }

    /**
     * Set by a fragment through setBackFragmentInterface. onBackPressed asks it first and stops
     * there when it returns true.
     */
    BackFragmentInterface backFragmentInterface;
    /**
     * Holds one tab's resources and fragment class. It lazily inflates its indicator view and
     * changes that view's look when the tab is checked.
     */
    class TabItem {
        private ImageView imageView;
        private TextView textView;
        private Bundle bundle;
        private int imageNormal;
        private int imagePress;
        private int title;
        private String titleString;
        private Class<? extends Fragment> fragmentClass;
        private View view;

        public TabItem(int imageNormal, int imagePress, int title, Class<? extends Fragment> fragmentClass) {
            this.imageNormal = imageNormal;
            this.imagePress = imagePress;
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
         * Resolves the title resource once and caches it. A title of 0 yields an empty string, and
         * that empty string would also be the tab tag in initTabHost.
         */
        public String getTitleString() {
            if (title == 0) {
                return "";
            }
            if (TextUtils.isEmpty(titleString)) {
                titleString = getString(title);
            }
            return titleString;
        }

        /**
         * 返回对应的bundle
         */
        public Bundle getBundle() {
            // The same Bundle is reused on each call, and its "title" is overwritten every time.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("title", getTitleString());
            return bundle;
        }

        /**
         * Does nothing until getView has inflated the views. When checked, the indicator
         * background becomes toumingzhong; otherwise it becomes shenzhong, matching the colour
         * initTabHost gives every tab at first.
         */
        public void setChecked(boolean checked) {
            if (imageView != null) {
                if (checked) {
                    imageView.setImageResource(imagePress);
                } else {
                    imageView.setImageResource(imageNormal);
                }
            }

            if (textView != null && title != 0) {
                if (checked) {
                    view.setBackgroundColor(getResources().getColor(R.color.toumingzhong));
                } else {
                     view.setBackgroundColor(getResources().getColor(R.color.shenzhong));
                }
            }
        }

        public View getView() {
            // Inflated once and then cached; imageView and textView are set here, which is what
            // lets setChecked take effect.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
                imageView = (ImageView) view.findViewById(R.id.iv_tab);
                textView = (TextView) view.findViewById(R.id.tv_tab);

                textView.setTextColor(getResources().getColor(R.color.white));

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share and login flows started from this activity get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all JZVideoPlayer playback whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    public void setBackFragmentInterface(BackFragmentInterface backFragmentInterface) {
        this.backFragmentInterface = backFragmentInterface;
    }

    @Override
    public void onBackPressed() {
        // Back handling order: the fragment hook may consume it, then the video player may, and
        // only then does the two-press exit run.
        if (backFragmentInterface != null && backFragmentInterface.onBackPressed()) {
        } else {
            if (JZVideoPlayer.backPress()) return;
            else {
                ExitApp();
            }
        }
    }

    /**
     * Link style for agreement text: no underline, fixed colour. A click opens
     * HelpDocumentActivity with the static base URL joined to the helper path, after
     * StringUrlUtil.checkSeparator has adjusted the path.
     */
    private class textClick extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#62839A"));
        }

        @Override
        public void onClick(@NonNull View widget) {
            String modifyMobileUrl = UrlUtil.getHelperUrl(MainActivity.this);
            modifyMobileUrl = StringUrlUtil.checkSeparator(modifyMobileUrl);
            String StaticUrl = UrlUtil.getStaticUrl(MainActivity.this);
            Intent intent = new Intent(MainActivity.this, HelpDocumentActivity.class);

            intent.putExtra("url", StaticUrl + modifyMobileUrl);
            intent.putExtra("title", "许可协议和隐私条款");
            MainActivity.this.startActivity(intent);
        }
    }
}
