/*
 * Builds the "mine" tab, showing the logged-in user's avatar and name and routing taps to login,
 * profile, favorites, settings or the share panel. onCreateView inflates the layout, then initView
 * wires the click handlers and, when logged in, setInfo fills the header from the login JSON saved
 * in preferences. initWeb prepares the shared web link that share() later hands to the share
 * panel. Tapping share also calls shareDownApp, which reports the action to the server. Lifecycle
 * hooks report page start and end to analytics, and pass activity results on to the share SDK.
 */
package com.raltetix.news.wangYangMing.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.mine.activity.SettingsActivity;
import com.raltetix.news.wangYangMing.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class TYMineFragment extends BaseAppFragment implements View.OnClickListener{
    private ImageView me_image;
    private TextView me_login;
    private RelativeLayout profile,save,share,settings;
    public final static String LOGIN_NOTICE = "com.tb.broadcasttest.LOGIN_NOTICE";
    public final static String NICKNOTICE = "com.tbnick.broadcasttest.notice";
    public final static String IMAGE_NOTICE = "com.tbimage.broadcasttest.LOGIN_NOTICE";
    private View view;
    UMWeb web;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container; initView and initWeb must run after this, because both read the inflated view
        // or the created activity.
        view = inflater.inflate(R.layout.fragment_user2, null);
        initView();
        initWeb();
        return view;
    }
    private ImageView bg_photo;
    private void initView() {
        me_login = (TextView) view.findViewById(R.id.me_login);
        me_image = (ImageView) view.findViewById(R.id.me_image);
        profile = (RelativeLayout) view.findViewById(R.id.profile);
        save = (RelativeLayout) view.findViewById(R.id.save);
        share = (RelativeLayout) view.findViewById(R.id.share);
        settings = (RelativeLayout) view.findViewById(R.id.settings);
        bg_photo= (ImageView) view.findViewById(R.id.bg_photo);
        me_login.setOnClickListener(this);
        me_image.setOnClickListener(this);
        profile.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        settings.setOnClickListener(this);
        // The header is filled only for a logged-in user; otherwise the layout's default text and
        // images stay.
        if(BaseApp.isLogin())
        {
            setInfo();
        }
    }

    private void setInfo()
    {
        // A disabled view does not deliver clicks, so a logged-in user tapping the name does not
        // reach the login screen through onClick.
        me_login.setEnabled(false);
        String loginjson= (String)SPUtils.get(getActivity(),"TB_login","");

        // With no stored login JSON nothing below runs, and the header keeps its defaults apart
        // from the disabled name.
        if(!(loginjson==null||loginjson.equals("")||loginjson.isEmpty()))
        {

            com.alibaba.fastjson.JSONObject data= com.alibaba.fastjson.JSON.parseObject(loginjson);
            // The token from the stored login data is pushed into BaseApp, where shareDownApp
            // later reads it back through getToken.
            com.raltetix.news.application.BaseApp.setToken(data.getString("token"));

            com.alibaba.fastjson.JSONObject userinfo=data.getJSONObject("userinfo");
            // The static resource base and the relative imgUrl are joined into a full address;
            // when imgUrl is null the result is only used if the check below passes.
            String headImage= UrlUtil.getResStaticUrl(getActivity())+userinfo.getString("imgUrl");
            String nickName=userinfo.getString("name");
            if(!nickName.isEmpty())
            {
                me_login.setText(nickName);
            }else {
                me_login.setText("");
            }

            // An avatar is loaded only when imgUrl is present and non-empty; otherwise the
            // placeholder avatar is shown and the background is cleared.
            if(userinfo.getString("imgUrl")!=null&&!userinfo.getString("imgUrl").isEmpty())
            {
                GlideImageUtils.LoadCircleImage(getActivity(), headImage, me_image);
                // The same image fills the background with both disk and memory caches skipped, so
                // each load fetches it again.
                GlideApp.with(this)
                        .load(headImage) // 加载图片的路径
                        .placeholder(R.mipmap.avatar_big)
                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 硬盘缓存
                        .skipMemoryCache(true) // 内存缓存
                        .into(bg_photo);
            }
            else {
                me_image.setImageResource(R.mipmap.avatar_big);
                // Resource id 0 clears the background image.
                bg_photo.setImageResource(0);
            }
        }
    }

    private void setNickName() {
        String loginjson= (String)SPUtils.get(getActivity(),"TB_login","");
        // The whole stored login JSON is mapped to UserDataBean, and only its userinfo part is
        // used.
        UserInfo info = JSON.parseObject(loginjson, UserDataBean.class).userinfo;
        me_login.setText(info.name);
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_login:  //点击登陆页面
                int2Activity(getActivity(), UserLoginActivity.class);
                break;
            case R.id.profile:

                    // Profile needs a login; a logged-out user is sent to the login screen
                    // instead.
                    if(!BaseApp.isLogin()){
                        int2Activity(getActivity(), UserLoginActivity.class);
                    }else {
                        int2Activity(getActivity(), UserInfoActivity.class);
                    }

                break;
            case R.id.save:
                // Favorites follow the same rule as profile: logged in opens the list, otherwise
                // login.
                if(BaseApp.isLogin()){
                    int2Activity(getActivity(), CollectionListActivity.class);
                }else {
                    int2Activity(getActivity(), UserLoginActivity.class);
                }

                break;
            case R.id.settings:
                int2Activity(getActivity(), SettingsActivity.class);
                break;

            case R.id.share:
                // The share report is sent right after the panel opens, whether or not the user
                // finishes the share.
                share();
                //统计代码
                shareDownApp();
                break;

        }
    }


    /**
     * Starts the given activity class with an explicit intent built from the fragment's host
     * activity.
     */
    private void int2Activity(FragmentActivity fragmentActivity, Class<? extends Activity> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void share() {

        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig ();//分享面板
        // The share panel is set up with no item background shape, a visible cancel button and no
        // page indicator.
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // web must already exist, which onCreateView ensures by calling initWeb before any click
        // can arrive.
        ShareAction action = new ShareAction(getActivity())
                .withMedia(web);
        // The panel offers four targets: WeChat, WeChat Moments, Sina Weibo and QQ.
        action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);

    }


    private void initWeb() {
        // The link is the static base URL plus the share page path, with the source type set to
        // app download.
        web = new UMWeb(UrlUtil.getStaticUrl(getActivity())+"mobile/view/share_show?source_type=app_download&source_id="+"");
        com.umeng.socialize.media.UMImage thumb = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
        web.setThumb(thumb);
        web.setDescription("你的好友推荐你下载安装数字王阳明App");
        web.setTitle("数字王阳明App");
    }

    /**
     * Only a successful share records the "Forward" analytics event; errors are just logged, and
     * cancel and start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other apps that return to this fragment are forwarded to the share SDK, so
        // it can finish the share and call umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so the analytics tool can time each
        // visit to this page.
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    //分享统计 ：
    private void shareDownApp(){
        // The report carries the action and the device id, plus either the login token or, when
        // logged out, the stored user_id.
        CollectAppActionModel model=new CollectAppActionModel();
        model.action="share";
        model.device_id= ExampleUtil.getDeviceId(getActivity());
        if(BaseApp.isLogin)
        {
            model.token= BaseApp.getToken();
        }else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            // A missing or empty stored user_id is sent as an empty string rather than null.
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            }else {
                model.user_id = user_id;
            }
        }
        // The share type and count are fixed strings for every report sent from this screen.
        model.share_type="4";
        model.count="1";
        // Both callbacks are empty, so the result of the report never changes what the user sees.
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bj, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean bj, String errortip) {

            }
        });
    }
}
