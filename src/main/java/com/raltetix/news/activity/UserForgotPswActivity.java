/*
 * Runs the forgot-password screen for a phone account: the user enters a phone number, requests an
 * SMS code, types it in, and once the server accepts it moves on to UserReSetPswActivity with the
 * phone and code. A code request is two chained POSTs: checkIsRegister validates locally, then
 * checkIsExist asks the server about the number, and getCode/requestCode runs only from that
 * callback. A successful send starts a 60-second MyCountDownTimer that locks the get-code view.
 * Each request posts a JSON body and reads "code" and "msg" from the first element of the response
 * list.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.ActivityTaskManager;
import com.raltetix.news.utils.MyClearEditText;
import com.raltetix.news.utils.NetWorkUtil;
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


/**
 * 忘记密码
 */
public class UserForgotPswActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;
    private MyClearEditText phoneEdt;
    private EditText codeEdt;
    private Button forgot_next;
    private TextView getCodeBtn;
    /**
     * Null until the first successful code request; each later success builds a new timer and
     * overwrites this reference, and onDestroy cancels whichever one it holds.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21–22 are the translucent flags cleared and the status bar coloured from the
        // app_StatusBarColor string resource; Color.parseColor throws IllegalArgumentException if
        // that resource is not a colour string.
        if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        // Applies on every API level and replaces the flags set above, because
        // setSystemUiVisibility overwrites rather than adds, so LAYOUT_STABLE is dropped here.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_forgot_psw);
        // Must follow setContentView, since the content root has no child to pass until the layout
        // is inflated.
        InitSystemBar.initSystemBar(UserForgotPswActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // Registers this instance in the shared ActivityTaskManager under the key "forgot".
        ActivityTaskManager.getInstance().putActivity("forgot", this);

        initView();
    }

    private void initView() {
        nav_back = (ImageView)findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        phoneEdt = (MyClearEditText)findViewById(R.id.phone_edt);
        // Both fields recompute the next button's state after every edit, so it follows typing and
        // deletions alike.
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

        codeEdt = (EditText)findViewById(R.id.code_edt);
        codeEdt.addTextChangedListener(new TextWatcher() {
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

        getCodeBtn = (TextView)findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(this);

        forgot_next = (Button)findViewById(R.id.forgot_next);
        forgot_next.setOnClickListener(this);

        // Needed once at start because the watchers fire only on changes; without it the button
        // keeps whatever state the layout declares.
        updateLoginBtn();
    }

    /**
     * Checks only non-emptiness, for example phone "1" with code "2" enables the button; number
     * format is checked later, when the button is clicked.
     */
    private void updateLoginBtn()
    {
        boolean btnEnable = phoneEdt.getText().length()>0 && codeEdt.getText().length()>0;
        forgot_next.setEnabled(btnEnable);
    }

    /**
     * Local gate before any network call: a badly formatted number or no connectivity ends here
     * with a toast, and only a passing number goes to the server.
     */
    private void checkIsRegister() {
        String phoneNum = phoneEdt.getText().toString();
        if(StringUrlUtil.isMobileNo(phoneNum)){
            if(NetWorkUtil.isNetworkAvailable(this)){
                checkIsExist(phoneNum);
            }else{
                ToastUtils.showShort(this, "网络不给力");
            }
        }else{
            ToastUtils.showShort(this, "请输入正确的手机号");
        }
    }

    /**
     * Posts {"mobile": phone} to the registration-check endpoint; its answer decides whether a
     * code is sent at all.
     */
    private void checkIsExist(String phone) {
        String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/check_usercode_register";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        JSONObject json = new JSONObject();
        json.put("mobile", phone);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(json.toString());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first list element is read; if it is null the callback does nothing and
                // no code is requested.
                if (result.get(0) != null) {
                    // The element's toString() is treated as the raw JSON text of the reply.
                    JSONObject jsonObject = JSON.parseObject(result.get(0).toString().toString());
                    String resultCode = jsonObject.getString("code");
                    // On this endpoint a "success" code is taken to mean the number is not
                    // registered, so the user is told and the flow stops; any other code string
                    // falls through to sending the verification code.
                    if(resultCode.equals("success"))
                    {
                        Toast.makeText(org.xutils.x.app(),"该手机号未注册", Toast.LENGTH_LONG).show();
                        return;
                    }
                    getCode();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(), "网络不给力", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int resultCode = httpEx.getCode();
                    String errorMsg = httpEx.getMessage();
                    String result = httpEx.getResult();

                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Re-reads and re-checks the phone field because it runs after a network round trip; the code
     * goes to the number in the field now, not necessarily the one checked before.
     */
    private void getCode() {
        String phoneNum = phoneEdt.getText().toString();
        if(StringUrlUtil.isMobileNo(phoneNum)){
            if(NetWorkUtil.isNetworkAvailable(this)){
                requestCode(phoneNum);
            }else{
                ToastUtils.showShort(this, "网络不给力");
            }
        }else{
            ToastUtils.showShort(this, "请输入正确的手机号");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.nav_back:
                finish();
                break;
            case R.id.get_code_btn:
                // The get-code button starts with the registration check rather than requesting a
                // code directly.
                checkIsRegister();
                break;
            case R.id.forgot_next:

                checkCode();
                break;
        }
    }

    /**
     * Checks run in a fixed order: phone format, then connectivity, then a non-empty code; for
     * example an invalid phone with an empty code shows only the phone message.
     */
    private void checkCode() {
        String phoneNum = phoneEdt.getText().toString();
        String verifyCode = codeEdt.getText().toString();

        if (StringUrlUtil.isMobileNo(phoneNum)) {
            if (NetWorkUtil.isNetworkAvailable(this)) {

                if(verifyCode!=null && !verifyCode.equals(""))
                {
                    checkVerifyCode(phoneNum,verifyCode);
                }
                else
                {
                    Toast.makeText(this,"请输入正确验证码",Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(this,"网络不给力",Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts {"mobile": phone} to the send endpoint; on "success" it starts the countdown,
     * otherwise it shows the server's "msg" text as the toast.
     */
    private void requestCode(String phone) {
        String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/send_valification_code";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        JSONObject json = new JSONObject();
        json.put("mobile", phone);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(json.toString());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0) != null) {
                    JSONObject jsonObject = JSON.parseObject(result.get(0).toString().toString());
                    String titleStr = jsonObject.getString("code");
                    if (titleStr.equals("success")) {
                        String msg =  jsonObject.getString("msg");

                        // 60000 ms total with a tick every 1000 ms gives about sixty updates of
                        // the button label before onFinish.
                        myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                        Toast.makeText(org.xutils.x.app(),"验证码获取成功",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(org.xutils.x.app(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(),"验证码获取失败",Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int resultCode = httpEx.getCode();
                    String errorMsg = httpEx.getMessage();
                    String result = httpEx.getResult();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parameters are final so the anonymous callback can capture them for the Intent extras.
     */
    private void checkVerifyCode(final String phone, final String verifycode) {
        String url = UrlUtil.getApiUrl(this) + "mobile/api/guest/check_valification_code";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);

        JSONObject json = new JSONObject();
        json.put("mobile", phone);
        json.put("valification_code", verifycode);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(json.toString());
        // Posts both "mobile" and "valification_code"; the server's verdict alone decides whether
        // the reset screen opens.
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0) != null) {
                    JSONObject jsonObject1 = JSON.parseObject(result.get(0).toString().toString());
                    String resultCode1 = jsonObject1.getString("code");
                    // On "success" the reset screen gets extras "phone" and "verifycode"; this
                    // activity is not finished here, so Back returns to it.
                    if(resultCode1.equals("success"))
                    {
                        Toast.makeText(org.xutils.x.app(),"验证成功",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(UserForgotPswActivity.this, UserReSetPswActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("verifycode",verifycode);
                        UserForgotPswActivity.this.startActivity(intent);
                    }else
                    {
                        Toast.makeText(org.xutils.x.app(),jsonObject1.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // Unlike the other two requests, a cancelled verification shows a toast.
                Toast.makeText(org.xutils.x.app(),"cancelled",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(),"验证码验证失败",Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int resultCode = httpEx.getCode();
                    String errorMsg = httpEx.getMessage();
                    String result = httpEx.getResult();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Inner non-static class so its callbacks can reach getCodeBtn; it locks the get-code view
     * while counting and unlocks it at the end.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick disables clicks and shows whole seconds left by integer division, for example
         * 45800 ms gives "45s".
         */
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setClickable(false);
            getCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        /**
         * After the full 60 s the label changes to the retry text and the view accepts clicks
         * again, allowing a new registration check.
         */
        public void onFinish() {
            getCodeBtn.setText("重新获取验证码");
            getCodeBtn.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; the onResume and onPause calls are paired across the two
        // lifecycle methods.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching getCodeBtn once the activity is gone; null
        // means no code was ever sent successfully.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
