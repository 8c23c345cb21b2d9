/*
 * Keeps the user's subscribed codes as a JSON array string in SharedPreferences under the key
 * "userZWHList", where each element holds a code and the status "1". getSubscribeListState
 * replaces the stored array with the server's list and broadcasts
 * "com.zbyj.zwh.subscription.refresh". addZWHSubscribe and delZWHSubscribe parse the stored array,
 * change it and write the whole array back. getSubList and ZWHSubscribestatus only read it, and
 * clearUserZWHList removes the key. No state is held in memory between calls, so every reader sees
 * the latest write.
 */
package com.raltetix.news.wangYangMing.zwh.commonUtil;

import android.content.Context;
import android.content.Intent;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.zwh.model.ZWHSubscribeBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZWHSubscribeUtil {

    //去服务器上拿数据存入SP
    public static List<ZWHSubscribeBean> getSubscribeListState(final Context context){
        List<String> zwhSubscribeCodeList = new ArrayList<>();
        // The same list instance is returned right away and is filled later inside onResponse, so
        // what the caller sees depends on when the callback runs.
        final List<ZWHSubscribeBean> subList = new ArrayList<>();
        Commrequest.querySubscribe(context, new ResponseListener() {
            // On failure, the stored list is left as it was and no broadcast is sent.
            @Override
            public void onFailure(BaseJsonBean bean, String responseString) {

            }

            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {
                // A null or empty object clears the store to "". An object that does not start
                // with "[" returns early, without writing the store or sending the broadcast.
                if(bean.object!=null&&!bean.object.equals("")){
                    if (!bean.object.startsWith("[")) {
                        return;
                    }
                    // Each array element, converted to a string, becomes a code with status "1".
                    // For example, a server array of two codes yields two beans, and both are
                    // marked subscribed.
                    JSONArray jsonArray = JSON.parseArray(bean.object.toString());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ZWHSubscribeBean e = new ZWHSubscribeBean();
                        e.code = jsonArray.get(i).toString();
                        e.status = "1";
                        subList.add(e);
                    }
                    com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
                    for (int i = 0; i < subList.size(); i++) {
                        // Each bean is serialized to JSON text and parsed back into a JSONObject,
                        // so the stored array holds plain JSON objects that getSubList can map
                        // back into beans.
                        com.alibaba.fastjson.JSONObject object1 = JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(subList.get(i)));
                        array.add(object1);
                    }
                    SPUtils.put(context, "userZWHList",array.toJSONString());
                }else{
                    SPUtils.put(context, "userZWHList","");

                }

                // The broadcast is sent after both the filled case and the cleared case, so
                // registered receivers can refresh their subscription views.
                Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
                context.sendBroadcast(intent);

            }
        });
        return subList;
    }

    private void sendZWHStatuBroadcast(Context context){
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        context.sendBroadcast(intent);
    }


    //从SP读Codelist
    public static List<ZWHSubscribeBean> getSubList(Context context){

        List<ZWHSubscribeBean> subList = new ArrayList<>();
        // Falls back to "" when the key is absent, and that value yields an empty list.
        String list = (String) SPUtils.get(context,"userZWHList","");
        if(list!=null&&!list.equals("")){
            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(list);
            JSONArray ja = JSON.parseArray(list);
            if(jsonArray.size()!=0 && jsonArray.size()>0 ){
                for (int i = 0; i < jsonArray.size() ; i++) {
                    // Each stored element is converted back into a ZWHSubscribeBean by parsing its
                    // JSON text.
                    ZWHSubscribeBean e = JSON.parseObject(jsonArray.get(i).toString(),ZWHSubscribeBean.class);
                    subList.add(e);
                }
            }
        }
        return subList;
    }

    //订阅时将Code和1存入SP中
    public static void addZWHSubscribe(Context context,String code){
        // Builds the current list from the store before adding, so earlier entries are kept when
        // the array is rewritten.
        List<ZWHSubscribeBean> subList = new ArrayList<>();
        boolean flag= false;
        String list = (String) SPUtils.get(context,"userZWHList","");
        if(list!=null&&!list.equals("")){
            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(list);
            JSONArray ja = JSON.parseArray(list);

            if(jsonArray.size()!=0 && jsonArray.size()>0 ){
                for (int i = 0; i < jsonArray.size() ; i++) {
                    ZWHSubscribeBean e = JSON.parseObject(jsonArray.get(i).toString(),ZWHSubscribeBean.class);
                    subList.add(e);
                }
            }
        }
        ZWHSubscribeBean bean = new ZWHSubscribeBean();
        bean.code = code;
        bean.status = "1";
        // Adds the code only when no stored entry already has it. For example, with [A] stored,
        // adding A leaves [A] and adding B gives [A, B]. code must not be null, because it is the
        // receiver of equals.
        if(subList.size()>0){
          for(int i=0;i<subList.size();i++){
              if(code.equals(subList.get(i).code)){
                  flag = true;
                  break;
              }
          }
          if(!flag) {
              subList.add(bean);
          }
        }else{
            subList.add(bean);
        }

        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < subList.size(); i++) {
            com.alibaba.fastjson.JSONObject object1 = JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(subList.get(i)));
            array.add(object1);
        }
        // The whole array is rewritten, never appended to.
        SPUtils.put(context, "userZWHList",array.toJSONString());
    }

    //取消订阅时从SP中删除该Code
    public static void delZWHSubscribe(Context context,String code){

        List<ZWHSubscribeBean> subList = new ArrayList<>();

        String list = (String) SPUtils.get(context,"userZWHList","");
        if(list!=null&&!list.equals("")){
            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(list);
            JSONArray ja = JSON.parseArray(list);

            if(jsonArray.size()!=0 && jsonArray.size()>0 ){
                for (int i = 0; i < jsonArray.size() ; i++) {
                    ZWHSubscribeBean e = JSON.parseObject(jsonArray.get(i).toString(),ZWHSubscribeBean.class);
                    // Keeps every entry whose code differs from code, which removes every
                    // duplicate of it. When nothing is left, "[]" is written, and readers treat
                    // that as empty.
                    if(!e.code.equals(code)){
                        subList.add(e);
                    }

                }
            }
        }

        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < subList.size(); i++) {
            com.alibaba.fastjson.JSONObject object1 = JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(subList.get(i)));
            array.add(object1);
        }
        SPUtils.put(context, "userZWHList",array.toJSONString());
    }


    //判断是否已经订阅
    public static boolean ZWHSubscribestatus(Context context,String code){
        // Scans the stored entries in order and returns true at the first matching code. A missing
        // key, "" or "[]" all give false.
        List<ZWHSubscribeBean> subList = new ArrayList<>();
        String list = (String) SPUtils.get(context,"userZWHList","");
        if(list!=null&&!list.equals("")){
            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(list);
            JSONArray ja = JSON.parseArray(list);
            if(jsonArray.size()!=0 && jsonArray.size()>0 ){
                for (int i = 0; i < jsonArray.size() ; i++) {
                    ZWHSubscribeBean e = JSON.parseObject(jsonArray.get(i).toString(),ZWHSubscribeBean.class);
                    if(e.code.equals(code)){
                        return true;
                    }
                }
                return false;
            }
        }

        return false;
    }


    /**
     * Returns the stored elements as strings with code appended, without writing anything back.
     * When the store holds bean objects as written above, each string is an object's JSON text
     * rather than a bare code.
     */
    public static List<String> addZWHSubscribe1(Context context,String code){
        String list = (String) SPUtils.get(context,"userZWHList","");
        List<String> zwhCodeList = new ArrayList<>();
        if(list!=null&&!list.equals("")){
            com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(list);
            if(jsonArray.size()!=0 && jsonArray.size()>0 ){
                for (int i = 0; i < jsonArray.size() ; i++) {
                    zwhCodeList.add(jsonArray.get(i).toString());
                }
            }
        }
        zwhCodeList.add(code);
        for (int i = 0; i < zwhCodeList.size(); i++) {
            com.alibaba.fastjson.JSONObject object1 = new com.alibaba.fastjson.JSONObject();
        }
        return zwhCodeList;
    }

    /**
     * 清空本地订阅列表
     * @param context
     */
    public static void clearUserZWHList(Context context){
        // Removes the key entirely. Later reads then get the default "" and report no
        // subscriptions.
        SPUtils.remove(context,"userZWHList");
    }


}
