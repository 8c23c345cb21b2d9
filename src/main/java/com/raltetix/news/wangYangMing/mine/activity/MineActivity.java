/*
 * The personal-center screen shows the logged-in user's name and circular avatar, taken from the
 * JSON stored under "TB_login". Each row tap opens its target screen, or the login screen when the
 * row needs a session. onCreate binds the views and registers three broadcast receivers, which
 * refresh the name, the avatar or the whole login state when NICKNOTICE, IMAGE_NOTICE or
 * LOGIN_NOTICE arrives; onDestroy unregisters the same three. Sharing runs showShareDialog, then
 * setWeb, then sharePlatform, and umShareListener reports successful shares to analytics.
 * shareDownApp reports the share tap to the server, and onActivityResult hands results to
 * UMShareAPI so the share SDK can finish its callbacks.
 */
package com.raltetix.news.wangYangMing.mine.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class MineActivity extends BaseAppActivity implements View.OnClickListener {


    private ImageView back;
    private TextView me_login;
    private ImageView me_image;
    private RelativeLayout profile;
    private RelativeLayout baoliao;
    private RelativeLayout save;
    private RelativeLayout share;
    private RelativeLayout settings;
    private View view;
    private ImageView bg_photo;
    /**
     * These action strings are the only link between this screen and the screens that send the
     * broadcasts. A sender's Intent action must match them exactly, or the matching receiver never
     * fires.
     */
    public static final String IMAGE_NOTICE = "com.tbimage.broadcasttest.LOGIN_NOTICE";
    public static final String LOGIN_NOTICE = "com.tb.broadcasttest.LOGIN_NOTICE";
    public static final String NICKNOTICE = "com.tbnick.broadcasttest.notice";
    /**
     * Each receiver is kept in a field because onDestroy must pass the same instance back to
     * unregisterReceiver.
     */
    private NickBroadcastReceiver nickBroadcastReceiver;
    private LoginBroadcastReceiver receiver;
    private ChangeImageBroadcastReceiver imageBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status-bar flag exists from API 19 on, so older versions skip it and
        // keep the default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.fragment_mine);
        // initView must run before the receivers are registered, because every receiver writes to
        // me_image or me_login and those fields are null until findViewById has filled them.
        initView();
        loginBroadcastReceiver();
        initWeb();

    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        me_login = (TextView) findViewById(R.id.me_login);
        me_image = (ImageView) findViewById(R.id.me_image);
        profile = (RelativeLayout) findViewById(R.id.profile);
        baoliao = (RelativeLayout) findViewById(R.id.baoliao);
        save = (RelativeLayout) findViewById(R.id.save);
        share = (RelativeLayout) findViewById(R.id.share);
        settings = (RelativeLayout) findViewById(R.id.settings);
        bg_photo = (ImageView) findViewById(R.id.bg_photo);

        back.setOnClickListener(this);
        me_login.setOnClickListener(this);
        me_image.setOnClickListener(this);
        profile.setOnClickListener(this);
        baoliao.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        settings.setOnClickListener(this);
        // A guest keeps the layout's default label and avatar, and setInfo is skipped.
        if (BaseApp.isLogin()) {
            setInfo();
        }
    }

    //普通用户登录后，设置姓名
    private void setInfo() {
        // Disabling the label stops a logged-in user from reaching the login screen through it.
        // LoginBroadcastReceiver enables it again when the token is gone.
        me_login.setEnabled(false);
        // SPUtils.get falls back to "" when the key is absent, so the guard below skips parsing
        // when nothing has been stored.
        String loginInfo = (String) SPUtils.get(this, "TB_login", "");
        if (loginInfo != null && !loginInfo.equals("")) {
            JSONObject json = JSON.parseObject(loginInfo);
            // Copies the stored token into BaseApp, so the token checks in NickBroadcastReceiver
            // and LoginBroadcastReceiver see a logged-in state.
            BaseApp.setToken(json.getString("token"));
            JSONObject jsonuserinfo = json.getJSONObject("userinfo");
            // A relative imgUrl is appended to the static resource base. For example, an imgUrl of
            // "a.png" becomes the base URL followed by "a.png".
            String photoUrl = UrlUtil.getResStaticUrl(this) + jsonuserinfo.getString("imgUrl");
            String nickName = jsonuserinfo.getString("name");

            // An empty name clears the label, so earlier text such as the guest prompt does not
            // stay on screen.
            if (!nickName.isEmpty()) {
                me_login.setText(nickName);
            } else {
                me_login.setText("");
            }
            if (!jsonuserinfo.getString("imgUrl").isEmpty()) {
                // A value starting with "http" (which includes "https") is already absolute and is
                // loaded as is; only other values use the joined photoUrl.
                if (jsonuserinfo.getString("imgUrl").startsWith("http")) {
                    GlideImageUtils
                            .LoadCircleImage(this, jsonuserinfo.getString("imgUrl"),
                                    me_image);
                } else {
                    GlideImageUtils.LoadCircleImage(this, photoUrl, me_image);
                }
            } else {
                // An empty imgUrl falls back to the bundled default avatar.
                me_image.setImageResource(R.mipmap.avatar_big);
            }
        }


    }

    // 设置昵称
    private void setNickName() {
        //将TB_login里面的字符串json解析成UserDataBean对象
        UserDataBean userInfoBean = JSON.parseObject((String) SPUtils.get(this, "TB_login", ""), UserDataBean.class);
        // Only the name is refreshed here. Avatar changes come through
        // ChangeImageBroadcastReceiver instead.
        UserInfo UserInfoDto = userInfoBean.userinfo;
        me_login.setText(UserInfoDto.name);
    }

    @Override
    public void onClick(View view) {
        // Profile, baoliao and save need a session and send guests to the login screen. Back,
        // settings and share work for everyone, and me_login only responds while setInfo has not
        // disabled it.
        switch (view.getId()) {
            //关闭个人中心
            case R.id.back:
                finish();
                break;
            //跳转登录/注册
            case R.id.me_login:
                int2Activity(this, UserLoginActivity.class);
                break;
            //已登录跳转个人信息，否则跳转登录/注册
            case R.id.me_image:
                if (BaseApp.isLogin()) {
                    int2Activity(this, UserInfoActivity.class);
                } else {
                    int2Activity(this, UserLoginActivity.class);
                }
                break;
            //跳转编辑信息界面
            case R.id.profile:
                if (BaseApp.isLogin()) {
                    int2Activity(this, UserInfoActivity.class);
                } else {
                    int2Activity(this, UserLoginActivity.class);
                }
                break;
            //跳转爆料
            case R.id.baoliao:
                if (BaseApp.isLogin()) {
                    int2Activity(this, PublishBaoliaoActivity.class);
                } else {
                    int2Activity(this, UserLoginActivity.class);
                }
                break;
            //我的收藏
            case R.id.save:
                if (BaseApp.isLogin()) {
                    int2Activity(this, CollectionListActivity.class);
                } else {
                    int2Activity(this, UserLoginActivity.class);
                }
                break;
            //分享
            case R.id.share:
                // The bottom sheet does not block, so shareDownApp sends its report as soon as the
                // share row is tapped, whether or not a platform is then picked.
                showShareDialog();
                shareDownApp();
                break;
            //跳转设置
            case R.id.settings:
                int2Activity(this, SettingsActivity.class);
                break;
        }
    }

    private void int2Activity(FragmentActivity mInstance, Class<? extends Activity> target_activity) {
        // The Intent is always built from this activity and carries no extras, so target screens
        // get no data from here.
        Intent intent = new Intent(this, target_activity);
        startActivity(intent);
    }

    /**
     * The receivers are registered at runtime, so they only receive broadcasts while this activity
     * exists.
     */
    private void loginBroadcastReceiver() {
        //接收 修改昵称的广播接收者
        IntentFilter nickDynamic_filter = new IntentFilter();
        nickDynamic_filter.addAction(NICKNOTICE);
        nickBroadcastReceiver = new NickBroadcastReceiver();
        registerReceiver(nickBroadcastReceiver, nickDynamic_filter);
        //接收 登录的广播接收者
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction(LOGIN_NOTICE);
        receiver = new LoginBroadcastReceiver();
        registerReceiver(receiver, dynamic_filter);
        //接收 修改头像 的广播接收者
        IntentFilter Dynamic_filter = new IntentFilter();
        Dynamic_filter.addAction(IMAGE_NOTICE);
        imageBroadcastReceiver = new ChangeImageBroadcastReceiver();
        registerReceiver(imageBroadcastReceiver, Dynamic_filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every receiver registered in loginBroadcastReceiver must be unregistered here. Otherwise
        // the system reports a leaked IntentReceiver once the activity is destroyed.
        unregisterReceiver(nickBroadcastReceiver);
        unregisterReceiver(receiver);
        unregisterReceiver(imageBroadcastReceiver);
    }

    //修改昵称 的广播接收者
    class NickBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The name is only reloaded while BaseApp holds a token, meaning setInfo or the login
            // flow has stored one.
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                setNickName();
            }
        }
    }

    // 修改头像 的广播接收者
    class ChangeImageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "url" extra follows the same rule as imgUrl in setInfo: an absolute address is
            // loaded directly, and anything else is treated as a path under the static resource
            // base.
            String str = intent.getStringExtra("url");
            String photoUrl = UrlUtil
                    .getResStaticUrl(context);

            if (!str.isEmpty()) {
                if (str.startsWith("http")) {
                    GlideImageUtils
                            .LoadCircleImage(MineActivity.this, str,
                                    me_image);
                } else {
                    GlideImageUtils.LoadCircleImage(MineActivity.this, photoUrl + str, me_image);
                }
            } else {
                // An empty url resets the avatar to the bundled default.
                me_image.setImageResource(R.mipmap.avatar_big);
            }

        }
    }

    // 登录的广播接收者
    class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The same broadcast covers both login and logout. With a token, setInfo reloads name
            // and avatar; without one, the screen returns to the guest state with the login label
            // enabled again.
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                setInfo();
            } else {
                me_image.setImageResource(R.mipmap.avatar_big);
                me_login.setEnabled(true);
                me_login.setText("登录/注册");
            }
        }
    }

    private void initWeb() {
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=app_download&source_id=");
        UMImage imageurl = new UMImage(this, R.mipmap.ic_launcher);
        web.setThumb(imageurl);
        web.setDescription("你的好友推荐你下载安装阳江Plus——阳江人必备的手机App");
        web.setTitle("阳江Plus");//标题
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK has to see the result of the external app's activity before it can call
        // back into umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are keyed by the same class name, so the analytics library can
        // pair them into a view duration.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    /**
     * 页面时长统计
     * 友盟
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Success makes the MobclickAgent.onEvent call with "Forward"; error only logs. Cancel and start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(MineActivity.this, "Forward");
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {


        }
    };
    private void shareDownApp(){
        // Builds a "share" action record with share_type "4" and count "1". A logged-in user is
        // identified by token; a guest is identified by the stored user_id.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin){
            model.token = BaseApp.getToken();
        }else {
            String user_id = (String) SPUtils.get(this,"user_id","");
            // A missing user_id comes back as "" from SPUtils, so a guest always sends an empty
            // string rather than null.
            if(user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            }else{
                model.user_id = "";
            }
        }
        model.share_type = "4";
        model.count = "1";
        // Both callbacks are empty, so a failed report is neither retried nor shown to the user.
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseRequestJson, String msg) {

            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int responseTime) {

            }
        });
    }

    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        // The sheet is inflated without a parent; dialog.setContentView supplies the container
        // once the buttons are wired.
        View sheetView = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) sheetView.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) sheetView.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) sheetView.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) sheetView.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) sheetView.findViewById(R.id.share_cancel);

        //分享到微信
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });

        //分享到微信朋友圈
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });

        //分享到新浪
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });

        //分享到qq
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });

        //取消
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Content is set only after all listeners are attached, then the sheet is shown.
        dialog.setContentView(sheetView);
        dialog.show();
    }

    private UMWeb setWeb() {
        // The link is the API base plus the share_show path with source_type=app_download and an
        // empty source_id; the thumbnail is the launcher icon.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=app_download&source_id=");
        UMImage imageurl = new UMImage(this, R.mipmap.ic_launcher);
        web.setThumb(imageurl);
        web.setDescription("你的好友推荐你下载安装阳江Plus App——江阳人必备的手机App");
        web.setTitle("阳江Plus App");//标题

        return web;
    }

    /**
     * type 1 shares to SHARE_MEDIA.WEIXIN, 2 to SHARE_MEDIA.WEIXIN_CIRCLE, 3 to SHARE_MEDIA.SINA and 4 to SHARE_MEDIA.QQ. Any other value
     * shares nothing. The four buttons in showShareDialog pass exactly these codes.
     */
    private void sharePlatform(UMWeb web, int type) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();

        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // The four branches differ only in the SHARE_MEDIA constant. Each one sends its result to
        // umShareListener, so only a successful share is counted as "Forward".
        if (type == 1) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 2) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 3) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (type == 4) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }
}
