package com.raltetix.news.application;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.wangYangMing.R;

import org.xutils.x;

/**
 * The Application: holds the login state (token, isLogin) and the config that was last fetched,
 * and starts the libraries the app needs (xUtils).
 */
public class BaseApp extends Application {

    /**
     * Debug switch read where the config URL is picked.
     */
    public static boolean isDebug = false;

    /**
     * Token of the user logged in, null when nobody is.
     */
    public static String token;

    /**
     * Whether a user is logged in.
     */
    public static boolean isLogin = false;

    private static BaseApp instance;

    private static ConfigBean configBean;

    static {
        // The adapters tag their image views (setTag) before Glide loads into them; Glide keeps
        // its own request under a separate key. Set once per class load, as Glide allows.
        ViewTarget.setTagId(R.id.glide_view_target_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(isDebug);
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        BaseApp.token = token;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    public static void setConfigBean(ConfigBean configBean) {
        BaseApp.configBean = configBean;
    }
}
