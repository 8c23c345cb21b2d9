/*
 * Runs a sign-up screen with two modes, phone and email, switched by the shouji and youxiang tabs,
 * which set isyouxiang and swap the visible layout and submit button. A get-code press first posts
 * an existence check for the account. Only a "success" reply lets getCode check the format and
 * network, and then requestCode sends the code and starts a 60-second countdown on that mode's
 * button. In phone mode, checkVerifyCode posts the code and, on success, passes phone and code to
 * UserSetPswActivity. In email mode, zhuce posts account, code and password, stores the login data
 * and token, broadcasts a login notice and closes the login and register screens.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.MyClearEditText;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.x;

public class UserRegisterActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;

    private MyClearEditText phoneEdt;
    private EditText codeEdt;
    private TextView getCodeBtn,shouji,youxiang;
    private Button register_next,register_next1;

    private TextView user_terms;
    CheckBox rg_checkbox;
    private LinearLayout youxiangLy,shoujiLy;

    TextView phone_edt_yx;
    TextView code_edt_yx;
    TextView check_new_psw;
    TextView new_psw;
    TextView yuedu;
    /**
     * Mode flag shared by onClick, checkIsExist, getCode and requestCode. As a Java field it
     * starts false, so phone endpoints and validators are used until the youxiang tab is pressed.
     */
    boolean isyouxiang;

    TextView get_code_btn_yx;

    /**
     * Holds the countdown currently driving getCodeBtn. requestCode replaces it after each
     * successful send, and onDestroy cancels it.
     */
    private CountDownTimer phoneCodeTimer;
    /**
     * Same role as phoneCodeTimer, but for get_code_btn_yx in email mode.
     */
    private CountDownTimer emailCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manual status-bar setup runs only on API 21 and 22. The LOLLIPOP lower bound keeps
        // setStatusBarColor, which exists only from API 21, from being called on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT<Build.VERSION_CODES.M){


            Window window = getWindow();

            //取消设置透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw beneath the status bar
            // while keeping insets stable.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            window.getDecorView().setSystemUiVisibility(uiOptions);

            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag has to be added before the color is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //设置状态栏颜色
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));

        }
        // Runs on every API level and replaces the visibility flags set in the branch above, so
        // LAYOUT_STABLE is no longer set afterwards. The light-status-bar flag is only honored
        // from API 23 up.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_rigister);
        // Gives InitSystemBar the first child of the content frame, which is the root view of
        // activity_rigister. setContentView must run first or that child does not exist.
        InitSystemBar.initSystemBar(UserRegisterActivity.this, ((ViewGroup) UserRegisterActivity.this.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0));
        // Registers this screen under the key "register" so that zhuce can look it up and remove
        // it once sign-up succeeds.
        ActivityTaskManager.getInstance().putActivity("register", UserRegisterActivity.this);
        initView();
    }

    /**
     * Binds every view and wires the listeners. The two phone fields feed updateLoginBtn, and the
     * four email fields feed updateLoginBtn1, so each submit button tracks only its own mode's
     * inputs.
     */
    private void initView() {
        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        phoneEdt = findViewById(R.id.phone_edt);
        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the phone submit button after each edit, including edits that empty
                // the field.
                updateLoginBtn();
            }
        });
        rg_checkbox=findViewById(R.id.rg_checkbox);
        codeEdt = findViewById(R.id.code_edt);
        codeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn();
            }
        });
        getCodeBtn = findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(this);

        register_next = findViewById(R.id.register_next);
        register_next.setOnClickListener(this);

        user_terms = findViewById(R.id.user_terms);
        user_terms.setOnClickListener(this);

        shouji = findViewById(R.id.shouji);
        youxiang = findViewById(R.id.youxiang);

        shouji.setOnClickListener(this);
        youxiang.setOnClickListener(this);
        youxiangLy = findViewById(R.id.youxiangLy);
        shoujiLy = findViewById(R.id.shoujiLy);

        get_code_btn_yx = findViewById(R.id.get_code_btn_yx);
        get_code_btn_yx.setOnClickListener(this);

        phone_edt_yx = findViewById(R.id.phone_edt_yx);
        code_edt_yx = findViewById(R.id.code_edt_yx);
        new_psw = findViewById(R.id.new_psw);
        check_new_psw = findViewById(R.id.check_new_psw);
        yuedu = findViewById(R.id.yuedu);
        register_next1 = findViewById(R.id.register_next1);
        register_next1.setOnClickListener(this);

        // The email-mode watchers all call updateLoginBtn1, so register_next1 is enabled only once
        // address, code and both password fields are non-empty.
        phone_edt_yx.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn1();
            }
        });
        code_edt_yx.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn1();
            }
        });
        new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn1();
            }
        });check_new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtn1();
            }
        });

    }

    /**
     * Enables register_next when both the phone and code fields contain at least one character. It
     * only runs from the text watchers, so before the first edit the button's state comes from the
     * layout.
     */
    private void updateLoginBtn() {
        boolean ok = phoneEdt.getText().length() > 0 && codeEdt.getText().length() > 0;
        register_next.setEnabled(ok);
    }
    /**
     * Counterpart for email mode. It checks lengths only, so whether the two passwords match is
     * left to zhuce.
     */
    private void updateLoginBtn1() {
        boolean ok = phone_edt_yx.getText().length() > 0 && code_edt_yx.getText().length() > 0 && new_psw.getText().length() > 0 && check_new_psw.getText().length() > 0;
        register_next1.setEnabled(ok);
    }

    /**
     * Reached only from checkIsExist after the server answers "success". It chooses the validator
     * by mode; for example, in email mode an address rejected by isYouXiangNo shows the
     * email-format toast and sends nothing. Otherwise it also needs a live network before calling
     * requestCode.
     */
    private void getCode(String account,boolean isyouxiang) {
if(isyouxiang==true){
    boolean ismobile = StringUrlUtil.isYouXiangNo(account);
    if (ismobile) {
        if (NetWorkUtil.isNetworkAvailable(UserRegisterActivity.this) == true) {
            requestCode(account,isyouxiang);
        } else {
            ToastUtils.showShort(UserRegisterActivity.this, "网络不给力");
        }

    } else {
        ToastUtils.showShort(UserRegisterActivity.this, "请输入正确的邮箱");
    }
}else{
    boolean ismobile = StringUrlUtil.isMobileNo(account);
    if (ismobile) {
        if (NetWorkUtil.isNetworkAvailable(UserRegisterActivity.this) == true) {
            requestCode(account,isyouxiang);
        } else {
            ToastUtils.showShort(UserRegisterActivity.this, "网络不给力");
        }

    } else {
        ToastUtils.showShort(UserRegisterActivity.this, "请输入正确的手机号");
    }
}

    }
    /**
     * Phone-mode submit step, called only after the terms checkbox is ticked. It reads both fields
     * itself and checks in order: phone format, then network, then a non-empty code. The first
     * failure shows its toast and stops, so no request is sent.
     */
    private void checkCode() {
        String account = phoneEdt.getText().toString();
        String verifycode = codeEdt.getText().toString();
        boolean ismobile = StringUrlUtil.isMobileNo(account);
        if (ismobile) {
            if (NetWorkUtil.isNetworkAvailable(UserRegisterActivity.this) == true) {
                if (!verifycode.isEmpty()) {
                    checkVerifyCode(account, verifycode,isyouxiang);
                } else {
                    ToastUtils.showShort(UserRegisterActivity.this, "请输入验证码");
                }

            } else {
                ToastUtils.showShort(UserRegisterActivity.this, "网络不给力");
            }

        } else {
            ToastUtils.showShort(UserRegisterActivity.this, "请输入正确的手机号");
        }

    }
    /**
     * Email-mode submit. A password mismatch returns before any URL or request is built, so
     * nothing reaches the server.
     */
    private void zhuce(final String account,String verifycode, final String psw, String checkpsw) {
        if(!psw.equals(checkpsw)){
            ToastUtils.showShort(UserRegisterActivity.this,"两次输入的密码不一致");
            return;
        }

        String url = UrlUtil.getApiUrl(UserRegisterActivity.this) + "/user_center/guest/register";
        final org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        JSONObject p=new JSONObject();
        // Sends code_type 1 and uses the account both as code and as name, alongside the plain
        // password and the verification code.
        p.put("code_type",1);
        p.put("code",account);
        p.put("name",account);
        p.put("password",psw);
        p.put("valification_code",verifycode);

        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(p.toString());

        // The callback reads only the first list element, turns its string form back into a
        // fastjson object and branches on its "code" field.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> datas) {
String result = datas.toString();
        ToastUtils.showShort(UserRegisterActivity.this,result);
                Log.d("bug","result"+result);
                if(datas.get(0)!=null){
                    // The element is re-parsed through toString, so the fields read below come
                    // from that string form and not from typed getters.
                    JSONObject jo=JSON.parseObject(datas.get(0).toString());
                    String status = jo.getString("code");
                    if(status.equals("success")){
                        // The "data" member is itself parsed as JSON. It must carry the "token"
                        // read a few lines below.
                        String s1 = jo.getString("data");
                        JSONObject jo1=JSON.parseObject(s1);
                        JSONObject jo2 = new JSONObject();
                        jo2.put("account",account);
                        jo2.put("psw",psw);
                        // Saves two records: the server's data object under TB_login, and the
                        // account with the password as JSON text under TB_common_login.
                        SPUtils.put(UserRegisterActivity.this, "TB_login", jo1);
                        SPUtils.put(UserRegisterActivity.this, "TB_common_login", jo2.toJSONString());

                        // Removing first and then putting makes sure TB_login_type ends up as
                        // "common" whatever was stored before.
                        SPUtils.remove(UserRegisterActivity.this,"TB_login_type");
                            SPUtils.put(UserRegisterActivity.this,"TB_login_type","common");
                        String token = jo1.getString("token");
                        // Puts the new token and the logged-in flag into BaseApp before the
                        // subscription refresh and the broadcast, so both already see a logged-in
                        // state.
                        BaseApp.setToken(token);      BaseApp.setLogin(true);
                        ZWHSubscribeUtil.getSubscribeListState(UserRegisterActivity.this);
                        sendLoginStatuBroadcast();
                        // Closes a login screen left open under the "login" key, then this
                        // screen's own registry entry. Both are checked with containsName before
                        // removal.
                        if(ActivityTaskManager.getInstance().containsName("login")){
                            ActivityTaskManager.getInstance().removeActivity("login");

                        }
                        if(ActivityTaskManager.getInstance().containsName("register")){
                            ActivityTaskManager.getInstance().removeActivity("register");
                        }
                        // Finishes this activity in any case after the success path, in addition
                        // to the registry removal above.
                        finish();
                    }else{
                        // A non-success reply shows the server's "msg" text for a long duration,
                        // and the screen stays open so the user can edit and retry.
                        Toast.makeText(x.app(),jo.getString("msg"),Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the same failure toast for any error. The HttpException branch below only
                // reads code, message and body into locals.
                Toast.makeText(x.app(),"注册失败",Toast.LENGTH_LONG).show();
                Log.d("bug","message="+ex.getMessage());
                if (ex instanceof org.xutils.ex.HttpException) {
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
    /**
     * Sends an implicit broadcast with only the action string and no extras, so receivers learn
     * only that the login state changed.
     */
    private void sendLoginStatuBroadcast() {
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id for the back button, both code buttons, both submit
        // buttons, the terms link and the two mode tabs.
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.get_code_btn:
                // Both get-code buttons go through checkIsExist first, passing the current mode
                // flag. The code is sent only after the account passes that server check.
                String account = phoneEdt.getText().toString();

                checkIsExist(account,isyouxiang);

                break;
            case R.id.get_code_btn_yx:
                String account1 = phone_edt_yx.getText().toString();

                checkIsExist(account1,isyouxiang);

                break;
            case R.id.register_next:

                // In phone mode the terms checkbox must be ticked before checkCode runs; otherwise
                // a toast asks for it and nothing is sent.
                if(rg_checkbox.isChecked()){
                    checkCode();
                }else{
                    Toast.makeText(x.app(),"请您阅读并勾选用户使用协议",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.register_next1:

// Reuses account1, declared in the get_code_btn_yx case. This compiles because all switch cases
// share one block scope, and it is assigned here before it is read.
account1 = phone_edt_yx.getText().toString();
                String verifycode1 = code_edt_yx.getText().toString();
                String knewpsw = new_psw.getText().toString();
                String checknewpsw = check_new_psw.getText().toString();

                // Email mode has no checkbox gate. Its yuedu label says that pressing register
                // counts as agreement, and zhuce is called directly.
                zhuce(account1,verifycode1,knewpsw,checknewpsw);
                break;
            case R.id.user_terms:
                startActivity(new Intent(UserRegisterActivity.this, UserTermsActivity.class));
                break;
            // Switches to phone mode by highlighting the shouji tab, showing shoujiLy and
            // register_next, hiding the email views, clearing isyouxiang and changing the yuedu
            // text to the checkbox wording.
            case R.id.shouji:
                shouji.setTextColor(Color.parseColor("#3793ff"));
                youxiang.setTextColor(Color.parseColor("#000000"));

                shoujiLy.setVisibility(View.VISIBLE);

                youxiangLy.setVisibility(View.GONE);
                isyouxiang=false;

                yuedu.setText("我已阅读并同意");
                register_next.setVisibility(View.VISIBLE);
                register_next1.setVisibility(View.GONE);

                break;

            // Mirror of the phone tab: it shows the email layout and register_next1, sets
            // isyouxiang and changes the yuedu text to say that pressing register means agreement.
            case R.id.youxiang:
                shouji.setTextColor(Color.parseColor("#000000"));
                youxiang.setTextColor(Color.parseColor("#3793ff"));

                shoujiLy.setVisibility(View.GONE);

                youxiangLy.setVisibility(View.VISIBLE);
                isyouxiang=true;
                yuedu.setText("点击[注册]代表你已阅读并同意");
                register_next.setVisibility(View.GONE);
                register_next1.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Checks with the server whether the account can still be registered, using the mode to pick
     * the endpoint and JSON key. For example, in email mode it posts {"email": account} to
     * check_useremail_register. Format validation happens later, in getCode, only after this
     * request succeeds.
     */
    private void checkIsExist(String account,boolean isyouxiang) {
        String finishurl =  "";
        if(isyouxiang==true){
            finishurl="/user_center/guest/check_useremail_register";
        }else{
            finishurl="mobile/api/guest/check_usercode_register";
        }

        String url = UrlUtil.getApiUrl(UserRegisterActivity.this) + finishurl;
        final org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        JSONObject p=new JSONObject();
        if(isyouxiang==true){
            p.put("email",account);
        }else{
            p.put("mobile",account);
        }

        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(p.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> datas) {
                // Only a "success" code continues into getCode. Any other code shows the server's
                // msg, so an account the server rejects never gets a code sent.
                if(datas.get(0)!=null){
                    JSONObject jo=JSON.parseObject(datas.get(0).toString());
                    String status = jo.getString("code");
                    if(status.equals("success")){
                        getCode(account,isyouxiang);

                    }else{
                        Toast.makeText(x.app(),jo.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure, HTTP or otherwise, shows the same network toast, and the chain
                // stops here.
                Toast.makeText(x.app(),"网络不给力",Toast.LENGTH_LONG).show();

                if (ex instanceof org.xutils.ex.HttpException) {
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

    /**
     * Sends the verification code to a phone number or an email address, choosing the endpoint and
     * body key by mode as checkIsExist does.
     */
    private void requestCode(String account,boolean isyouxiang) {
        String finishurl = "";
        if(isyouxiang==true){
            finishurl="/user_center/guest/send_email_valid_code";//邮箱获取接口地址
        }else{
            finishurl="mobile/api/guest/send_valification_code";//手机号获取接口地址
        }
        String url = UrlUtil.getApiUrl(UserRegisterActivity.this) + finishurl;
        final org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        JSONObject p=new JSONObject();
        if(isyouxiang==true){
            p.put("email",account);
        }else{
            p.put("mobile",account);
        }
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(p.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> datas) {

                if(datas.get(0)!=null){
                    JSONObject jo=JSON.parseObject(datas.get(0).toString());
                    String status = jo.getString("code");
                    if(status.equals("success")){
                        String msg = jo.getString("msg");
                        // A new timer is built on each successful send: 60000 ms total with a 1000
                        // ms tick. The previous timer for the same mode is cancelled before it is
                        // replaced, so two timers never write to the same button.
                        CountDownTimer myCountDownTimer;
                        if(isyouxiang==true){
                            myCountDownTimer = new MyCountDownTimer1(60000, 1000);
                            if (emailCodeTimer != null) {
                                emailCodeTimer.cancel();
                            }
                            emailCodeTimer = myCountDownTimer;
                        }else{
                            myCountDownTimer = new MyCountDownTimer(60000, 1000);
                            if (phoneCodeTimer != null) {
                                phoneCodeTimer.cancel();
                            }
                            phoneCodeTimer = myCountDownTimer;
                        }

                        // Starts whichever timer was just built. Only the button of the current
                        // mode counts down; the other mode's timer is left untouched.
                        myCountDownTimer.start();
                        Toast.makeText(x.app(),"验证码发送成功",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(x.app(),jo.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(),"验证码获取失败",Toast.LENGTH_LONG).show();

                if (ex instanceof org.xutils.ex.HttpException) {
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

    /**
     * Always posts to the phone check endpoint with a "mobile" key. It is only reached from
     * checkCode, which runs in phone mode.
     */
    private void checkVerifyCode(final String phone, final String verifycode, boolean isyouxiang) {
        String finishurl = "mobile/api/guest/check_valification_code";
        String url = UrlUtil.getApiUrl(UserRegisterActivity.this) + finishurl;
        final org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        JSONObject p=new JSONObject();

        p.put("mobile",phone);


        p.put("valification_code",verifycode);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(p.toString());

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> datas) {

                if(datas.get(0)!=null){
                    JSONObject jo=JSON.parseObject(datas.get(0).toString());
                    String status = jo.getString("code");
                    if(status.equals("success")){
                        Toast.makeText(x.app(),"验证成功",Toast.LENGTH_LONG).show();
                        // On success, forwards the phone number and the checked code as extras to
                        // UserSetPswActivity and finishes this screen, so the password step
                        // happens there.
                        Intent intent =  new Intent(UserRegisterActivity.this,UserSetPswActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("verifycode",verifycode);
                        startActivity(intent);
                        finish();

                    }else{
                        Toast.makeText(x.app(),jo.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(),"验证码验证失败",Toast.LENGTH_LONG).show();

                if (ex instanceof org.xutils.ex.HttpException) {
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

    /**
     * 倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the phone code button unclickable on every tick and shows whole seconds left.
            // Integer division truncates, so 59999 ms shows "59s".
            getCodeBtn.setClickable(false);
            getCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the retry label and clickability once the 60 seconds run out, allowing a
            // new request.
            getCodeBtn.setText("重新获取验证码");
            getCodeBtn.setClickable(true);
        }
    }private class MyCountDownTimer1 extends CountDownTimer {

        public MyCountDownTimer1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Same countdown as the phone timer, but applied to the email code button.
            get_code_btn_yx.setClickable(false);
            get_code_btn_yx.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            get_code_btn_yx.setText("重新获取验证码");
            get_code_btn_yx.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent. It must stay paired with the onPause call
        // below for session timing to be recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancels both countdowns before the activity is torn down, so no tick or finish callback
        // updates the buttons of a destroyed screen.
        if (phoneCodeTimer != null) {
            phoneCodeTimer.cancel();
        }
        if (emailCodeTimer != null) {
            emailCodeTimer.cancel();
        }
        super.onDestroy();
    }
}
