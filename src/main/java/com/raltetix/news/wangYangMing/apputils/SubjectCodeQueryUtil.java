/*
 * Looks up entries in the subject configuration, a JSON string kept in shared storage under the
 * key "subject_config" and read through SPUtils. Nothing is cached: each method fetches and parses
 * the whole string again on every call, so it reflects whatever value is stored at that moment.
 * The three code-based lookups turn the "list" array into SubjectMainListBean objects and take the
 * first one whose code equals the argument. The remaining methods read fields of the "index"
 * object, or return the "subject_setting" object. Every method expects the stored string to parse
 * to an object that holds the key it reads.
 */
package com.raltetix.news.wangYangMing.apputils;

import android.content.Context;

import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.homenews.model.HomeJsonUrlBean;
import com.raltetix.news.wangYangMing.homenews.model.SubjectMainListBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubjectCodeQueryUtil {

    /**
     * Returns the whole list entry for code, or null when no entry matches; getSubjectUrl and
     * getSubjectFocusUrl repeat this same search and return one field of the result.
     */
    public static SubjectMainListBean getSubjectBean(Context context,String code){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<SubjectMainListBean> beanList = new ArrayList<SubjectMainListBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
             // Each array element is written back to text and parsed again, so fastjson maps its
             // fields onto SubjectMainListBean.
             SubjectMainListBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(),SubjectMainListBean.class);
            beanList.add(bean);
        }

        SubjectMainListBean mainListBean = null;
        if(beanList.size()>0){
            for (int i = 0; i < beanList.size(); i++) {
                SubjectMainListBean element = beanList.get(i);
                // The first match wins. With codes "a", "b", "b" in the list and code "b", the
                // entry at index 1 is returned and the later duplicate is ignored. A null argument
                // never matches, because equals is called on the entry's code.
                if(element.code.equals(code)){
                    mainListBean = element;
                    break;
                }
            }
        }
        return mainListBean;
    }
    public static String getSubjectUrl(Context context,String code){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<SubjectMainListBean> beanList = new ArrayList<SubjectMainListBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
            SubjectMainListBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(),SubjectMainListBean.class);
            beanList.add(bean);
        }

        SubjectMainListBean mainListBean = null;
        if(beanList.size()>0){
            for (int i = 0; i < beanList.size(); i++) {
                SubjectMainListBean element = beanList.get(i);
                if(element.code.equals(code)){
                    mainListBean = element;
                    break;
                }
            }
        }
        // Null covers both cases: no entry matches, or the matched entry has no jsonUrl.
        return mainListBean == null ? null : mainListBean.jsonUrl;
    }
    public static String getSubjectFocusUrl(Context context,String code){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<SubjectMainListBean> beanList = new ArrayList<SubjectMainListBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
            SubjectMainListBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(),SubjectMainListBean.class);
            beanList.add(bean);
        }

        SubjectMainListBean mainListBean = null;
        if(beanList.size()>0){
            for (int i = 0; i < beanList.size(); i++) {
                SubjectMainListBean element = beanList.get(i);
                if(element.code.equals(code)){
                    mainListBean = element;
                    break;
                }
            }
        }
        // As in getSubjectUrl, null covers both a missing entry and a missing focusUrl.
        return mainListBean == null ? null : mainListBean.focusUrl;
    }
    public static HomeJsonUrlBean getHomeData(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        // The "index" object is serialized again and mapped onto HomeJsonUrlBean, so only the keys
        // matching the bean's fields carry over.
        HomeJsonUrlBean homeJsonUrlBean = JSON.parseObject(index.toJSONString(),HomeJsonUrlBean.class);
        return homeJsonUrlBean;
    }
    public static String getDongTai(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        // Each fixed-key getter from here on reads one string from "index". fastjson's getString
        // gives null when the key is absent, and that null goes straight back to the caller.
        String homeJsonUrlBean = index.getString("app_index_allBlock");
        return homeJsonUrlBean;
    }
    public static String getBaiKe(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        String homeJsonUrlBean = index.getString("baike_index_all_zone");
        return homeJsonUrlBean;
    }
    public static String getYiShuKu(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        String homeJsonUrlBean = index.getString("yishu_index_all_zone");
        return homeJsonUrlBean;
    }
    public static String getCSG(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        String homeJsonUrlBean = index.getString("csg_index");
        return homeJsonUrlBean;
    }
    public static String getLDYM(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        String homeJsonUrlBean = index.getString("ldym_index");
        return homeJsonUrlBean;
    }


    public static String getMOREXSDT(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        String homeJsonUrlBean = index.getString("more_xsdt_index");
        return homeJsonUrlBean;
    }

    public static JSONObject getSubjectSetting(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        // This is the object from this call's fresh parse, or null when the key is absent.
        // Changing it does not alter what is stored.
        JSONObject subject_setting = jsonObject.getJSONObject("subject_setting");

        return subject_setting;
    }

    public static String getShiJi(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        String shiji_index = index.getString("shiji_index");
        return shiji_index;
    }
    public static String getYiShuTuan(Context context){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        String homeJsonUrlBean = index.getString("yst_index");
        return homeJsonUrlBean;
    }

    public static String getBlock(Context context, String code){
        String jsonString = (String) SPUtils.get(context, "subject_config", "");

        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONObject index = jsonObject.getJSONObject("index");

        // The caller chooses the key, so getBlock(context, "csg_index") returns the same string as
        // getCSG(context).
        String homeJsonUrlBean = index.getString(code);
        return homeJsonUrlBean;
    }
}
