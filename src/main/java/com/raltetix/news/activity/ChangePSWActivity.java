/*
 * Changes the account password. The screen opens with focus and the keyboard on the old-password
 * field, and the save button checks the three fields before calling Commrequest.modifyPsw. On
 * success the new password is written into the stored "TB_common_login" record, three broadcasts
 * are sent and the screen closes. On failure the error text from the response listener is shown
 * and the screen stays open.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ModifyPswModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

public class ChangePSWActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView nav_back;
    private TextView save_profile;
    private EditText old_psw, new_psw, confirm_psw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies only on API 21 and 22: drops the translucent bars and paints the status bar with
        // a fixed colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏显示为某个颜色
            // 5.0 以上才有这个方法
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The forgot_psw layout must hold nav_back, old_psw, new_psw, confirm_psw and
        // save_profile, since initView casts each lookup.
        setContentView(R.layout.forgot_psw);

        InitSystemBar.initSystemBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));

        initView();
    }

    private void initView(){
        nav_back = (ImageView)findViewById(R.id.nav_back);
        old_psw = (EditText)findViewById(R.id.old_psw);
        new_psw = (EditText)findViewById(R.id.new_psw);
        confirm_psw = (EditText)findViewById(R.id.confirm_psw);
        save_profile = (TextView)findViewById(R.id.save_profile);

        // Focus and the keyboard go to the first field so typing can start at once.
        old_psw.requestFocus();
        KeyBoardUtils.openKeybord(old_psw, this);

        nav_back.setOnClickListener(this);
        save_profile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_back:
                KeyBoardUtils.closeKeybord(old_psw, this);
                finish();
                break;
            case R.id.save_profile:
                KeyBoardUtils.closeKeybord(old_psw, this);
                savePsw();
                break;
        }
    }

    private void savePsw(){
        String old_psw_str = old_psw.getText().toString();
        String new_psw_str = new_psw.getText().toString();
        String confirm_psw_str = confirm_psw.getText().toString();
        // Checks run in order and stop at the first problem: empty old password, then empty new
        // password, then a mismatch.
        if (old_psw_str == null || old_psw_str.equals("")) {
            ToastUtils.showShort(this, "请输入旧密码");
            return;
        }
        if (new_psw_str == null || new_psw_str.equals("")) {
            ToastUtils.showShort(this, "请输入新密码");
            return;
        }
        // An empty confirm field next to a filled new field lands in the mismatch branch; for
        // example, new "abc" with confirm "" shows the mismatch toast.
        if(new_psw_str.equals(confirm_psw_str)) {
            modifyPsw(old_psw_str, new_psw_str);
        }else{
            ToastUtils.showShort(this, "两次输入的密码不一致");
        }
    }

    /**
     * latest_psw is final because the success callback writes it to storage.
     */
    private void modifyPsw(String old_password, final String latest_psw){
        final ModifyPswModel model = new ModifyPswModel();
        model.old_password = old_password;
        model.new_password = latest_psw;
        Commrequest.modifyPsw(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int totalPages) {
                ToastUtils.showShort(ChangePSWActivity.this, "保存成功");
                // Reads the stored JSON with "{}" passed as the fallback, sets only its "psw"
                // field and writes the whole object back, so other fields in the record are kept.
                SPUtils.put(ChangePSWActivity.this, "TB_common_login", JSON.parseObject((String) SPUtils.get(ChangePSWActivity.this, "TB_common_login", "{}")).fluentPut("psw", latest_psw).toJSONString());
                // Three separate broadcasts, each without extras, go out before finish.
                sendLoginStatuBroadcast();
                sendBaoLiaoRefrsh();
                sendZWHStatuBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                // Shows the error string from the listener unchanged.
                ToastUtils.showShort(ChangePSWActivity.this, error);
            }
        });
    }

    private void sendLoginStatuBroadcast() {
        sendBroadcast(new Intent("com.tb.broadcasttest.LOGIN_NOTICE"));
    }

    private void sendBaoLiaoRefrsh() {
        sendBroadcast(new Intent("com.tb.baoliao.refresh"));
    }
    //发送广播通知订阅刷新
    private void sendZWHStatuBroadcast() {
        sendBroadcast(new Intent("com.zbyj.zwh.subscription.refresh"));
    }

    @Override
    public void onResume() {
        super.onResume();//统计时长
        // Each resume is paired with the pause report below for MobclickAgent's duration count.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
