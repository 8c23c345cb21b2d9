/*
 * Final step of phone registration: takes the phone number and verification code handed over by
 * the previous screen, has the user type a password twice, and posts all three to the guest
 * register endpoint. The submit button is enabled only while both fields have text. A tap passes
 * through onClick's network check, then register's length and match checks, then checkVerifyCode's
 * request. On a success reply the login data and credentials are stored through SPUtils, the
 * BaseApp token and login flag are set, three broadcasts tell other screens to refresh, and the
 * login and register screens are closed along with this one.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;


public class UserSetPswActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;
    private EditText new_psw;
    private EditText check_new_psw;
    private Button register_over_bt;
    /**
     * Set once in onCreate from the launching intent's extras, and null if the extra is absent.
     * phone also serves as the account name: it is sent as code and saved after success.
     */
    private String phone;
    private String verifycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22 (LOLLIPOP up to below M): drops the translucent bars and paints
        // the status bar with the app_StatusBarColor string resource, which Color.parseColor must
        // be able to parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if ((Build.VERSION_CODES.M > Build.VERSION.SDK_INT)) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
            }
        }
        //设置状态栏的字体的颜色
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_set_psw);
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        if(getIntent()!=null){
            verifycode=getIntent().getStringExtra("verifycode");
            phone=getIntent().getStringExtra("phone");
        }
        // initView depends on the layout set above, since it looks up every view by id.
        initView();
    }

    /**
     * Wires both password fields so any edit recomputes the button state, and sends back and
     * submit taps to onClick.
     */
    private void initView() {
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        new_psw= (EditText) findViewById(R.id.new_psw);
        new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginBtn();
            }
        });
        check_new_psw= (EditText) findViewById(R.id.check_new_psw);
        check_new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginBtn();
            }
        });
        register_over_bt= (Button) findViewById(R.id.register_over_bt);
        register_over_bt.setOnClickListener(this);

    }

    /**
     * Enables submit only when both fields hold at least one character, so "abc" with an empty
     * confirmation leaves it disabled. Length and equality rules are left to register().
     */
    private void updateLoginBtn() {
        register_over_bt.setEnabled((new_psw.getText().length()>0 && check_new_psw.length()>0));
    }

    /**
     * Validates locally before any request: the first password must be 8 to 16 characters
     * inclusive (7 is rejected, 16 accepted), and both entries must match exactly. Either failure
     * shows a toast and sends nothing.
     */
    private void register() {
        String psw=new_psw.getText().toString();
        String checkpsw=check_new_psw.getText().toString();
        if(psw.length()<8 ||psw.length()>16){
            ToastUtils.showShort(this,"请设置8-16位密码");
            return;
        }
        if(!psw.equals(checkpsw)) {
            ToastUtils.showShort(this, "两次输入的密码不一致");
            return;
        }
        // Both strings are equal at this point, so passing checkpsw is the same as passing psw.
        checkVerifyCode(phone, verifycode,checkpsw);
    }

    /**
     * Parameter s is the verification code. Sends one POST whose body is the JSON text with keys
     * code (the phone), password and valification_code, declared as application/json.
     */
    private void checkVerifyCode(String phone, String s,final String psw) {
        String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/register";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("code",phone);
        jsonObject.put("password",psw);
        jsonObject.put("valification_code",s);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(jsonObject.toString());
        Log.d("bug","jiekou:"+url);

        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first element of the response list is read; its toString() is parsed as
                // a JSON object whose code field decides success.
                if (result.get(0) != null) {
                    JSONObject jb = JSON.parseObject(result.get(0).toString().toString());
                    if (jb.getString("code").equals("success")) {
                        Log.d("bug,注册成功",jb.getString("code"));
                        // data holds the login payload; its token field becomes the app-wide token
                        // below.
                        JSONObject data_jb = JSON.parseObject(jb.getString("data"));

                        JSONObject info_jb = new JSONObject();
                        info_jb.put("account", phone);
                        info_jb.put("psw", psw);


                        // Stores the server's data object as the login record and the phone and
                        // password as the common-login record, and marks the login type as common,
                        // all before the in-memory BaseApp state is updated.
                        SPUtils.put(UserSetPswActivity.this, "TB_login",data_jb);
                        SPUtils.put(UserSetPswActivity.this, "TB_common_login",info_jb.toJSONString());
                        SPUtils.remove(UserSetPswActivity.this, "TB_login_type");
                        SPUtils.put(UserSetPswActivity.this,"TB_login_type","common");
                        BaseApp.setToken(data_jb.getString("token"));
                        BaseApp.setLogin(true);
                        // Refreshes subscription state, then broadcasts the LOGIN_NOTICE, baoliao
                        // refresh and zwh subscription refresh actions so listening screens reload
                        // as logged in.
                        ZWHSubscribeUtil.getSubscribeListState(UserSetPswActivity.this);
                        sendLoginStatuBroadcast();
                        sendBaoLiaoRefrsh();
                        sendZWHStatuBroadcast();
                        // Closes the login and register screens tracked by ActivityTaskManager,
                        // when present, so finishing this activity does not return the user to
                        // them.
                        if(ActivityTaskManager.getInstance().containsName("login")){
                            ActivityTaskManager.getInstance().removeActivity("login");
                        }
                        if(ActivityTaskManager.getInstance().containsName("register")){
                            ActivityTaskManager.getInstance().removeActivity("register");
                        }
                        UserSetPswActivity.this.finish();
                    } else {
                        Log.d("bug,注册失败",jb.toJSONString());
                        Toast.makeText(org.xutils.x.app(), jb.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any error delivered here shows the same generic registration-failed toast.
                Toast.makeText(org.xutils.x.app(), "注册失败", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) { // 网络错误
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private void sendLoginStatuBroadcast(){
        Intent intent=new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);//发送广播
    }
    private void sendBaoLiaoRefrsh(){
        //刷新爆料
        Intent intent=new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);//发送广播
    }
    private void sendZWHStatuBroadcast(){
        Intent intent=new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);//发送广播
    }
    @Override
    public void onClick(View v) {
        // Every tap except back requires a network. Offline, a submit tap toasts and returns
        // before register() runs any validation.
        if (v.getId() != R.id.nav_back && !NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        switch (v.getId()){
            case R.id.nav_back:
                this.finish();
                break;
            case R.id.register_over_bt:
                register();
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the Umeng analytics agent can track time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
