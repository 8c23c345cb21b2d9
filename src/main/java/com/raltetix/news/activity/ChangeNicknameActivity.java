/*
 * Lets a signed-in user edit the nickname. onCreate styles the status bar, then initView wires the
 * field and buttons before setInfo fills the field from the login record stored through SPUtils.
 * The save button is enabled only while the field holds text. Tapping save sends a ModifyInfoModel
 * through Commrequest.modifyInfo. On success the callback rewrites the stored record with the new
 * name, sends two broadcasts and closes the screen; on failure it only shows a toast.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.ModifyInfoModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

public class ChangeNicknameActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView nav_back;
    private TextView save_nickname;
    private TextInputEditText nickname;

    /**
     * Profile parsed in setInfo and used only there; saveUserInfo re-reads storage instead of
     * using this copy.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and colour below apply only on API 21 and 22, where the status bar gets
        // a fixed colour instead of the translucent style.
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
        setContentView(R.layout.change_nickname);

        // Hands InitSystemBar the layout's root view, the first child of the content frame, so
        // setContentView must come first.
        InitSystemBar.initSystemBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));

        // initView must run before setInfo, because setInfo writes into the nickname field that
        // initView looks up.
        initView();
        setInfo();
    }

    private void initView(){
        nav_back = (ImageView)findViewById(R.id.nav_back);
        nickname = (TextInputEditText)findViewById(R.id.nickname);
        // Re-checks the save button after every edit, including the setText made in setInfo.
        nickname.addTextChangedListener(new TextWatcher() {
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
        save_nickname = (TextView)findViewById(R.id.save_nickname);

        nav_back.setOnClickListener(this);
        save_nickname.setOnClickListener(this);

        // Sets the starting state for the still empty field, so save begins disabled.
        updateLoginBtn();
    }

    private void updateLoginBtn() {
        // Any character counts, so a field holding only spaces still enables save.
        save_nickname.setEnabled(nickname.getText().length() > 0);
    }

    private void setInfo(){
        String userData;

        // Reads the record kept under the "TB_login" key, the same key saveUserInfo writes; its
        // "userinfo" member holds the profile as JSON.
        userData = (String) SPUtils.get(this, "TB_login", "login");
        JSONObject jsonObject = JSON.parseObject(userData);
        jsonObject.getString("token");
        userInfo = JSON.parseObject(jsonObject.getString("userinfo"), UserInfo.class);

        // With a non-empty stored name the field is prefilled, the cursor placed after the last
        // character and the keyboard opened; otherwise the field stays empty and save stays
        // disabled.
        if(userInfo.name != null && userInfo.name.length()>0) {
            nickname.setText(userInfo.name);
            nickname.setSelection(userInfo.name.length());
            KeyBoardUtils.openKeybord(nickname, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_back:
                KeyBoardUtils.closeKeybord(nickname, this);
                finish();
                break;
            case R.id.save_nickname:
                KeyBoardUtils.closeKeybord(nickname, this);
                checkNickname();
                break;
        }
    }

    private void checkNickname(){
        String nickname_str = nickname.getText().toString();
        // An empty field stops here silently, with no request and no toast.
        if (nickname_str == null || nickname_str.equals("")) {
            return;
        }
        saveInfo(nickname_str);
    }

    private void saveInfo(final String nickname){
        final ModifyInfoModel model = new ModifyInfoModel();
        model.user_nick = nickname;
        // On success the steps run in order: toast, store the new name, broadcast, finish. Storing
        // first means the record already holds the new name when the broadcasts go out. On failure
        // the screen stays open so the user can try again.
        Commrequest.modifyInfo(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int totalPages) {
                ToastUtils.showShort(ChangeNicknameActivity.this, "保存成功");
                saveUserInfo(nickname);
                sendChangeNickBroadcast();
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                ToastUtils.showShort(ChangeNicknameActivity.this, "保存失败");
            }
        });
    }

    private void saveUserInfo(String nickname){
        String userData = (String) SPUtils.get(this, "TB_login", "login");
        // Parses the whole stored record into UserDataBean so that only the name inside userinfo
        // changes.
        final UserDataBean userDataBean = JSON.parseObject(userData, UserDataBean.class);

        final UserInfo userInfo = userDataBean.userinfo;
        userInfo.name = nickname;

        // The rewritten record carries only token and userinfo, with the edited name, back under
        // "TB_login".
        UserDataBean newUserData = new UserDataBean();
        newUserData.token = userDataBean.token;
        newUserData.userinfo = userInfo;
        SPUtils.put(this, "TB_login", JSONObject.toJSONString(newUserData));
    }

    private void sendChangeNickBroadcast() {
        // Both intents carry no extras, so the new name itself is not in them.
        sendBroadcast(new Intent("com.tbnick.broadcasttest.notice"));
        sendBroadcast(new Intent("com.tbinfo.broadcasttest.notice"));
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
