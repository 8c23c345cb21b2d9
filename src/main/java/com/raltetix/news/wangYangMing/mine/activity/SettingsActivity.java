/*
 * Shows the settings screen and carries out its actions: opening sub-screens, clearing cache,
 * checking for updates, and logging out or deleting the account. onCreate styles the status bar,
 * inflates the layout, binds views in initView, reads the installed version name and shows the
 * cache size. Every row click goes to onClick, which either starts an activity or calls a helper
 * such as clearCache, checkUpdate, setLogout or setDestroy. The logout and account-deletion
 * callbacks share one sequence: remove the login keys from SPUtils, reset BaseApp's login flag and
 * token, hide the account buttons, send refresh broadcasts, then finish. Push opt-in is kept under
 * the "isPush" preference, and update details come from the cached "config" JSON.
 */
package com.raltetix.news.wangYangMing.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.AboutUsActivity;
import com.raltetix.news.activity.FeedBackActivity;
import com.raltetix.news.activity.HelpDocumentActivity;
import com.raltetix.news.activity.ReadingTypeActivity;
import com.raltetix.news.activity.SetTextSizeActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.configModle.AppUpdateBean;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.DestroyModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.messageevent.MessageEvent;
import com.raltetix.news.update.TaskService;
import com.raltetix.news.update.UpdateDialog;
import com.raltetix.news.utils.DataCleanManager;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Settings activity that acts as the single click listener for every tappable row, so each
 * clickable view must be registered in initView and handled by its id in onClick.
 */
