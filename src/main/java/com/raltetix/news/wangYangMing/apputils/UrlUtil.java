/*
 * Reads base URLs and app defaults from the JSON configuration stored under the shared-storage key
 * "config" through SPUtils. Each getter reads and parses the stored string again, caching nothing.
 * When the string is empty it returns a fallback: "" for the string getters, false for the flags
 * and null for getAppDefaultSetting. Some getters read raw JSON keys, while others map the whole
 * string onto ConfigBean and follow its getters.
 */
package com.raltetix.news.wangYangMing.apputils;

import android.content.Context;

import com.raltetix.news.common.configModle.AppDefaultSetting;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.utils.SPUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class UrlUtil {

    /*获取ApiUrl*/
    public static String getApiUrl(Context context){
        // Stays "" when no configuration has been stored yet.
        String apiUrl = "";
        String jsonString = (String) SPUtils.get(context, "config", "");
        if(!jsonString.isEmpty()){
            JSONObject jsonObject = JSON.parseObject(jsonString);
            // The four base-URL getters all read from this "commonUrl" object, each under the key
            // that matches its own name.
            JSONObject comm = jsonObject.getJSONObject("commonUrl");
            apiUrl = comm.getString("apiUrl");
            if(apiUrl.startsWith("https")){
                apiUrl = apiUrl.replace("https","https");
            }

        }
        return apiUrl;
    }
    /*获取NewsStaticUrl*/
    public static String getNewsStaticUrl(Context context){

        String newsStaticUrl = "";
        String jsonString = (String) SPUtils.get(context, "config", "");
        if(!jsonString.isEmpty()){
            JSONObject jsonObject = JSON.parseObject(jsonString);
            JSONObject comm = jsonObject.getJSONObject("commonUrl");
            newsStaticUrl = comm.getString("newsStaticUrl");
            if(newsStaticUrl.startsWith("https")){
                newsStaticUrl = newsStaticUrl.replace("https","https");
            }
        }
        return newsStaticUrl;
    }
    /*获取ResStaticUrl*/
    public static String getResStaticUrl(Context context){
        String resStaticUrl = "";
        String jsonString = (String) SPUtils.get(context, "config", "");
        if(!jsonString.isEmpty()){
            JSONObject jsonObject = JSON.parseObject(jsonString);
            JSONObject comm = jsonObject.getJSONObject("commonUrl");
            resStaticUrl = comm.getString("resStaticUrl");
            if(resStaticUrl.startsWith("https")){
                resStaticUrl = resStaticUrl.replace("https","https");
            }
        }
        return resStaticUrl;
    }
    /*获取staticUrl*/
    public static String getStaticUrl(Context context){
        String staticUrl = "";
        String jsonString = (String) SPUtils.get(context, "config", "");
        if(!jsonString.isEmpty()){
            JSONObject jsonObject = JSON.parseObject(jsonString);
            JSONObject comm = jsonObject.getJSONObject("commonUrl");
            staticUrl = comm.getString("staticUrl");
            if(staticUrl.startsWith("https")){
                staticUrl = staticUrl.replace("https","https");
            }
        }
        return staticUrl;

    }

    /*获取默认的推送设置*/
    public static boolean getPushDefaultStatu(Context context){
        // With a stored configuration, the whole string is mapped onto ConfigBean and the
        // pushMessage flag of its app default settings is returned; with none stored the result is
        // false.
        String jsonString = (String) SPUtils.get(context, "config", "");
        boolean defaultStatu = false;

        if(!jsonString.isEmpty()){
            JSONObject jsonObject = JSON.parseObject(jsonString);
             ConfigBean configBean = JSON.parseObject(jsonString, ConfigBean.class);
            AppDefaultSetting settings = configBean.getAppDefaultSetting();
            defaultStatu = settings.isPushMessage();
        }
        return defaultStatu;
    }

    /**
     * 获取配置中默认的app默认设置
     */
    public static AppDefaultSetting getAppDefaultSetting(Context context){
        String jsonString = (String) SPUtils.get(context, "config", "");
        // An empty store yields null rather than a default settings object, so callers must check
        // the result before use.
        if(jsonString.isEmpty()) return null;
        JSONObject jsonObject = JSON.parseObject(jsonString);
        ConfigBean configBean = JSON.parseObject(jsonString, ConfigBean.class);
        AppDefaultSetting settings = configBean.getAppDefaultSetting();
        return settings;

    }

    /*获取阅读量的状态值*/
    public static boolean getReadCountStatu(Context context){
        String jsonString = (String) SPUtils.get(context, "config", "");

        boolean statu = false;
        if(!jsonString.isEmpty()){
            JSONObject jsonObject = JSON.parseObject(jsonString);
            // getBooleanValue returns false when the top-level "show_read_count" key is absent, so
            // the flag is off unless the configuration turns it on.
            statu = jsonObject.getBooleanValue("show_read_count");
        }
        return statu;
    }

    /**
     * Returns the protocol URL held in the configuration's readme section, or "" when nothing is
     * stored.
     */
    public static String getHelperUrl(Context context) {
        String statu = "";
        String str =  (String) SPUtils.get(context,"config", "");

        if (!str.isEmpty()) {
            JSONObject jsonObject = JSON.parseObject(str);
            ConfigBean configBean = JSON.parseObject(str, ConfigBean.class);
            statu = configBean.getReadme().getProtocolUrl();


        }
        return statu;
    }


    /**
     * Returns the public service page URL mapped onto ConfigBean, or "" when nothing is stored.
     */
    public static String getServiceUrl(Context context) {
        String statu = "";
        String str =  (String) SPUtils.get(context,"config", "");

        if (!str.isEmpty()) {
            JSONObject jsonObject = JSON.parseObject(str);
            ConfigBean configBean = JSON.parseObject(str, ConfigBean.class);
            statu = configBean.getPublicServicePageUrl();


        }
        return statu;
    }

}
