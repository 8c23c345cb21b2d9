/*
 * Binds a new mobile number to the signed-in account. The typed number first passes a format check
 * and a server check through Commrequest.checkUserCodeRegister. Only after that does requestCode
 * post it to the send-code endpoint, and a "success" reply starts a 60-second countdown on the
 * code button. Saving sends the number and code through Commrequest.modifyMobile. On success it
 * rewrites the stored "TB_login" record with the new number, sends a broadcast and closes. The
 * save button is enabled only while both fields hold text, and onDestroy cancels any running
 * countdown.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.ModifyMobileModel;
import com.raltetix.news.httpModel.VerifycodeModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.mine.model.UserDataBean;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;


public class ThirdPlatformBindPhoneActivity extends BaseAppActivity implements View.OnClickListener {

    private ImageView nav_back;
    private EditText bind_phone, verify_code;
    private TextView save_profile, get_code_btn;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21 and 22 only: an opaque, window-drawn status bar in a fixed color, because the
        // light-status-bar flag set next needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.third_bind_phone);
        // Must follow setContentView, otherwise the content frame has no child and getChildAt(0)
        // is null.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        initView();
    }

    private void initView() {
        nav_back = (ImageView) findViewById(R.id.nav_back);
        bind_phone = (EditText) findViewById(R.id.bind_phone);
        // Both watchers re-run updateLoginBtn after each edit, so the save button tracks the
        // fields as the user types or deletes.
        bind_phone.addTextChangedListener(new TextWatcher() {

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
        verify_code = (EditText) findViewById(R.id.verify_code);
        verify_code.addTextChangedListener(new TextWatcher() {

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
        save_profile = (TextView) findViewById(R.id.save_profile);
        get_code_btn = (TextView) findViewById(R.id.get_code_btn);
        get_code_btn.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        save_profile.setOnClickListener(this);
        // Sets the initial state, so save starts disabled while both fields are empty.
        updateLoginBtn();
    }

    private void updateLoginBtn() {
        // Checks length only; the number's format is checked in getCode, not here, so save can be
        // pressed with any non-empty text.
        final boolean enable = bind_phone.getText().length() > 0 && verify_code.getText().length() > 0;
        save_profile.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.get_code_btn:
                getCode();
                break;
            case R.id.save_profile:
                saveMobile();
                break;
        }
    }

    public void showToast(String msg) {
        // Each call builds a new long-duration toast centered on screen.
        Toast translucentToast = Toast.makeText(
                this, msg, Toast.LENGTH_LONG);
        translucentToast.setGravity(Gravity.CENTER, 0, 0);
        translucentToast.show();
    }

    private void getCode() {
        final String mobile = bind_phone.getText().toString();
        // A number that fails the format check sends no request and only shows a prompt.
        if (StringUrlUtil.isMobileNo(mobile)) {
            final VerifycodeModel model = new VerifycodeModel();
            model.mobile = mobile;
            // The code request is issued from inside this callback, so no code is sent unless the
            // server check succeeds.
            Commrequest.checkUserCodeRegister(this, model, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean returnData, int response) {
                    String code = "success"; // Okhttp3Utils calls onResponse only for the reply code "success", handing over its data
                    // Only the code "success" means the number is free. Any other code arrives in
                    // onFailure, which, like any request failure, shows the "already bound" message.
                    if (code.equals("success")) {
                        requestCode(model.mobile);
                    } else {
                        showToast("该手机号码已绑定其他账号,\n请更换号码");
                    }
                }

                @Override
                public void onFailure(BaseJsonBean returnData, String errorMessage) {
                    // Every failure, whether a network error or a rejected number, shows this same
                    // message.
                    showToast("该手机号码已绑定其他账号,\n请更换号码");
                }
            });
        } else {
            showToast("请输入正确的手机号");
        }
    }

    private void requestCode(String mobile) {
        // The URL is the configured API base plus a fixed path; the body is a JSON object with the
        // single key "mobile", sent with a JSON content type.
        String appUrl = UrlUtil.getApiUrl(this) + "mobile/api/guest/send_valification_code";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(appUrl);
        final JSONObject param = new JSONObject();
        param.put("mobile", mobile);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(param.toString());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first list element is read: its string form is parsed as JSON, and its
                // "code" field decides between starting the countdown and showing the server's
                // message.
                if (result.get(0) != null) {
                    JSONObject data = JSON.parseObject(result.get(0).toString().toString());
                    if (data.getString("code").equals("success")) {
                        String msg = data.getString("msg");
                        // 60000 ms in total with a tick every 1000 ms; each successful request
                        // creates a new timer.
                        myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                        showToast("验证码获取成功");
                    } else {
                        showToast(data.getString("msg"));
                    }
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport or HTTP error shows a generic failure toast; onCancelled and
                // onFinished do nothing.
                showToast("验证码获取失败");
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void saveMobile() {
        // Both values are sent exactly as typed; no format check runs on this path.
        final String new_mobile = bind_phone.getText().toString();
        final String verifyCode = verify_code.getText().toString();
        ModifyMobileModel model = new ModifyMobileModel();
        model.new_mobile = new_mobile;
        model.valification_code = verifyCode;
        Commrequest.modifyMobile(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean returnData, int response) {
                // On success the stored record is updated before the broadcast is sent and the
                // screen is closed; on failure the screen stays open and shows the server's
                // message.
                showToast("保存成功");
                saveUserInfo(new_mobile);
                sendChangeMobileBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean returnData, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    private void saveUserInfo(String new_mobile) {
        // Parses the stored login JSON into a UserDataBean; the fallback "login" is only used when
        // the key is missing.
        UserDataBean userDataBean = JSON.parseObject((String) SPUtils.get(this, "TB_login", "login"), UserDataBean.class);
        UserInfo userInfo = userDataBean.userinfo;
        userInfo.mobile = new_mobile;
        // Both mobile and code take the new number.
        userInfo.code = new_mobile;
        // The rewritten record carries over only token and userinfo from the parsed one.
        UserDataBean userData = new UserDataBean();
        userData.token = userDataBean.token;
        userData.userinfo = userInfo;
        SPUtils.put(this, "TB_login", JSONObject.toJSONString(userData));
    }

    private void sendChangeMobileBroadcast() {
        // An implicit broadcast with this action; every receiver registered for it is notified.
        Intent broadCast = new Intent("com.tbinfo.broadcasttest.notice");
        sendBroadcast(broadCast);
    }

    // 自定义CountDownTimer  
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时过程显示  
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick. The label shows whole seconds left by integer division, e.g.
            // 42500 ms gives "42s".
            get_code_btn.setClickable(false);
            get_code_btn.setText(millisUntilFinished / 1000 + "s");
        }

        // 计时完毕时触发  
        @Override
        public void onFinish() {
            // Restores the label and makes the button clickable again, so a new code can be
            // requested.
            get_code_btn.setText("重新获取验证码");
            get_code_btn.setClickable(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested; cancelling stops ticks from updating the button
        // after the activity is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