public class SettingsActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;
    private CheckBox push_msg_cb;
    private TextView cache_size;
    private RelativeLayout reading_type;
    private RelativeLayout news_text_size;
    private RelativeLayout feed_back;
    private RelativeLayout help_document;
    private RelativeLayout clean_cache;
    private RelativeLayout update_version;
    private RelativeLayout about_us;
    private TextView login_or_logout;
    private TextView login_or_destroy;
    /**
     * Text of the total cache size as returned by DataCleanManager, kept after getCacheSize puts
     * it on the label.
     */
    private String size;
    /**
     * Installed versionName, filled in onCreate; it stays null if the package lookup fails, and
     * checkUpdate compares the server values against it.
     */
    private String localVersionName;
    /**
     * Set on each checkUpdate call; when true the update dialog hides its cancel button so the
     * user can only choose to update.
     */
    private boolean force=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22 is the translucent status and navigation bar cleared and the
        // status bar painted with a solid colour; other versions skip this block.
        if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Runs on every API level and replaces whatever system UI flags were set above with
        // layout-fullscreen plus light-status-bar; the light flag only takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.settings_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));

        // initView has to run before getCacheSize, because getCacheSize writes into the cache_size
        // view that initView binds.
        initView();
        try {
            // Flags 0 fetch the basic PackageInfo, which is enough to read versionName.
            localVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Works out the cache size once at creation, so the label only changes again when
        // clearCache sets it to "0k".
        getCacheSize();
    }

    /**
     * Binds every view, makes this activity their click listener, shows the account buttons
     * according to login state, and restores the push checkbox from preferences.
     */
    private void initView(){
        nav_back = (ImageView) findViewById(R.id.nav_back);
        push_msg_cb = (CheckBox)findViewById(R.id.push_msg_cb);
        cache_size = (TextView)findViewById(R.id.cache_size);
        reading_type = (RelativeLayout)findViewById(R.id.reading_type);
        news_text_size = (RelativeLayout)findViewById(R.id.news_text_size);
        feed_back = (RelativeLayout)findViewById(R.id.feed_back);
        help_document = (RelativeLayout)findViewById(R.id.help_document);
        clean_cache = (RelativeLayout)findViewById(R.id.clean_cache);
        update_version = (RelativeLayout)findViewById(R.id.update_version);
        about_us = (RelativeLayout)findViewById(R.id.about_us);
        login_or_logout = (TextView)findViewById(R.id.login_or_logout);//退出
        login_or_destroy = (TextView)findViewById(R.id.login_or_destroy);//注销账号

        nav_back.setOnClickListener(this);
        reading_type.setOnClickListener(this);
        news_text_size.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        help_document.setOnClickListener(this);
        clean_cache.setOnClickListener(this);
        update_version.setOnClickListener(this);
        about_us.setOnClickListener(this);
        login_or_logout.setOnClickListener(this);
        login_or_destroy.setOnClickListener(this);

        // The logout button needs a logged-in user. The delete-account button also needs the app's
        // default settings from UrlUtil to allow it.
        if (BaseApp.isLogin()){
            login_or_logout.setVisibility(View.VISIBLE);
            login_or_logout.setText("退出");
            if (UrlUtil.getAppDefaultSetting(this).isShowDestroyButton()){
                login_or_destroy.setVisibility(View.VISIBLE);
                login_or_destroy.setText("注销账号");
            }else {
                login_or_destroy.setVisibility(View.GONE);
            }
        }else{
            login_or_logout.setVisibility(View.GONE);
            login_or_destroy.setVisibility(View.GONE);
        }

        //0:默认状态 1:打开 2:关闭
        int isPush =  (Integer) SPUtils.get(this, "isPush",0);
        // If the stored value is still 0, the user has never toggled push, so the server-side
        // default from UrlUtil decides the checkbox. Values 1 and 2 come only from the user's own
        // toggle. Any other number leaves the checkbox in its layout state.
        if (isPush == 0){
            if (UrlUtil.getPushDefaultStatu(this)){
                push_msg_cb.setChecked(true);
            }else{
                push_msg_cb.setChecked(false);
            }
        }else if(isPush == 1){
            push_msg_cb.setChecked(true);
        }else if(isPush == 2){
            push_msg_cb.setChecked(false);
        }

        // The listener is attached after the initial setChecked calls, so restoring state does not
        // write to preferences, and "isPush" stays 0 until the user actually taps the checkbox.
        push_msg_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SPUtils.put(SettingsActivity.this,"isPush",1);
                }else{
                    SPUtils.put(SettingsActivity.this,"isPush",2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids with no matching case are ignored.
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;

            case R.id.reading_type:
                int2Activity(ReadingTypeActivity.class);
                // Registers a callback with ReadingTypeActivity after starting it; the callback's
                // reFresh does nothing.
                setRefreshLister();
                break;
            case R.id.news_text_size:
                int2Activity(SetTextSizeActivity.class);
                // Same pattern for the text-size screen: the registered reFresh callback has an
                // empty body.
                reFreshInfo();
                break;
            case R.id.feed_back:
                int2Activity(FeedBackActivity.class);
                break;
            case R.id.help_document:
                // Builds the help URL by appending the helper path, run through
                // StringUrlUtil.checkSeparator, to the static base URL, then passes it with a
                // title to HelpDocumentActivity.
                String helpUrl = StringUrlUtil.checkSeparator(UrlUtil.getHelperUrl(this));
                String staticUrl = UrlUtil.getStaticUrl(this);
                Intent intent = new Intent(this, HelpDocumentActivity.class);
                intent.putExtra("url", staticUrl + helpUrl);
                intent.putExtra("title", "许可协议和隐私条款");
                startActivity(intent);
                break;
            case R.id.clean_cache:
                clearCache();
                break;
            case R.id.update_version:
                checkUpdate();
                break;

            case R.id.about_us:
                int2Activity(AboutUsActivity.class);
                break;
            case R.id.login_or_logout:
                //发接口，退出！+清除一系列的状态！！
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    setLogout();
                    // Cookies are cleared right after the request is sent, without waiting for the
                    // server's answer.
                    clearCookies(getApplicationContext());
                }else{
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                }
                break;
            case R.id.login_or_destroy:
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    // Deletion needs two confirmations: the first dialog's positive button opens a
                    // second warning dialog, and only that one's positive button calls setDestroy.
                    new AlertDialog.Builder(this)
                            .setTitle("注销账号")
                            .setMessage("您确定要注销账号吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AlertDialog builder = new AlertDialog.Builder(SettingsActivity.this)
                                            .setTitle("重要提示")
                                            .setMessage("您正在申请注销账号，注销后，您在系统的业务数据都将删除，且无法找回，确定要注销账号吗？")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface d, int which) {
                                                    setDestroy();
                                                    // As with logout, WebView cookies and storage are
                                                    // wiped as soon as the delete request is sent.
                                                    clearCookies(getApplicationContext());
                                                    d.dismiss();
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface d, int which) {
                                                    d.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else{
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                }
                break;
        }

    }

    /**
     * Wipes WebView cookies and web storage so pages opened later in WebViews no longer carry the
     * old session.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        // API 21 and up use the asynchronous removeAllCookies plus flush. Older versions use the
        // deprecated removeAllCookie with CookieSyncManager.sync, which is why the sync manager is
        // created first.
        if (Build.VERSION.SDK_INT > 20) {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // Also clears localStorage and similar web data, which cookie removal does not reach.
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Clears the cached files through DataCleanManager, resets the label to a fixed "0k" without
     * measuring again, and removes the saved "advertisement" entry.
     */
    private void clearCache() {
        DataCleanManager.clearnCache(this);
        cache_size.setText("0k");
        SPUtils.remove(this,"advertisement");
        Toast.makeText(SettingsActivity.this, "成功清理缓存", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the given activity with an empty intent; it passes no extras.
     */
    private void int2Activity(Class<? extends Activity> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    /**
     * 退出
     */
    private void setLogout(){
        // Both callbacks clear the same local login state, so the user ends up logged out on this
        // device even when the server call fails. Only the success path posts the "minefragment"
        // EventBus event and shows the success toast.
        Commrequest.logout(this, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int mErrorType) {
                ToastUtils.showShort(SettingsActivity.this, "退出成功");
                // Removes each of the four login-related preference keys. Code that checks any of
                // them will then treat the user as logged out.
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                // Resets the in-memory flag and token so later requests no longer send the old
                // token.
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                // The broadcasts tell other screens that login state, reported items and
                // subscriptions have changed; the subscription list is removed from preferences
                // before its broadcast is sent.
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();//通知报料更新
                SPUtils.remove(SettingsActivity.this,"userZWHList");
                sendZWHStatuBroadcast();//通知看时政更新
                EventBus.getDefault().post(new MessageEvent("minefragment", "menu"));
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {//这里用于退出失败也直接退出登录
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();//通知报料更新
                SPUtils.remove(SettingsActivity.this,"userZWHList");
                sendZWHStatuBroadcast();//通知看时政更新
                finish();
            }
        });
    }

    /**
     * Posts the current token straight to the guest logout endpoint through xUtils. Local state is
     * cleared only when the first response element's "code" is "success". For "access_denied" a
     * network toast is shown, and any other code changes nothing.
     */
    private void logout(){
        String baseUrl = UrlUtil.getApiUrl(this);
        RequestParams params = new RequestParams(baseUrl + "mobile/api/guest/logout");
        params.addParameter("token", BaseApp.getToken());
        x.http().post(params,new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if(result.get(0)!=null){
                    String json = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+json);
                    JSONObject obj = JSON.parseObject(json.toString());
                    if(obj.getString("code").equals("success")){
                        ToastUtils.showShort(SettingsActivity.this,"退出成功");
                        SPUtils.remove(SettingsActivity.this, "TB_login");
                        SPUtils.remove(SettingsActivity.this, "TB_common_login");
                        SPUtils.remove(SettingsActivity.this, "TB_third_login");
                        SPUtils.remove(SettingsActivity.this, "TB_login_type");
                        BaseApp.setLogin(false);
                        BaseApp.setToken(null);
                        login_or_logout.setVisibility(View.GONE);
                        login_or_destroy.setVisibility(View.GONE);
                        sendLoginStatuBroadcast();
                        sendBaoLiaoRefrsh();//通知报料更新
                        finish();
                    }else if(obj.getString("code").equals("access_denied")){
                        ToastUtils.showShort(SettingsActivity.this,"网络不给力");
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request error, HTTP or not, shows the failure toast, and login state is left
                // unchanged.
                Toast.makeText(x.app(), "退出失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 注销账号
     */
    private void setDestroy(){
        // Sends the account-deletion request with an empty DestroyModel. Like setLogout, both the
        // success and failure paths clear local login state and finish the activity, and only
        // success posts the EventBus menu event.
        Commrequest.destroy(this, new DestroyModel(), new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int mErrorType) {
                ToastUtils.showShort(SettingsActivity.this, "注销成功");
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();//通知报料更新
                SPUtils.remove(SettingsActivity.this,"userZWHList");
                sendZWHStatuBroadcast();//通知看时政更新
                EventBus.getDefault().post(new MessageEvent("minefragment", "menu"));
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {//这里用于退出失败也直接退出登录
                SPUtils.remove(SettingsActivity.this, "TB_login");
                SPUtils.remove(SettingsActivity.this, "TB_common_login");
                SPUtils.remove(SettingsActivity.this, "TB_third_login");
                SPUtils.remove(SettingsActivity.this, "TB_login_type");
                BaseApp.setLogin(false);
                BaseApp.setToken(null);
                login_or_logout.setVisibility(View.GONE);
                login_or_destroy.setVisibility(View.GONE);
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();//通知报料更新
                SPUtils.remove(SettingsActivity.this,"userZWHList");
                sendZWHStatuBroadcast();//通知看时政更新
                finish();
            }
        });
    }

    /**
     * 发送登录状态刷新广播
     */
    private void sendLoginStatuBroadcast() {
        // Implicit broadcast with a fixed action string; receivers registered for that action in
        // other screens refresh their login display.
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }

    //通知报料刷新
    private void sendBaoLiaoRefrsh(){
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }
    //通知看时政刷新
    private void sendZWHStatuBroadcast(){
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * Registers a listener with SetTextSizeActivity whose reFresh callback has no body.
     */
    private void reFreshInfo(){
        SetTextSizeActivity.basicInfoRefreshListen(new SetTextSizeActivity.BasicInfoRefreshListen() {
            @Override
            public void reFresh() {
            }
        });
    }
    /**
     * Registers a listener with ReadingTypeActivity whose reFresh callback has no body.
     */
    private void setRefreshLister() {
        ReadingTypeActivity.readingRefreshListen(new ReadingTypeActivity.ReadingTypeRefreshListen() {
            @Override
            public void reFresh() {
            }
        });

    }

    /**
     * Any exception from measuring the cache is caught and printed, and the label keeps its layout
     * text.
     */
    private void getCacheSize() {
        try {
            size = DataCleanManager.getTotalCacheSize(this);
            cache_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测版本
     */
    private void checkUpdate() {
        // Update details come only from the "config" JSON cached in preferences; if nothing is
        // cached, the method returns without any dialog or toast.
        String updateResult= (String) SPUtils.get(this,"config","");
        if(updateResult==null||updateResult.equals("")){
            return;
        }
        ConfigBean appGuide = JSON.parseObject(updateResult,ConfigBean.class);
        // Reads the android entry of app_update in the parsed config: target version code, minimum
        // forced version, description and download URL.
        final AppUpdateBean bean = appGuide.getApp_update().android;
        String localVersionCode = bean.versionCode;
        String force ;
        force = bean.force;
        String localVersionDesc = bean.versionDesc;
        final String localAndroidUpdateUrl = bean.androidUpdateUrl;
        // When the converted "force" value is greater than the converted installed version name,
        // the update is mandatory; otherwise the field is reset to false so an earlier call's
        // result does not carry over.
        if( StringUrlUtil.strNoToInt(force)> StringUrlUtil.strNoToInt(localVersionName)){
             this.force=true;
        }else{
            this.force=false;
        }
        // The dialog appears only if the converted server version code is greater than the
        // converted local version name; an equal or lower value shows the "already latest" toast.
        if (StringUrlUtil.strNoToInt(localVersionCode)>StringUrlUtil.strNoToInt(localVersionName)){
            final UpdateDialog dialog = new UpdateDialog(this);
            dialog.setContent(localVersionDesc);
            // A forced update hides the left button and restyles the right one, so the dialog
            // offers only the update action.
            if (this.force) {
                dialog.setLeftBtnGone();
                dialog.setRightBtnText("更新");
                dialog.setRightBtnForceBg();
            } else {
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
                    // The download is handed to TaskService with the URL under the "download_url"
                    // extra, so it keeps running after the dialog closes.
                    startServiceTask(localAndroidUpdateUrl);
                    dialog.dismiss();

                }
            });
            dialog.show();

        }else {
            ToastUtils.showShort(this,"当前已是最新版本");
        }
    }

    /**
     * Public so other code can start the same download service for a given URL.
     */
    public void startServiceTask(String downloadUrl) {
        Intent taskIntent = new Intent(this, TaskService.class);
        taskIntent.putExtra("download_url", downloadUrl);
        startService(taskIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called in pairs for this
        // activity.
        MobclickAgent.onResume(this); //  友盟数据采集
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
