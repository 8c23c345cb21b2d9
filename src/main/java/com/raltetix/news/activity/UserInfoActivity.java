/*
 * Fills the profile screen from the login JSON stored under TB_login and sends taps on the
 * nickname, phone and password rows to their edit screens. It redraws itself when either of two
 * broadcasts arrives. The receiver lives from onCreate to onDestroy, so changes made on the edit
 * screens show up on return without any reload in onResume.
 */
package com.raltetix.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人资料: the stored user (TB_login) with avatar, nickname and phone. Nickname opens
 * ChangeNicknameActivity, phone BindPhoneActivity (a phone is bound) or
 * ThirdPlatformBindPhoneActivity (none is), password ChangePSWActivity. Shown again when those
 * screens announce a change.
 */
public class UserInfoActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * A sender must use one of these exact action strings for this screen to refresh.
     */
    public static final String NICKNOTICE = "com.tbnick.broadcasttest.notice";
    public static final String INFONOTICE = "com.tbinfo.broadcasttest.notice";

    private ImageView info_avatar;
    private TextView info_nickname;
    private TextView info_phone;
    private UserInfo userInfo;
    private InfoBroadcastReceiver infoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons over a light bar, with the layout drawn up under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_user_info);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initView();
        // Drawn once before the receiver exists; later refreshes come only through the broadcasts.
        setInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction(NICKNOTICE);
        filter.addAction(INFONOTICE);
        infoBroadcastReceiver = new InfoBroadcastReceiver();
        registerReceiver(infoBroadcastReceiver, filter);
    }

    private void initView() {
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.info_nickname_layout).setOnClickListener(this);
        findViewById(R.id.info_phone_layout).setOnClickListener(this);
        findViewById(R.id.info_psw_layout).setOnClickListener(this);
        info_avatar = (ImageView) findViewById(R.id.info_avatar);
        info_nickname = (TextView) findViewById(R.id.info_nickname);
        info_phone = (TextView) findViewById(R.id.info_phone);
    }

    private void setInfo() {
        // Nothing stored means no login: the views keep their layout defaults and userInfo stays
        // as it was, which is null on the first call.
        String userData = (String) SPUtils.get(this, "TB_login", "");
        if (userData == null || userData.equals("")) {
            return;
        }
        userInfo = JSON.parseObject(userData, UserDataBean.class).userinfo;
        info_nickname.setText(userInfo.name);
        info_phone.setText(userInfo.mobile);
        if (userInfo.imgUrl != null && !userInfo.imgUrl.equals("")) {
            // Full URLs load as given, and the prefix test also passes https. Anything else is
            // appended to the resource server URL, e.g. "upload/a.png" becomes getResStaticUrl(..)
            // + "upload/a.png".
            if (userInfo.imgUrl.startsWith("http")) {
                GlideImageUtils.LoadCircleImage(this, userInfo.imgUrl, info_avatar);
            } else {
                GlideImageUtils.LoadCircleImage(this, UrlUtil.getResStaticUrl(this) + userInfo.imgUrl, info_avatar);
            }
        } else {
            info_avatar.setImageResource(R.mipmap.avatar_big);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.info_nickname_layout:
                startActivity(new Intent(this, ChangeNicknameActivity.class));
                break;
            case R.id.info_phone_layout:
                // An empty or missing phone, or no stored user at all, leads to binding a phone
                // rather than changing one.
                if (userInfo != null && userInfo.mobile != null && !userInfo.mobile.equals("")) {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, ThirdPlatformBindPhoneActivity.class));
                }
                break;
            case R.id.info_psw_layout:
                startActivity(new Intent(this, ChangePSWActivity.class));
                break;
        }
    }

    class InfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads TB_login rather than the intent, so a sender only has to update storage
            // before broadcasting.
            setInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no receiver stays bound to a destroyed
        // activity.
        unregisterReceiver(infoBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics counts the page session between these paired onResume and onPause calls.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
