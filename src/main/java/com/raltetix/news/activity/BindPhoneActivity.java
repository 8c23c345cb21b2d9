/*
 * Changes the mobile number bound to the logged-in account. The old number is prefilled from the
 * stored login JSON, and the save button is enabled only while all three fields are non-empty.
 * Getting a code checks the new number first, then calls checkUserCodeRegister and getValifycode
 * in turn, and on success starts a 60-second countdown on the code button. Saving calls
 * modifyMobile; on success it rewrites the stored login JSON with the new number, sends a
 * broadcast and finishes. onDestroy cancels any running countdown.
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
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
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

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 更改绑定手机号码界面
 */

public class BindPhoneActivity extends BaseAppActivity implements View.OnClickListener {

    private EditText old_bind_phone;

    private EditText new_bind_phone;

    private EditText verify_code;

    private ImageView nav_back;

    private TextView save_profile;

    private TextView getCodeBtn;

    /**
     * Holds the countdown from the latest successful code request in getVarifycode so onDestroy
     * can cancel it; a new success replaces the reference.
     */
    private MyCountDownTimer timer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Same status bar setup as the other screens: only on API 21 and 22 are the
            // translucent flags cleared and the bar painted a fixed blue.
            Window window = this.getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏底色颜色
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Applies on every API level and overwrites the visibility flags set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.bind_phone);
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        // initView must come first. setMobile sets the text of old_bind_phone, whose watcher calls
        // updateLoginBtn, and that reads all three fields, so they must already be assigned.
        initView();
        setMobile();
    }

    private void initView() {

        nav_back = (ImageView) findViewById(R.id.nav_back);

        old_bind_phone = (EditText) findViewById(R.id.old_bind_phone);
        // Each of the three fields re-checks the save button after every edit.
        old_bind_phone.addTextChangedListener(new TextWatcher() {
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

        new_bind_phone = (EditText) findViewById(R.id.new_bind_phone);
        // The new-number field takes focus and opens the keyboard, because the old number is
        // usually prefilled.
        new_bind_phone.requestFocus();
        KeyBoardUtils.openKeybord(new_bind_phone, this);
        new_bind_phone.addTextChangedListener(new TextWatcher() {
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
        verify_code = (EditText) findViewById(R.id.verify_code);
        verify_code.addTextChangedListener(new TextWatcher() {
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

        save_profile = (TextView) findViewById(R.id.save_profile);
        getCodeBtn = (TextView) findViewById(R.id.get_code_btn);

        getCodeBtn.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        save_profile.setOnClickListener(this);

        // Sets the starting state; with empty fields, save begins disabled.
        updateLoginBtn();
    }

    private void setMobile() {
        String userdata = (String) SPUtils.get(this, "TB_login", "login");
        // Expects a JSON object with a "userinfo" member, the same shape saveUserInfo writes from
        // UserDataBean.
        JSONObject object = JSON.parseObject(userdata);
        String data = object.getString("userinfo");
        UserInfo userInfo = JSON.parseObject(data, UserInfo.class);

        // A null or empty stored mobile leaves the old-number field empty.
        if (userInfo.mobile != null && !userInfo.mobile.equals("")) {
            old_bind_phone.setText(userInfo.mobile);
        } else {
            old_bind_phone.setText("");
        }
    }

    private void updateLoginBtn() {
        // Only the lengths are checked, for example old and new filled but code empty gives false;
        // the number format is checked in getCode.
        boolean enable = old_bind_phone.getText().length() > 0 && new_bind_phone.getText().length() > 0 && verify_code.getText().length() > 0;
        save_profile.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // The keyboard is closed before finishing or saving, since it was opened on
                // new_bind_phone in initView.
                KeyBoardUtils.closeKeybord(new_bind_phone, this);
                this.finish();
                break;
            case R.id.get_code_btn:
                getCode();
                break;
            case R.id.save_profile:
                KeyBoardUtils.closeKeybord(new_bind_phone, this);
                saveMobile();
                break;

        }
    }

    /**
     * Checks run in order: same as the old number, then mobile format, then network. If both
     * fields are empty they count as equal and get the "same number" toast, and no request is
     * made.
     */
    private void getCode() {
        final String new_mobile = new_bind_phone.getText().toString();
        String old_mobile = old_bind_phone.getText().toString();

        if (new_mobile.equals(old_mobile)) {
            ToastUtils.showShort(this, "新手机号不能与原手机号一样");
            return;
        }
        if (StringUrlUtil.isMobileNo(new_mobile)) {
            if (NetWorkUtil.isNetworkAvailable(this)) {
                getVarifycode(new_mobile);
            } else {
                ToastUtils.showShort(this, "网络不给力");
            }

        } else {
            ToastUtils.showShort(this, "请输入正确的手机号");
        }
    }

    /**
     * Two requests in sequence. A code is requested only when checkUserCodeRegister answers
     * "success"; any other code arrives in onFailure, which shows the server's message.
     */
    private void getVarifycode(String new_mobile) {
        // The same model, carrying only the new mobile, is sent with both requests.
        final VerifycodeModel modify = new VerifycodeModel();
        modify.mobile = new_mobile;
        Commrequest.checkUserCodeRegister(this, modify, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int pageSize) {
                //返回的数据
                String json = response.object;
                // Okhttp3Utils calls onResponse only for the reply code "success", handing over its data.
                String code = "success";
                if (code.equals("success")) {
                    Commrequest.getValifycode(BindPhoneActivity.this, modify, new ResponseListener() {
                        @Override
                        public void onResponse(BaseJsonBean response, int pageSize) {
                            //返回的数据
                            String json = response.object;
                            // Okhttp3Utils calls onResponse only for the reply code "success", handing over its data.
                            String code = "success";
                            if (code.equals("success")) {
                                String msg = "验证码获取成功";
                                // 60000 ms total with 1000 ms ticks; the button shows whole
                                // seconds left, for example 45300 ms left shows "45s".
                                timer = new MyCountDownTimer(60000, 1000);
                                timer.start();
                                // The message shown is the fixed success text.
                                Toast toast = Toast.makeText(BindPhoneActivity.this, msg, Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }

                        @Override
                        public void onFailure(BaseJsonBean response, String strMsg) {
                            // The server's failure message from the code request is shown as it
                            // is.
                            Toast toast = Toast.makeText(BindPhoneActivity.this, strMsg, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
                } else {
                    Toast toast = Toast.makeText(BindPhoneActivity.this, "该手机号码已绑定其他账号，请更换号码", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String strMsg) {
                // A failure from the registration check, for example a number already bound to
                // another account, shows the server's message.
                Toast toast = Toast.makeText(BindPhoneActivity.this, strMsg, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Posts the JSON body {"mobile": mobile} with a JSON content type to the API base URL plus the
     * send_valification_code path. Its countdown is a local variable, not the timer field, so
     * onDestroy does not cancel it.
     */
    private void requestCode(final String mobile) {
        String apiUrl = UrlUtil.getApiUrl(this);
        RequestParams params = new RequestParams(apiUrl + "mobile/api/guest/send_valification_code");
        JSONObject json_object = new JSONObject();
        json_object.put("mobile", mobile);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(json_object.toString());
        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first element of the reply list is read, and its "code" decides the
                // toast.
                if (result.get(0) != null) {
                    JSONObject json_object = JSON.parseObject(result.get(0).toString().toString());
                    String code = json_object.getString("code");
                    // On "success" it starts the countdown and shows the fixed success text; any
                    // other code shows the reply's msg.
                    if (code.equals("success")) {
                        String msg = json_object.getString("msg");
                        MyCountDownTimer timer = new MyCountDownTimer(60000, 1000);
                        timer.start();
                        Toast toast = Toast.makeText(x.app(), "验证码获取成功", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        String msg = json_object.getString("msg");
                        Toast toast = Toast.makeText(x.app(), msg, Toast.LENGTH_LONG);
                        toast.show();

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error shows the same failure toast, whatever its cause.
                Toast toast = Toast.makeText(x.app(), "验证码获取失败", Toast.LENGTH_LONG);
                toast.show();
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
     * Sends the old number, the new number and the code as typed; the only client-side gate is the
     * enabled state of save_profile.
     */
    private void saveMobile() {
        final String old_mobile = old_bind_phone.getText().toString();
        final String new_mobile = new_bind_phone.getText().toString();
        final String valification_code = verify_code.getText().toString();
        ModifyMobileModel modify = new ModifyMobileModel();
        modify.old_mobile = old_mobile;
        modify.new_mobile = new_mobile;
        modify.valification_code = valification_code;
        Commrequest.modifyMobile(this, modify, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int pageSize) {
                // The stored data is updated before the broadcast, so anything that receives it
                // and re-reads the login JSON sees the new number; the activity finishes after
                // that.
                saveUserInfo(new_mobile);
                sendChangeMobileBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean response, String strMsg) {
                // The server's message is shown and the screen stays open so the input can be
                // corrected.
                ToastUtils.showShort(BindPhoneActivity.this, strMsg);
            }
        });
    }

    private void saveUserInfo(String new_mobile) {
        String userdatas = (String) SPUtils.get(this, "TB_login", "login");
        // Parses the whole stored login JSON into UserDataBean, so the token and userinfo can be
        // written back together.
        UserDataBean userData = JSON.parseObject(userdatas, UserDataBean.class);
        UserInfo userInfo = userData.userinfo;
        userInfo.mobile = new_mobile;
        // Both mobile and code are set to the new number.
        userInfo.code = new_mobile;
        UserDataBean userDataBean = new UserDataBean();
        userDataBean.token = userData.token;
        userDataBean.userinfo = userInfo;
        // Stores a fresh bean holding the old token and the updated userinfo under the same
        // "TB_login" key that setMobile reads.
        SPUtils.put(this, "TB_login", JSONObject.toJSONString(userDataBean));
    }

    private void sendChangeMobileBroadcast() {
        Intent intent = new Intent();
        // A broadcast with this action, which the app's receivers registered for it can use to
        // refresh the shown number.
        intent.setAction("com.tbinfo.broadcasttest.notice");
        sendBroadcast(intent);
    }

    /**
     * 内部类，继承自CountDownTimer
     */
    private class MyCountDownTimer extends CountDownTimer {
        // 第一个参数是倒计时时间
        // 第二个参数是每次倒计时间隔时长
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Making the button unclickable on every tick blocks repeat code requests while the
            // countdown runs.
            getCodeBtn.setClickable(false);
            getCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // The button becomes clickable again, with a retry label, only when the full countdown
            // ends.
            getCodeBtn.setText("重新获取验证码");
            getCodeBtn.setClickable(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause are paired with the activity's visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the stored countdown so its ticks stop touching getCodeBtn after the activity is
        // destroyed; the timer is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
