/*
 * Builds the user's "mine" screen. It shows the user's name and avatar from the saved "TB_login"
 * JSON, and adds menu rows from the "menu.mine" array of the cached "config" JSON. The root view
 * is inflated once and reused. On that first inflation the fragment registers with EventBus and
 * registers three broadcast receivers on the host activity, and all of these are undone in
 * onDestroy. The receivers refresh the nickname, the login state and the avatar, and the EventBus
 * subscriber rebuilds the menu. Taps open login, profile, tip-off, collection, settings or scanner
 * screens, and gated rows send logged-out users to UserLoginActivity. The share row opens a bottom
 * sheet that shares a web link through Umeng, and it also reports the share to the server.
 */
package com.raltetix.news.wangYangMing.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.messageevent.MessageEvent;
import com.raltetix.news.qrcodescan.activity.ScanQRCodeActivity;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.mine.activity.SettingsActivity;
import com.raltetix.news.wangYangMing.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TYMineFragmentNew extends BaseAppFragment implements View.OnClickListener {

    private RelativeLayout profile, baoliao, save, share, settings, scanQrCode, baoming;
    private TextView me_login;
    private ImageView back;
    private ImageView me_image;
    /**
     * Root view kept across onCreateView calls, so the layout, its listeners and all registrations
     * are set up only when this is still null.
     */
    private View view;
    private NickBroadcastReceiver nickBroadcastReceiver;
    /**
     * A broadcast reaches its receiver only when its action equals one of these strings exactly,
     * since each receiver's IntentFilter holds just one action.
     */
    public static final String NICKNOTICE = "com.tbnick.broadcasttest.notice";
    public static final String LOGIN_NOTICE = "com.tb.broadcasttest.LOGIN_NOTICE";
    private LoginBroadcastReceiver receiver;
    public static final String IMAGE_NOTICE = "com.tbimage.broadcasttest.LOGIN_NOTICE";
    private ChangeImageBroadcastReceiver imageBroadcastReceiver;


    /**
     * Config menu rows that have no "index" are appended here in the order they appear in the
     * config.
     */
    private LinearLayout menu_container;
    /**
     * Config menu rows that carry an "index" of 0 or more are inserted here at that position.
     */
    private LinearLayout menu_containerTop;
    private ImageView bg_photo;



    String linkName = "";
    String linkUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All one-time setup sits inside this branch: binding views, EventBus registration and
        // receiver registration. Re-creating the fragment's view therefore never registers
        // anything twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, null);
            initView();
            // The isRegistered guard is needed because EventBus throws if the same subscriber
            // registers a second time.
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
            loginBroadcastReceiver();

            // Sends a fixed WeChat Pay request
            view.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // registerApp has to run before sendReq so the SDK links the request to the
                    // app id. The payment result arrives through the WeChat SDK's own callback,
                    // not in this method.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), null);
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = "YOUR_PARTNER_ID";
                    request.prepayId = "YOUR_PREPAY_ID";
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = "YOUR_NONCE_STR";
                    request.timeStamp = "1636521229";
                    request.sign = "YOUR_PAY_SIGN";
                    wxapi.sendReq(request);
                }
            });

        }
        //移除view
        ViewGroup view_parent = (ViewGroup) view.getParent();  //得到fragment的父容器
        // The cached view may still hang off the container from an earlier creation. Detaching it
        // first avoids the IllegalStateException that adding a child which already has a parent
        // would cause.
        if (view_parent != null)
            view_parent.removeView(view);
        // Runs on every onCreateView, even when the view is reused, so config or login changes
        // made in the meantime show up in the menu.
        setCustomMenuItems();
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Despite the method's name, the annotation has no sticky flag, so it only receives events
     * posted while the fragment is registered. It runs on the main thread because it rebuilds
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(MessageEvent stickyEvent) {
        // Both the type and the message must match exactly; any other event is ignored.
        if(stickyEvent.getType().equals("minefragment") && stickyEvent.getMsg().equals("menu")){
            setCustomMenuItems();
        }
    }


    /**
     *  界面初始化
     */
    private void initView() {
        // Must run after view is inflated. It binds the fixed rows to this fragment's onClick and,
        // when the user is already logged in, fills the header from the saved login data.
        menu_container = (LinearLayout) view.findViewById(R.id.menu_container);
        menu_containerTop = (LinearLayout) view.findViewById(R.id.menu_containerTop);
        back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        me_login = (TextView) view.findViewById(R.id.me_login);
        me_image = (ImageView) view.findViewById(R.id.me_image);
        profile = (RelativeLayout) view.findViewById(R.id.profile);
        baoliao = (RelativeLayout) view.findViewById(R.id.baoliao);
        save = (RelativeLayout) view.findViewById(R.id.save);
        share = (RelativeLayout) view.findViewById(R.id.share);
        settings = (RelativeLayout) view.findViewById(R.id.settings);
        bg_photo = (ImageView) view.findViewById(R.id.bg_photo);
        scanQrCode = (RelativeLayout) view.findViewById(R.id.scan_qrcode);

        me_login.setOnClickListener(this);
        me_image.setOnClickListener(this);
        profile.setOnClickListener(this);
        baoliao.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        settings.setOnClickListener(this);
        scanQrCode.setOnClickListener(this);

        // When logged out, the header keeps the layout's default text until LoginBroadcastReceiver
        // changes it.
        if (BaseApp.isLogin()){
            setInfo();
        }
    }

    /**
     * Set custom menu items.
     */
    void setCustomMenuItems() {
        try {
            // Both containers are cleared first, so repeated calls from onCreateView and the
            // EventBus subscriber do not duplicate rows.
            menu_container.removeAllViews();
            menu_containerTop.removeAllViews();
            // Any exception while reading the config, such as a missing key or malformed JSON,
            // goes to the catch below. Rows added before the failure stay on screen.
            String configJson = (String) SPUtils.get(getContext(),"config","");
            JSONObject configData = JSON.parseObject(configJson);
            JSONObject menu = configData.getJSONObject("menu");
            if(menu!=null)
            {
                //Menu List
                JSONArray menu_items = menu.getJSONArray("mine");
                if(menu_items!=null && menu_items.size()>0)
                {
                    // The double cast lets the raw JSONArray be iterated as JSONObject. An element
                    // that is not an object throws ClassCastException, which ends the loop through
                    // the catch.
                    for (JSONObject itemJson : (Iterable<JSONObject>) (Iterable) menu_items)
                    {

                        String label = itemJson.getString("name");
                        final String url = itemJson.getString("url");
                        String iconUrl = itemJson.getString("icon");
                        String code = itemJson.getString("code");
                        int itemIndex = -1;
                        // "index" is optional, and the default of -1 sends the row to the bottom
                        // container.
                        if(itemJson.containsKey("index")) itemIndex = itemJson.getInteger("index");
                        //visible
                        boolean visible = true;
                        // "user" shows the row only if the user is logged in at build time, and
                        // "show" always shows it. Any other value hides the row, so "hide" or ""
                        // hides it.
                        String isVisible = itemJson.getString("visible");
                        if(isVisible.equals("user"))
                        {
                            visible = BaseApp.isLogin();
                        }else{
                            visible = isVisible.equals("show");
                        }
                        if(visible){
                            // The container is passed to inflate so the row gets that parent's
                            // layout params. attachToRoot is false because the row is added
                            // explicitly below.
                            LinearLayout container = itemIndex>=0 ? menu_containerTop : menu_container;
                            final View menuItem =  getLayoutInflater().inflate(R.layout.mine_menu_item, container,false);
                            menuItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each row captures its own final url, and a tap opens it in a
                                    // new web window.
                                    WebActivity.openWebUrlWindowOpenNewWinow(getContext(), url, true);
                                }
                            });
                            ImageView icon = (ImageView) menuItem.findViewById(R.id.item_icon);
                            // The default banner image is shown while the icon loads and stays if
                            // the load fails.
                            GlideApp.with(getContext()).load(iconUrl).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(icon);
                            TextView labelView = (TextView) menuItem.findViewById(R.id.item_label);
                            labelView.setText(label);
                            if(itemIndex>=0){
                                // addView(child, index) accepts only an index up to the current
                                // child count. Indices 0, 1, 2 in that order work, but an index of
                                // 2 arriving when one row exists throws IndexOutOfBoundsException,
                                // and the catch then skips the remaining items.
                                menu_containerTop.addView(menuItem,itemIndex);
                            }
                            else menu_container.addView(menuItem);
                        }

                    }
                }
            }

        }
        catch(Exception ex){
            Log.e("setCustomMenuItems",ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 用户是否登录，更改界面
     *
     */
    private void setInfo() {
        // Disabling me_login stops taps on the name from opening the login screen while logged in.
        // LoginBroadcastReceiver re-enables it on logout.
        me_login.setEnabled(false);
        // TB_login holds a JSON object with "token" and a "userinfo" object that carries "name"
        // and "imgUrl".
        String userJson = (String) SPUtils.get(getActivity(), "TB_login", "");
        if (userJson != null && !userJson.equals("")) {
            JSONObject userData = JSON.parseObject(userJson);
            String token = userData.getString("token");
            // Copies the stored token into BaseApp, so the receivers' getToken checks and
            // shareDownApp see it.
            BaseApp.setToken(token);
            JSONObject userinfoData = userData.getJSONObject("userinfo");
            String headImage = UrlUtil.getResStaticUrl(getActivity()) + userinfoData.getString("imgUrl");
            String name = userinfoData.getString("name");
            if (!name.isEmpty()) {
                me_login.setText(name);
            }else{
                me_login.setText("");
            }
            String imgUrl = userinfoData.getString("imgUrl");
            if(imgUrl != null && !imgUrl.isEmpty()) {
                // Absolute URLs load as they are, and relative paths use headImage. For example,
                // "a/b.png" becomes getResStaticUrl() + "a/b.png". An empty or missing imgUrl
                // falls back to the default avatar.
                if(imgUrl.startsWith("http"))
                    GlideImageUtils.LoadCircleImage(getActivity(),userinfoData.getString("imgUrl"),me_image);
                else
                    GlideImageUtils.LoadCircleImage(getActivity(),headImage,me_image);
            }
            else me_image.setImageResource(R.mipmap.avatar_big);
        }
    }

    /**
     * 用户是否登录，更改名字
     *
     */
    private void setNickName() {
        // Parses the same TB_login JSON into UserDataBean and changes only the displayed name,
        // leaving the avatar and the token untouched.
        String userJson = (String) SPUtils.get(getActivity(), "TB_login", "");
        UserInfo userinfo = JSON.parseObject(userJson, UserDataBean.class).userinfo;   //javabean
        me_login.setText(userinfo.name);
    }

    /**
     * 界面监听
     */
    @Override
    public void onClick(View v) {
        // The gated rows (avatar, profile, tip-off, collection) check BaseApp.isLogin() at tap
        // time rather than at build time.
        switch (v.getId()) {

            //登录
            case R.id.me_login:
                // No login check here, because setInfo disables this view once the user is logged
                // in.
                int2Activity(getActivity(), UserLoginActivity.class);
                break;
            //登录
            case R.id.me_image:
                if (BaseApp.isLogin()) {
                    int2Activity(getActivity(), UserInfoActivity.class);
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }

                break;
            //个人中心
            case R.id.profile:
                if (BaseApp.isLogin()) {
                    int2Activity(getActivity(), UserInfoActivity.class);
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }

                break;
            //我的爆料
            case R.id.baoliao:
                if (BaseApp.isLogin()) {
                    int2Activity(getActivity(), PublishBaoliaoActivity.class);
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;
            //我的收藏
            case R.id.save:
                if (BaseApp.isLogin()) {
                    int2Activity(getActivity(), CollectionListActivity.class);
                } else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;
            //分享
            case R.id.share:
                // The dialog opens and the share report is sent in the same tap, so the report
                // goes out even if the user cancels the sheet.
                showShareDialog();
                shareDownApp();
                break;
            //设置
            case R.id.settings:
                int2Activity(getActivity(), SettingsActivity.class);
                break;
            case R.id.scan_qrcode:
                int2Activity(getActivity(), ScanQRCodeActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * activity跳转
     */
    private void int2Activity(FragmentActivity context, Class<? extends Activity> cls) {

        // Starts the target with a plain intent built from the host activity and carries no
        // extras.
        startActivity(new Intent(getActivity(), cls));

    }

    /**
     * 注册监听登录状态
     * 昵称注册和登录注册 合并处理
     */

    private void loginBroadcastReceiver() {
        //昵称
        IntentFilter filter = new IntentFilter();
        // All three receivers are registered on the host activity. Each field reference is the
        // same object later passed to unregisterReceiver in onDestroy, so these fields must not be
        // reassigned.
        filter.addAction(NICKNOTICE);
        nickBroadcastReceiver = new NickBroadcastReceiver();
        getActivity().registerReceiver(nickBroadcastReceiver, filter);

        //登录状态
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(LOGIN_NOTICE);
        receiver = new LoginBroadcastReceiver();
        getActivity().registerReceiver(receiver, filter1);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(IMAGE_NOTICE);
        imageBroadcastReceiver = new ChangeImageBroadcastReceiver();
        getActivity().registerReceiver(imageBroadcastReceiver, filter2);


    }

    /**
     * Updates the name only when BaseApp holds a non-empty token; otherwise the broadcast is
     * ignored.
     */
    class NickBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                setNickName();
            }
        }
    }

    class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A non-empty token refreshes the whole header from TB_login. Without one, the header
            // is reset to the default avatar, an enabled me_login and the login/register prompt.
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                setInfo();
            } else {
                me_image.setImageResource(R.mipmap.avatar_big);
                me_login.setEnabled(true);
                me_login.setText("登录/注册");
            }
        }
    }


    /**
     * Reads the "url" extra. An absolute URL loads directly, a relative one is prefixed with
     * UrlUtil.getStaticUrl, and an empty value restores the default avatar.
     */
    class ChangeImageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("url");
            String readURL = UrlUtil.getStaticUrl(context);
            if(!url.isEmpty()) {
                if(url.startsWith("http"))
                    GlideImageUtils.LoadCircleImage(getActivity(),url,me_image);
                else GlideImageUtils.LoadCircleImage(getActivity(),readURL + url,me_image);
            }
            else me_image.setImageResource(R.mipmap.avatar_big);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens here rather than in onDestroyView, because registration happens
        // only once for the cached view.
        getActivity().unregisterReceiver(nickBroadcastReceiver);
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(imageBroadcastReceiver);
        // Pairs with the registration in onCreateView, so events stop arriving after the fragment
        // is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    //分享相关 Begin
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK, which needs them for platforms that
        // report back through an activity result.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must stay paired for Umeng to time the page.
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    private void shareDownApp(){
        // Reports one "share" action. The device id is always sent, together with the token when
        // logged in, or else the stored "user_id" or an empty string. share_type "4" and count "1"
        // are fixed, and both callbacks are empty, so the outcome is never shown to the user.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userJson = (String) SPUtils.get(getActivity(), "user_id", "");
            if (userJson != null && !userJson.equals("")) {
                model.user_id = userJson;
            } else {
                model.user_id = "";
            }
        }
        model.share_type = "4";
        model.count = "1";

        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onFailure(@Nullable BaseJsonBean resultBean, String msg) {

            }

            @Override
            public void onResponse(@Nullable BaseJsonBean resultBean, int code) {

            }
        });
    }


    /**
     * Only a successful share records the "Forward" analytics event. Errors are only logged, and
     * start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }
    };

    private void showShareDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        // This local view shadows the fragment's view field, so the lookups below search the sheet
        // layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);
        final ImageView share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        final ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        final ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        final ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        // Each platform icon dismisses the sheet first and then shares a freshly built UMWeb. The
        // code passed to sharePlatform picks the platform.
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);

            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);

            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);

            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    //设置链接
    private UMWeb setWeb() {
        // The default link is the API base plus a share_show path. When a config string is stored,
        // readme.shareUrl replaces it completely. For example, an empty config keeps getApiUrl() +
        // "mobile/view/share_show?...".
        String url = UrlUtil.getApiUrl(getActivity())+"mobile/view/share_show?source_type=app_download&source_id=";
        String configJson = (String) SPUtils.get(getActivity(),"config","");
        if (!configJson.equals("")) {
            JSONObject configData = JSON.parseObject(configJson);
            JSONObject siteinfo = configData.getJSONObject("readme");
            url = siteinfo.getString("shareUrl");                                //展示在分享面板上的链接
            Log.i("bug","分享url执行");

        }

        UMWeb web = new UMWeb(url);
        // The thumbnail is the launcher icon, and the title and description are fixed text, so
        // only the URL depends on config.
        web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));     // 缩略图
        web.setDescription("你的好友推荐你下载安装数字王阳明App");          // 内容
        web.setTitle("数字王阳明");                                     // 标题
        return web;
    }


    private void sharePlatform(UMWeb web,int sharetype) {
        com.umeng.socialize.shareboard.ShareBoardConfig shareboard = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareboard.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareboard.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        shareboard.setCancelButtonVisibility(true);
        shareboard.setIndicatorVisibility(false);

        // sharetype maps 1 to WEIXIN, 2 to WEIXIN_CIRCLE, 3 to SINA and 4 to QQ. Any other value
        // shares nothing, and every branch reports back to umShareListener.
        if (sharetype == 1)
        {
            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        }
        else if (sharetype == 2)
        {
            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        }
        else if (sharetype == 3)
        {
            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        }
        else if (sharetype == 4)
        {
            new ShareAction(getActivity()).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }
    //分享相关 End



}
