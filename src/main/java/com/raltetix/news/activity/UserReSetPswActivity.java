/*
 * Collects a new password twice and submits it to the server's reset_psw endpoint, along with a
 * phone number and verification code passed in through the launching Intent. onCreate styles the
 * status bar, reads the Intent extras and wires the views, and every text change re-checks whether
 * the submit button is enabled. A submit click passes the network check in onClick, then register
 * checks the length and that the two entries match before checkVerifyCode posts a JSON body. On a
 * "success" reply the activity named "forgot" is removed from ActivityTaskManager and this screen
 * finishes; otherwise the server's message is shown.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserReSetPswActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;
    private EditText new_psw;
    private EditText check_new_psw;
    private Button register_over_bt;

    /**
     * Both come from the launching Intent's "phone" and "verifycode" extras and are sent unchanged
     * in the request body; they stay null when the Intent lacks those extras.
     */
    private String phone;
    private String verifycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 21 and 22 take this branch: translucent bars are cleared so the colour from the
        // app_StatusBarColor string resource can be painted behind content laid out fullscreen.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            decorView.setSystemUiVisibility(option);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // Runs on every version and replaces the flags set above, since setSystemUiVisibility
        // overwrites rather than adds to them; the light-status-bar flag only takes effect from
        // API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_reset_psw);
        //初始化沉浸
        InitSystemBar.initSystemBar(this,((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0));

        if (getIntent() != null) {
            verifycode = getIntent().getStringExtra("verifycode");
            phone = getIntent().getStringExtra("phone");
        }

        initView();
    }

    private void initView() {
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        // The password fields reuse the layout's phone_edt and code_edt ids; this one holds the
        // first entry of the new password.
        new_psw= (EditText) findViewById(R.id.phone_edt);//密码
        new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers call the same update, so the button reflects the state of both
                // fields whichever one changed.
                updateLoginBtn();
            }
        });
        check_new_psw= (EditText) findViewById(R.id.code_edt);//再次输入
        check_new_psw.addTextChangedListener(new TextWatcher() {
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

        register_over_bt = (Button) findViewById(R.id.reset_over);
        register_over_bt.setOnClickListener(this);
    }

    private void updateLoginBtn() {
        // Enables submit as soon as both fields hold at least one character; the length and
        // equality rules are left to register, so a one-character entry still reaches it and gets
        // a toast.
        register_over_bt.setEnabled(new_psw.getText().length() > 0 && check_new_psw.length() > 0);
    }

    private void register(){
        String _psw = new_psw.getText().toString();
        String _sure_psw = check_new_psw.getText().toString();
        // Accepts 8 to 16 characters inclusive: a 7-character password is rejected here, while 8
        // or 16 characters pass on to the match check.
        if (_psw.length() < 8 || _psw.length() > 16){
            ToastUtils.showShort(this, "请设置8-16位密码");
            return;
        }
        if (!_psw.equals(_sure_psw)){
            ToastUtils.showShort(this, "两次输入的密码不一致");
            return;
        }
        // Passing the confirmation is the same as passing the first entry, since the two are equal
        // at this point.
        checkVerifyCode(phone, verifycode, _sure_psw);
    }

    private void checkVerifyCode(String phone, String verifycode, String password){
        String app_url = UrlUtil.getApiUrl(this);
        String apiUrl = app_url + "mobile/api/guest/reset_psw";

        RequestParams params = new RequestParams(apiUrl);
        JSONObject jsonObject = new JSONObject();
        // The phone number goes under the "code" key and the verification code under
        // "valification_code", next to the new password.
        jsonObject.put("code", phone);
        jsonObject.put("password", password);
        jsonObject.put("valification_code", verifycode);

        //设置Content-Type
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(jsonObject.toString());

        // The reply is delivered as a list of BaiduResponse; only the first element is read, and
        // its string form is parsed as JSON with "code" and "msg" fields.
        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {

            //请求成功
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0)!=null){
                    JSONObject object = JSON.parseObject(result.get(0).toString().toString());
                    // Any code other than "success" counts as a failure and the server's "msg"
                    // text is shown instead, leaving the user on this screen to try again.
                    if (object.getString("code").equals("success")){
                        Toast.makeText(x.app(), "密码重置成功", Toast.LENGTH_LONG).show();
                        // The containsName check guards removeActivity, so it is called only when
                        // an activity named "forgot" is being tracked.
                        if (ActivityTaskManager.getInstance().containsName("forgot")){
                            ActivityTaskManager.getInstance().removeActivity("forgot");
                        }
                        finish();
                    }else {
                        Toast.makeText(x.app(), object.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }
            }

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error shows the same generic failure toast, whatever its type.
                Toast.makeText(x.app(), "密码重置失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    private void sendLoginStatuBroadcast(){
        Intent intent = new Intent("com.tb.broadcasttest.LOGIN_NOTICE");
        sendBroadcast(intent);
    }

    private void sendBaoLiaoRefrsh(){
        Intent intent = new Intent("com.tb.baoliao.refresh");//发送刷新报料广播
        sendBroadcast(intent);
    }

    private void sendZWHStatuBroadcast(){
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");//发送刷新订阅消息广播
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // This check runs before the switch, so while offline the submit button does nothing.
        if (view.getId() != R.id.nav_back && !NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // The back arrow skips the network check above, so it still closes the screen while
        // offline.
        switch (view.getId()) {
            case R.id.nav_back:
                this.finish();
                break;
            case R.id.reset_over:
                register();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPause call so the analytics library records how long this screen stays
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
