/*
 * Signs the user in, either with an account and password or with a third-party authorization
 * through the Umeng social SDK, then stores the session and closes with result code 2. Password
 * login runs from onClick through checkLogin to userLogin. Social login runs from onClick through
 * getPlatformInfo and umAuthListener.onComplete to userThirdLogin. If the server replies
 * "CODE_IS_NOT_BIND", a dialog offers to bind an existing account (showLoginAndBindDialog, then
 * loginAndBind) or to retry userThirdLogin with noRegister cleared. Each success path writes
 * SPUtils keys such as "TB_login" and "TB_login_type", sets BaseApp's login flag and token,
 * refreshes subscription state, sends broadcasts and finishes.
 */
package com.raltetix.news.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.LoginResult;
import com.raltetix.news.httpModel.LoginAndBindModel;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ThirdLoginModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.messageevent.MessageEvent;
import com.raltetix.news.user.ThirdLoginBean;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.MyClearEditText;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class UserLoginActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Obtained at the end of onCreate and used by onActivityResult to pass authorization results
     * back to the SDK. onDestroy releases the SDK through UMShareAPI.get(this) rather than through
     * this field.
     */
    UMShareAPI umShareAPI;
    private ImageView nav_back;
    private MyClearEditText phoneEdt, psw_edt;
    private TextView forgot_psw, to_register;
    private Button loginBtn;
    private ImageButton wxLoginBtn, qqLoginBtn, wbLoginBtn;
    private FrameLayout loading;
    private ToggleButton tbPasswordVisibility;
    /**
     * Shared by the QQ, WeChat and Weibo buttons. onComplete turns the platform's user map into a
     * ThirdLoginBean and passes it to userThirdLogin. onError and onCancel only hide the loading
     * overlay and show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("bug", "开始授权");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            Toast.makeText(UserLoginActivity.this.getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            Log.d("bug", "开始授权1");
            // channelValue starts as the platform's "uid" entry. The check below replaces it with
            // "unionid" whenever that entry is non-empty, so a platform that supplies a union id
            // is identified by it instead.
            String channelValue = map.get("uid");
            String bindNick = map.get("name");
            String bindImg = map.get("iconurl");
            // Maps the enum name to the bindType the server expects, for example WEIXIN becomes
            // "weixinId". For any other platform channelStr stays null and null is sent as
            // bindType.
            String channelStr = null;
            if (platform.name().equals("QQ")) {//qq
                channelStr = "qqId";
            } else if (platform.name().equals("WEIXIN")) {//weixin
                channelStr = "weixinId";
            } else if (platform.name().equals("SINA")) {//weibo
                channelStr = "weiboId";
            }

            Log.i("um third login", map.toString());
            if (!StringUtils.isEmpty(map.get("unionid"))) {
                channelValue = map.get("unionid");
            }

            ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
            thirdLoginBean.bindType = channelStr;
            thirdLoginBean.bindValue = channelValue;
            thirdLoginBean.nick = bindNick;
            thirdLoginBean.img = bindImg;
            // "1" marks the first attempt. The "register new account" choice in
            // showIfBindOldCountDialog sends the same bean again with this field set to an empty
            // string.
            thirdLoginBean.noRegister = "1";

            userThirdLogin(thirdLoginBean);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            Log.d("bug", "开始授权2");
            setLoadingGone();
            Toast.makeText(UserLoginActivity.this.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            Log.d("bug", "开始授权3");
            setLoadingGone();
            Toast.makeText(UserLoginActivity.this.getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                        .SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#2a9ef5"));
            }
        }
        // Runs on every version. setSystemUiVisibility replaces the whole flag set, so this call
        // overwrites the flags set inside the block above. The light status bar flag only takes
        // effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View
                .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The layout must be set before InitSystemBar reads the first child of
        // android.R.id.content, and before initView looks up views.
        setContentView(R.layout.activity_login);
        InitSystemBar.initSystemBar(UserLoginActivity.this, ((ViewGroup) findViewById(android.R.id.content))
                .getChildAt(0));
        ActivityTaskManager.getInstance().putActivity("login", UserLoginActivity.this);
        initView();
        umShareAPI = UMShareAPI.get(UserLoginActivity.this);
    }

    /**
     * Looks up every view and attaches listeners. Both text watchers call updateLoginBtn after
     * each edit. The final updateLoginBtn call sets the starting enabled state, so it must run
     * after loginBtn and both fields are bound.
     */
    private void initView() {
        loading = (FrameLayout) findViewById(R.id.loading);
        forgot_psw = (TextView) findViewById(R.id.forgot_psw);
        forgot_psw.setOnClickListener(this);
        to_register = (TextView) findViewById(R.id.to_register);
        to_register.setOnClickListener(this);
        phoneEdt = (MyClearEditText) findViewById(R.id.phone_edt);
        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        });
        psw_edt = (MyClearEditText) findViewById(R.id.psw_edt);
        psw_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        });
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        qqLoginBtn = (ImageButton) findViewById(R.id.qq_login_btn);
        qqLoginBtn.setOnClickListener(this);
        wxLoginBtn = (ImageButton) findViewById(R.id.wx_login_btn);
        wxLoginBtn.setOnClickListener(this);
        wbLoginBtn = (ImageButton) findViewById(R.id.wb_login_btn);
        wbLoginBtn.setOnClickListener(this);
        tbPasswordVisibility = (ToggleButton) findViewById(R.id.tb_password_visibility);
        tbPasswordVisibility.setOnCheckedChangeListener(new ToggleButtonClick());
        updateLoginBtn();
    }

    /**
     * Reads both fields and calls userLogin only when both are non-empty. An empty account shows a
     * toast. Because updateLoginBtn keeps the button disabled while either field is empty, this
     * check is a second guard.
     */
    private void checkLogin() {
        String phone = phoneEdt.getText().toString();
        String psw = psw_edt.getText().toString();
        if (!phone.isEmpty()) {
            if (!psw.isEmpty()) {
                userLogin(phone, psw);
            }
        } else ToastUtils.showShort(this, "请输入账号");
    }

    /**
     * Copies the bean into a ThirdLoginModel and posts it with Commrequest.thirdLogin. On success,
     * baseJsonBean.object is parsed twice: once into LoginResult for the token, and once as raw
     * JSON to read userinfo.userId. The third-party bean itself is saved so the login type "third"
     * can later be matched with its credentials.
     */
    public void userThirdLogin(final ThirdLoginBean thirdLoginBean1) {
        ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
        thirdLoginModel.bindType = thirdLoginBean1.bindType;
        thirdLoginModel.bindValue = thirdLoginBean1.bindValue;
        thirdLoginModel.nick = thirdLoginBean1.nick;
        thirdLoginModel.img = thirdLoginBean1.img;
        thirdLoginModel.noRegister = thirdLoginBean1.noRegister;


        Commrequest.thirdLogin(this, thirdLoginModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requstType) {
                setLoadingGone();
                LoginResult loginResult = JSON.parseObject(baseJsonBean.object, LoginResult.class);

                int user_id = JSON.parseObject(baseJsonBean.object).getJSONObject("userinfo")
                        .getIntValue("userId");
                SPUtils.put(UserLoginActivity.this, "user_id", String.valueOf(user_id));
                // profileProvider converts the bindType back into the provider name for analytics,
                // for example "qqId" becomes "QQ".
                MobclickAgent.onProfileSignIn(profileProvider(thirdLoginBean1.bindType), String.valueOf(user_id));

                SPUtils.remove(UserLoginActivity.this, "TB_login");

                // TB_login keeps the raw server object and TB_third_login the serialized bean. The
                // TB_login_type value "third" tells other code which saved credentials apply; the
                // password paths write "common" and TB_common_login instead.
                SPUtils.put(UserLoginActivity.this, "TB_login", baseJsonBean.object);
                String JsonObject1 = JSONObject.toJSONString(thirdLoginBean1);
                SPUtils.put(UserLoginActivity.this, "TB_third_login", JsonObject1);
                SPUtils.remove(UserLoginActivity.this, "TB_login_type");
                SPUtils.put(UserLoginActivity.this, "TB_login_type", "third");

                // The login flag and token are set before the broadcasts below, so anything
                // reacting to those broadcasts can already read the new session from BaseApp.
                BaseApp.setLogin(true);

                BaseApp.setToken(loginResult.token);

                ZWHSubscribeUtil.getSubscribeListState(UserLoginActivity.this);

                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                sendZWHStatuBroadcast();
                Toast.makeText(org.xutils.x.app(), "登录成功", Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                // Every success path returns result code 2 with an empty intent. Pressing back or
                // failing leaves the activity's default result.
                setResult(2, intent);
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errormag) {
                if ("CODE_IS_NOT_BIND".equals(errormag)){
                    setLoadingGone();
                    showIfBindOldCountDialog(thirdLoginBean1);
                } else {
                    setLoadingGone();
                    ToastUtils.showShort(UserLoginActivity.this, "登录失败");
                }
            }
        });
    }

    /**
     * The positive button leads to the credential dialog. The negative button clears noRegister on
     * the same bean and calls userThirdLogin again, so the second request differs from the first
     * only in that field. Because the bean is changed in place, the cleared value stays if this
     * flow runs again.
     */
    private  void showIfBindOldCountDialog(final ThirdLoginBean thirdLoginBean1) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否绑定旧账号");

        builder.setPositiveButton("绑定旧账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                showLoginAndBindDialog(thirdLoginBean1);
            }
        });

        builder.setNegativeButton("直接注册新账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                thirdLoginBean1.noRegister = "";
                userThirdLogin(thirdLoginBean1);
            }
        });

        AlertDialog alertDialog = builder.create();    //创建AlertDialog对象
        alertDialog.show();
    }

    /**
     * Builds a dialog from dialog_bind_and_login. On confirm, the account and password typed there
     * are paired with the third-party bindType and bindValue in a LoginAndBindModel and sent by
     * loginAndBind.
     */
    private void showLoginAndBindDialog(ThirdLoginBean thirdLoginBean) {

        final EditText userCodeEdit = new EditText(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("请登录需要绑定的账号");

        LayoutInflater inflater = LayoutInflater.from(this);
        View loginAndBindDialog = inflater.inflate(R.layout.dialog_bind_and_login, null);
        final EditText userCodeView = (EditText) loginAndBindDialog.findViewById(R.id.AccountEditText);
        final EditText passwordView = (EditText) loginAndBindDialog.findViewById(R.id.PasswordEidtText);
        dialog.setView(loginAndBindDialog);

        dialog.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userCode = userCodeView.getText().toString();
                String password = passwordView.getText().toString();

                LoginAndBindModel loginAndBindModel = new LoginAndBindModel();
                loginAndBindModel.bindType = thirdLoginBean.bindType;
                loginAndBindModel.bindValue = thirdLoginBean.bindValue;
                loginAndBindModel.code = userCode;
                loginAndBindModel.password = password;

                loginAndBind(loginAndBindModel);
            }
        });
        // Cancelling sends no request. The loading overlay was already hidden by the failure
        // callback that opened this flow.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create().show();
    }

    /**
     * Shows the loading overlay, then posts the account credentials together with the third-party
     * binding. On success it stores the session like userLogin: TB_common_login gets the typed
     * account and password, and the login type becomes "common", because after binding the account
     * credentials are what is kept. Analytics still reports the provider derived from bindType. On
     * failure it shows the server's message.
     */
    private void loginAndBind(final LoginAndBindModel loginAndBindModel) {
        setLoadingVisible();
        Commrequest.loginAndBind(this, loginAndBindModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int result) {
                setLoadingGone();
                LoginResult loginResult = JSON.parseObject(baseJsonBean.object, LoginResult.class);
                Log.d("bug", "login success");
                int user_id = JSON.parseObject(baseJsonBean.object).getJSONObject("userinfo").getIntValue("userId");
                SPUtils.put(UserLoginActivity.this, "user_id", String.valueOf(user_id));
                SPUtils.put(UserLoginActivity.this, "TB_login", baseJsonBean.object);
                MobclickAgent.onProfileSignIn(profileProvider(loginAndBindModel.bindType), String.valueOf(user_id));
                JSONObject JsonObject1 = new JSONObject();
                JsonObject1.put("account", loginAndBindModel.code);
                JsonObject1.put("psw", loginAndBindModel.password);
                SPUtils.put(UserLoginActivity.this, "TB_common_login", JsonObject1.toJSONString());
                SPUtils.remove(UserLoginActivity.this, "TB_login_type");
                SPUtils.put(UserLoginActivity.this, "TB_login_type", "common");
                // Here the token is set before the login flag, the reverse of userThirdLogin. Both
                // are still set before the broadcasts go out.
                BaseApp.setToken(loginResult.token);
                BaseApp.setLogin(true);


                ZWHSubscribeUtil.getSubscribeListState(UserLoginActivity.this);

                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                sendZWHStatuBroadcast();

                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errormag) {
                setLoadingGone();
                ToastUtils.showShort(UserLoginActivity.this, errormag);
            }
        });
    }

    /**
     * Sends a direct xUtils POST with bindType, bindValue, nick and img, without noRegister. Only
     * the first element of the response list is read: its toString is parsed as JSON, and a "code"
     * of "success" leads to storing the "data" object and finishing with result 2. Any other code
     * shows a failure toast.
     */
    private void thirdLogin(final ThirdLoginBean thirdLoginBean1) {

        String mUrl = UrlUtil.getApiUrl(this);
        // The endpoint path is appended straight to UrlUtil's base URL, so the base is expected to
        // end with a slash.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(mUrl + "mobile/api/guest/third_login");
        params.addBodyParameter("bindType", thirdLoginBean1.bindType);
        params.addBodyParameter("bindValue", thirdLoginBean1.bindValue);
        params.addBodyParameter("nick", thirdLoginBean1.nick);
        params.addBodyParameter("img", thirdLoginBean1.img);
        org.xutils.x.http().post(params,
                new Callback.CommonCallback<List<BaiduResponse>>() {
                    @Override
                    public void onSuccess(List<BaiduResponse> result) {
                        if (result.get(0) != null) {

                            JSONObject obj = JSON.parseObject(result.get(0).toString().toString());
                            if (obj.getString("code").equals("success")) {
                                JSONObject data = JSON.parseObject(obj.getString("data"));

                                SPUtils.remove(UserLoginActivity.this, "TB_login");

                                // This path stores the parsed "data" JSONObject under TB_login,
                                // whereas the other paths store the response string.
                                SPUtils.put(UserLoginActivity.this, "TB_login", data);
                                String JsonObject1 = JSONObject.toJSONString(thirdLoginBean1);
                                SPUtils.put(UserLoginActivity.this, "TB_third_login", JsonObject1);
                                SPUtils.remove(UserLoginActivity.this, "TB_login_type");
                                SPUtils.put(UserLoginActivity.this, "TB_login_type", "third");

                                BaseApp.setLogin(true);

                                BaseApp.setToken(data.getString("token"));

                                sendLoginStatuBroadcast();
                                sendBaoLiaoRefrsh();
                                Toast.makeText(org.xutils.x.app(), "登录成功", Toast.LENGTH_LONG).show();
                                ZWHSubscribeUtil.getSubscribeListState(UserLoginActivity.this);
                                Intent intent = new Intent();
                                setResult(2, intent);
                                finish();

                            } else {
                                Toast.makeText(org.xutils.x.app(), "登录失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        Toast.makeText(org.xutils.x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();

                        if (ex instanceof org.xutils.ex.HttpException) {
                            org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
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
     * Enabled only when both fields hold at least one character. For example, account "123" with
     * an empty password leaves the button disabled.
     */
    private void updateLoginBtn() {
        loginBtn.setEnabled(phoneEdt.getText().length() > 0
                && psw_edt.length() > 0);
    }

    /**
     * The three social buttons check the network first and then start getPlatformInfo with the
     * shared listener. QQ returns early instead of using else, with the same effect. The login
     * button also checks the network before checkLogin. to_register finishes this screen after
     * starting registration, while forgot_psw leaves it on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_login_btn:
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                } else {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                break;
            case R.id.wb_login_btn:
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                } else {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                }
                break;
            case R.id.qq_login_btn:
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.login_btn:
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                } else {
                    checkLogin();
                }

                break;
            case R.id.forgot_psw:
                startActivity(new Intent(this, UserForgotPswActivity.class));
                break;
            case R.id.to_register:
                startActivity(new Intent(UserLoginActivity.this, UserRegisterActivity.class));
                finish();
                break;
            case R.id.nav_back:
                finish();
                break;
        }

    }

    /**
     * Each of these three helpers sends an implicit broadcast with only an action string and no
     * extras, so every receiver registered for that action gets it.
     */
    private void sendLoginStatuBroadcast() {
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }

    private void sendBaoLiaoRefrsh() {
        Intent intent = new Intent("com.tb.baoliao.refresh");
        sendBroadcast(intent);
    }

    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * "qqId" gives "QQ" and "weiboId" gives "WB". Anything else gives "WEIXIN", including
     * "weixinId" and null.
     */
    private String profileProvider(String bindType) {
        if ("qqId".equals(bindType)) {
            return "QQ";
        } else if ("weiboId".equals(bindType)) {
            return "WB";
        }
        return "WEIXIN";
    }

    /**
     * Shows the loading overlay and posts the account and password with Commrequest.login. On
     * success it stores the user id, the raw response and the typed credentials, and sets the
     * token and login flag. It then refreshes subscriptions, notifies other screens, and finishes
     * with result 2.
     */
    public void userLogin(String account, String password) {
        setLoadingVisible();
        LoginModel loginModel = new LoginModel();
        loginModel.code = account;
        loginModel.password = password;
        Commrequest.login(UserLoginActivity.this, loginModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int result) {
                setLoadingGone();
                LoginResult loginResult = JSON.parseObject(baseJsonBean.object, LoginResult.class);
                Log.d("bug", "login success");
                int user_id = JSON.parseObject(baseJsonBean.object).getJSONObject("userinfo").getIntValue("userId");
                SPUtils.put(UserLoginActivity.this, "user_id", String.valueOf(user_id));
                SPUtils.put(UserLoginActivity.this, "TB_login", baseJsonBean.object);
                // This uses the one-argument sign-in with no provider, unlike the third-party
                // paths, which pass profileProvider's result.
                MobclickAgent.onProfileSignIn(String.valueOf(user_id));
                JSONObject JsonObject1 = new JSONObject();
                JsonObject1.put("account", account);
                JsonObject1.put("psw", password);
                SPUtils.put(UserLoginActivity.this, "TB_common_login", JsonObject1.toJSONString());
                SPUtils.remove(UserLoginActivity.this, "TB_login_type");
                SPUtils.put(UserLoginActivity.this, "TB_login_type", "common");
                BaseApp.setToken(loginResult.token);
                BaseApp.setLogin(true);

                ZWHSubscribeUtil.getSubscribeListState(UserLoginActivity.this);

                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                sendZWHStatuBroadcast();
                // Only the password path posts these two EventBus events. They are sent after the
                // broadcasts and before finish.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("mainactivity", "refresh"));
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("minefragment", "menu"));
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errormag) {
                setLoadingGone();
                ToastUtils.showShort(UserLoginActivity.this, errormag);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("bug", "开始授权55" + "requestCode=" + requestCode + "resultCode=" + resultCode + "data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the overlay and makes the login and social buttons unclickable. It changes
     * clickability, not enablement, so the enabled state kept by updateLoginBtn is left as it was.
     */
    private void setLoadingVisible() {
        loading.setVisibility(View.VISIBLE);
        loginBtn.setClickable(false);
        qqLoginBtn.setClickable(false);
        wbLoginBtn.setClickable(false);
        wxLoginBtn.setClickable(false);
    }

    /**
     * Reverses setLoadingVisible. It is called on every response, success or failure, so the
     * buttons become usable again if the activity does not finish.
     */
    private void setLoadingGone() {
        loading.setVisibility(View.GONE);
        loginBtn.setClickable(true);
        qqLoginBtn.setClickable(true);
        wbLoginBtn.setClickable(true);
        wxLoginBtn.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity. Any authorization still pending is dropped
        // along with it.
        UMShareAPI.get(this).release();
    }


    /**
     * Switches the password field between plain text (checked) and masked (unchecked). Moving the
     * selection to the field's length keeps the cursor at the end after the switch.
     */
    private class ToggleButtonClick implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                // 显示
                psw_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 隐藏
                psw_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            psw_edt.setSelection(psw_edt.length());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below form a pair that lets Umeng analytics time
        // how long this screen is in the foreground. Both calls are needed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
