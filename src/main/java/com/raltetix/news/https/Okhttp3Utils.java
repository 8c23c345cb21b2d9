/*
 * Wraps one shared OkHttpClient (10-second timeouts, a logging network interceptor, and the socket
 * factory and hostname verifier from SSLSocketClient) and sends GET or form POST requests built
 * from BaseModel objects, handing results to ResponseListener or ResponsePageListener callbacks.
 * Each public method builds a Request and, when caching is asked for, loads a cached bean from a
 * file keyed by urlEnd or from a shared-preference key, sending its timestemp as
 * If-Modified-Since. It then passes the request to a private request method that enqueues it. On
 * HTTP 200 the JSON body is stored in the bean, written back to the cache and reported as success;
 * 304 reports the cached bean unchanged; other codes, non-JSON bodies and I/O errors go to the
 * failure callback. User-API calls unwrap a code/msg/data envelope, and results reach the listener
 * on the UI thread when the weakly held context is an Activity.
 */
package com.raltetix.news.https;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.entrys.BaseResultBean;
import com.raltetix.news.entrys.LoginResult;
import com.raltetix.news.httpModel.BaseModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ThirdLoginModel;
import com.raltetix.news.user.ThirdLoginBean;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.SSLSocketClient;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The constructor is public, so callers can also build their own instance with its own client, but
 * the helpers here always go through getInstance and getHttpClient.
 */
public class Okhttp3Utils {
    /**
     * Lazily created by getInstance and shared by every caller that uses the singleton.
     */
    private static Okhttp3Utils mInstance;
    /**
     * Assigned once in the constructor, so all calls made through one instance share its
     * connection pool and settings.
     */
    private final OkHttpClient mOkHttpClient;


    public Okhttp3Utils() {
        // Connect, read and write each time out after 10 seconds, and every call made through this
        // client gets the logging interceptor and the SSL settings from SSLSocketClient.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)          //设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)             //设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)             //设置写入超时时间
                .addNetworkInterceptor(new LogInterceptor())
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
    }

    /**
     * The null check is repeated inside the class lock so that two threads racing on the first
     * call don't both construct an instance; later calls skip the lock.
     */
    public static Okhttp3Utils getInstance() {
        if (mInstance == null) {
            synchronized (Okhttp3Utils.class) {
                if (mInstance == null) {
                    mInstance = new Okhttp3Utils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The constructor always assigns the field from build(), so this returns the client configured
     * there.
     */
    public OkHttpClient getHttpClient() {
        if (mOkHttpClient != null)
            return mOkHttpClient;
        else {
            mInstance = null;
            getInstance();
            return getHttpClient();
        }
    }
    /**
     * Builds a GET to the model's full URL. With isCacheModel it reads the file cached under
     * model.urlEnd, parses it as a BaseJsonBean and sends its timestemp as If-Modified-Since; that
     * same bean goes to request, so a 304 reply hands the listener the cached object with code 304
     * and no body is read.
     */
    public void get(@NonNull Context context, final BaseModel model,final boolean isCacheModel,final boolean isUserApi, final ResponseListener listener){
        // Held weakly so a pending call doesn't keep an Activity alive; once it is collected,
        // results are no longer delivered.
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        BaseJsonBean bean = null;
        Request.Builder builder = new Request.Builder().url(model.toStringAllUrl());
        builder.method("GET",null).addHeader("Content-Type","application/json");
        if (isCacheModel) {
            String str = FileHelper.readStringFromSDCardByUrlEnd(model.urlEnd);
            // Fixed fallback sent when there is no cache file or it parses to null, so a cached
            // request always carries an If-Modified-Since header.
            String timestamp = "1234567";
            if (!TextUtils.isEmpty(str)) {
                bean = JSON.parseObject(str, BaseJsonBean.class);
                if (bean != null){
                    timestamp = bean.timestemp;
                }
            }
            builder.addHeader("If-Modified-Since", timestamp);
        }
        // isUserApi picks between the code/msg/data envelope handling and storing the raw body
        // with caching.
        request(model, listener, weakReference, bean, isCacheModel, isUserApi, builder.build());
    }


    /**
     * Same flow as get, but the cache is read as a BasePageJsonBean and the page variant of
     * request parses the "page_data" array into a list.
     */
    public void getJson(@NonNull Context context, final BaseModel model,final boolean isCacheModel,final boolean isUserApi, final ResponsePageListener listener){
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        BasePageJsonBean bean = null;
        Request.Builder builder = new Request.Builder().url(model.toStringAllUrl());
        builder.method("GET",null).addHeader("Content-Type","application/json");
        if (isCacheModel) {
            String str = FileHelper.readStringFromSDCardByUrlEnd(model.urlEnd);
            String timestamp = "1234567";
            if (!TextUtils.isEmpty(str)) {
                bean = JSON.parseObject(str, BasePageJsonBean.class);
                if (bean != null){
                    timestamp = bean.timestemp;
                }
            }
            builder.addHeader("If-Modified-Since", timestamp);
        }
        request(model, listener, weakReference, bean, isCacheModel, isUserApi, builder.build());
    }

    /**
     * Sends a JSON body with token, story_id and data_type set to the number 4; the reply or
     * IOException is only written to the debug log under tag "aaa".
     */
    public void post(Context context, final CollectionStoryModel model, final ResponseListener listener){
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"token\":\"" + model.token+"\","+
                "\"story_id\":\"" + model.story_id +"\","+
                "\"data_type\":4\r\n"+
                "}");

        Request.Builder builder = new Request.Builder()
                .url(model.toStringAllUrl())
                .method("POST", body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Cookie","app_system_for_web=YOUR_SESSION_COOKIE");;
        Request request = builder.build();
        // enqueue returns at once; OkHttp runs both callbacks on its own worker thread.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("aaa",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("aaa",response.toString());
            }
        });
    }

    /**
     * Form POST whose fields come from the model by reflection, with the same cache and
     * If-Modified-Since handling as get.
     */
    public void post(@NonNull Context context, final BaseModel model,final boolean isCacheModel,final boolean isUserApi, final ResponseListener listener){
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        BaseJsonBean bean = null;
        FormBody.Builder formBody = new FormBody.Builder();

        // 子类模型的非空字符串字段作为表单参数
        if (!model.getClass().getSimpleName().equals(BaseModel.class.getSimpleName())) {
            Class c = model.getClass();
            Field fields[] = c.getDeclaredFields();
            for (Field f : fields) {
                try {
                    // Only non-null String values become form fields, so a subclass with
                    // code="abc" and an int page=2 sends just code=abc. Fields that reflection
                    // can't read throw IllegalAccessException, which is printed and skipped.
                    if (null != f.get(model) && f.get(model) instanceof String) {
                        formBody.add(f.getName(), (String) f.get(model));
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        RequestBody body = formBody.build();
        Request.Builder builder = new Request.Builder()
                .url(model.toStringAllUrl())
                .addHeader("Content-Type", "application/json");

        if (isCacheModel) {
            String str = FileHelper.readStringFromSDCardByUrlEnd(model.urlEnd);
            String timestamp = "1234567";
            if (!TextUtils.isEmpty(str)) {
                bean = JSON.parseObject(str, BaseJsonBean.class);
                if (bean != null){
                    timestamp = bean.timestemp;
                }
            }
            builder.addHeader("If-Modified-Since", timestamp);
        }
        // The same builder gets the form body here, so POST and the cache header travel together.
        request(model, listener, weakReference, bean, isCacheModel, isUserApi, builder.post(body).build());
    }

    /**
     * POST with the same cache and user-API handling as post, for a CollectionStoryModel.
     */
    public void postSuoyin(@NonNull Context context, final CollectionStoryModel model, final boolean isCacheModel, final boolean isUserApi,
                    final ResponseListener listener) {
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        BaseJsonBean bean = null;
        FormBody.Builder formBody = new FormBody.Builder();

        // Reads each readable non-null String field declared on the model's class into formBody,
        // as post does.
        if (!model.getClass().getSimpleName().equals(BaseModel.class.getSimpleName())) {
            Class c = model.getClass();
            Field fields[] = c.getDeclaredFields();
            for (Field f : fields) {
                try {
                    if (null != f.get(model) && f.get(model) instanceof String) {
                        formBody.add(f.getName(), (String) f.get(model));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // The body sent is built from token and story_id, with data_type as the string "4".
        RequestBody body = new FormBody.Builder()
                .add("token", model.token)
                .add("story_id", model.story_id)
                .add("data_type", "4")
                .build();
        Request.Builder builder = new Request.Builder()
                .url(model.toStringAllUrl())
                .addHeader("Content-Type", "application/json");
        if (isCacheModel) {
            String str = FileHelper.readStringFromSDCardByUrlEnd(model.urlEnd);
            String timestamp = "1234567";
            if (!TextUtils.isEmpty(str)) {
                bean = JSON.parseObject(str, BaseJsonBean.class);
                if (bean != null) {
                    timestamp = bean.timestemp;
                }
            }
            builder.addHeader("If-Modified-Since", timestamp);
        }
        request(model, listener, weakReference, bean, isCacheModel, isUserApi, builder.post(body).build());
    }

    /**
     * Enqueues the request and sorts the reply into success or failure for a ResponseListener. For
     * user-API calls it also answers access_denied by logging in again with the stored common or
     * third-party credentials.
     */
    private void request(final BaseModel model, final ResponseListener listener, final WeakReference<Context> weakReference, BaseJsonBean bean, final boolean isCacheModel, final boolean isUserApi, Request request) {
        // The cached bean is reused when there is one, so a 304 reply gives the listener the
        // cached object and timestemp. Otherwise an empty bean is filled from the reply.
        final BaseJsonBean finalBean = bean == null?new BaseJsonBean(): bean;
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // I/O failures pass the bean as the caller gave it, so the listener gets null when
                // nothing was cached. Delivery is on the UI thread for an Activity, on the OkHttp
                // thread for any other context, and skipped if the context has been collected.
                if (listener != null) {
                    Context context = weakReference.get();
                    if (context != null) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(bean, e.getMessage());
                                }
                            });
                        } else {
                            listener.onFailure(bean, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                boolean isSuccess = false;
                // Only 200 reads a body. 304 counts as success with finalBean unchanged, and any
                // other code reaches callback with isSuccess false, so a 500 reaches onFailure
                // with the message "500".
                if (response.code() == 200) {
                    // string() reads the whole body into memory, and it can be read only once per
                    // response.
                    String result = response.body().string();
                    // A 200 whose body is not JSON is reported with a fixed network-error message
                    // and ends the callback, so nothing is cached.
                    if (!ParseIsJsonUtil.isJson(result)) {

                        if (listener != null) {
                            Context context = weakReference.get();
                            if (context != null) {
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onFailure(bean, "网络不给力");
                                        }
                                    });
                                } else {
                                    listener.onFailure(bean, "网络不给力");
                                }
                            }
                        }
                        return;
                    }
                    // User APIs return an envelope whose code decides the outcome. This branch
                    // never writes the cache or reads Last-Modified.
                    if (isUserApi) {
                        //返回模板
                        BaseResultBean re = JSON.parseObject(result, BaseResultBean.class);
                        // If the body parses to null, the return below ends the callback without
                        // calling the listener.
                        if (re != null) {
                            // 如果验证用户成功
                            if ("success".equals(re.code)) {
                                if (re.data!=null) {
                                    finalBean.object = re.data;
                                }else {
                                    finalBean.object = result;
                                }
                                callback(response, true, listener, weakReference, finalBean);
                            // 如果出现token缺失
                            }else if("access_denied".equals(re.code)){
                                // 重新登录自动登录
                                final Context context = weakReference.get();
                                String TB_common_login = (String) SPUtils.get(context,"TB_common_login","");
                                String TB_third_login = (String) SPUtils.get(context,"TB_third_login","");
                                String TB_login_type = (String) SPUtils.get(context,"TB_login_type","");
                                // With no stored login type there is nothing to log in again with,
                                // so the failure goes straight to the caller.
                                if ( TB_login_type==null||TB_login_type.equals("") ) {
                                    failCallback(bean, re.msg, listener, weakReference);
                                }else if ( TB_login_type.equals("common") ) {
                                    // 使用普通登录重新登录
                                    final JSONObject jsonObject = JSON.parseObject(TB_common_login);
                                    LoginModel loginModel = new LoginModel();
                                    loginModel.code = jsonObject.getString("account");
                                    loginModel.password = jsonObject.getString("psw");
                                    Commrequest.login(context, loginModel, new ResponseListener() {
                                        @Override
                                        public void onResponse(BaseJsonBean loginBean, int code) {
                                            // The login reply's object is parsed twice: once as
                                            // LoginResult for the token, and once as raw JSON to
                                            // pull userinfo.userId for the "user_id" preference.
                                            LoginResult loginResult = JSON.parseObject(loginBean.object, LoginResult.class);
                                            int userId = JSON.parseObject(loginBean.object)
                                                    .getJSONObject("userinfo").getIntValue("userId");
                                            SPUtils.put(context, "user_id", String.valueOf(userId));
                                            SPUtils.put(context, "TB_login", loginBean.object);
                                            //存入登录信息
                                            JSONObject loginInfo = new JSONObject();
                                            loginInfo.put("account", jsonObject.getString("account"));
                                            loginInfo.put("psw", jsonObject.getString("psw"));

                                            SPUtils.put(context, "TB_login_type", "common");

                                            // Setting the token and login flag on BaseApp is what
                                            // lets later requests run as the user again.
                                            BaseApp.setToken(loginResult.token);
                                            BaseApp.setLogin(true);


                                            //订阅查询
                                            ZWHSubscribeUtil.getSubscribeListState(context);
                                            // Reached after a successful re-login; the caller
                                            // still gets the original access_denied msg as a
                                            // failure.
                                            failCallback(bean, re.msg, listener, weakReference);
                                        }

                                        @Override
                                        public void onFailure(BaseJsonBean loginBean, String errMsg) {
                                            failCallback(bean, re.msg, listener, weakReference);
                                        }
                                    });
                                }else if ( TB_login_type.equals("third") ) {
                                    //三方登录
                                    //获得三方登录模型
                                    final ThirdLoginBean thirdLoginBean = JSON.parseObject(TB_third_login, ThirdLoginBean.class);
                                    ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
                                    thirdLoginModel.bindType = thirdLoginBean.bindType;
                                    thirdLoginModel.bindValue = thirdLoginBean.bindValue;
                                    thirdLoginModel.nick = thirdLoginBean.nick;
                                    thirdLoginModel.img = thirdLoginBean.img;
                                    Commrequest.thirdLogin(context, thirdLoginModel, new ResponseListener() {
                                        @Override
                                        public void onResponse(BaseJsonBean loginBean, int code) {
                                            LoginResult loginResult = JSON.parseObject(loginBean.object, LoginResult.class);
                                            int userId = JSON.parseObject(loginBean.object)
                                                    .getJSONObject("userinfo").getIntValue("userId");
                                            SPUtils.put(context, "user_id", String.valueOf(userId));
                                            SPUtils.put(context, "TB_login", loginBean.object);
                                            //存入登录信息
                                            SPUtils.put(context, "TB_login_type", "third");
                                            // Writes the bean back so the "TB_third_login"
                                            // preference stays in step with the login just made.
                                            String toJSONString = JSONObject.toJSONString(thirdLoginBean);
                                            SPUtils.put(context, "TB_third_login", toJSONString);

                                            BaseApp.setToken(loginResult.token);
                                            BaseApp.setLogin(true);

                                            //订阅查询
                                            ZWHSubscribeUtil.getSubscribeListState(context);
                                            failCallback(bean, re.msg, listener, weakReference);
                                        }

                                        @Override
                                        public void onFailure(BaseJsonBean loginBean, String errMsg) {
                                            failCallback(bean, re.msg, listener, weakReference);
                                        }
                                    });
                                }

                            }else {
                                // Any code other than success or access_denied is a failure
                                // carrying the server's msg.
                                failCallback(bean, re.msg, listener, weakReference);
                            }
                        }
                        return;
                    }
                    System.out.print(String.valueOf(response.code()));
                    // Last-Modified is kept (empty when the header is absent) and comes back as
                    // If-Modified-Since on the next cached call for this urlEnd.
                    finalBean.timestemp = response.header("Last-Modified", "");
                    finalBean.object = result;
                    System.out.print(finalBean.timestemp);
                    // The whole bean, timestemp and raw body, is serialized to JSON and stored
                    // under urlEnd, in the form get and post parse back.
                    if (isCacheModel) {
                        FileHelper.writeConfigToSDCard(model.urlEnd, JSON.toJSONString(finalBean));
                    }
                    isSuccess = true;
                } else if (response.code() == 304) {
                    isSuccess = true;
                }
                response.body().close();
                // The listener gets the HTTP code, 200 or 304, next to the bean, and can tell
                // fresh data from cached data by it.
                callback(response, isSuccess, listener, weakReference, finalBean);
            }
        });
    }

    /**
     * Page variant of request: no user-API branch. A 200 must hold a "page_data" array, which is
     * turned into RecycleCommentNewsBean items, cached and reported.
     */
    private void request(final BaseModel model, final ResponsePageListener listener
            , final WeakReference<Context> weakReference, BasePageJsonBean bean
            , final boolean isCacheModel, final boolean isUserApi, Request request) {
        final BasePageJsonBean finalBean = bean == null ? new BasePageJsonBean() : bean;

        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (listener != null) {
                    Context context = weakReference.get();
                    if (context != null) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(bean, e.getMessage());
                                }
                            });
                        } else {
                            listener.onFailure(bean, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                boolean isSuccess = false;
                if (response.code() == 200) {
                    String result = response.body().string();
                    if (!ParseIsJsonUtil.isJson(result)) {
                        if (listener != null) {
                            // These page failures pass finalBean, so the listener gets the cached
                            // bean or an empty one rather than null.
                            failCallPageback(finalBean, "网络不给力", listener, weakReference);
                        }
                        return;
                    }
                    System.out.print(String.valueOf(response.code()));
                    finalBean.timestemp = response.header("Last-Modified", "");
                    // A JSON reply without a "page_data" array is treated as a failure with the
                    // same fixed message, and nothing is cached.
                    JSONObject json = JSON.parseObject(result);
                    JSONArray jsonArray = json.getJSONArray("page_data");
                    if (jsonArray == null) {
                        if (listener != null) {
                            failCallPageback(finalBean, "网络不给力", listener, weakReference);
                        }
                        return;
                    }
                    String jsonArrayString = jsonArray.toJSONString();
                    // The array is written back to a string and parsed again as a typed list so
                    // that each element becomes a RecycleCommentNewsBean.
                    List<RecycleCommentNewsBean> recycleCommentList = JSONArray.parseArray(jsonArrayString, RecycleCommentNewsBean.class);
                    finalBean.page_data = recycleCommentList;
                    System.out.print(finalBean.timestemp);
                    if (isCacheModel) {
                        FileHelper.writeConfigToSDCard(model.urlEnd, JSON.toJSONString(finalBean));
                    }
                    isSuccess = true;
                } else if (response.code() == 304) {
                    isSuccess = true;
                }
                response.body().close();
                callPageback(response, isSuccess, listener, weakReference, finalBean);
            }
        });
    }

    /**
     * Delivers the outcome to a ResponseListener. Success goes to onResponse with the bean and
     * HTTP code; failure goes through failCallback with the code as text. Nothing happens when the
     * listener is null or the context has been collected.
     */
    private void callback(final Response response, final boolean isSuccess, final ResponseListener listener, final WeakReference<Context> weakReference, final BaseJsonBean finalBean) {

        if (listener != null) {
            if (isSuccess) {
                Context context = weakReference.get();
                if (context != null) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(finalBean, response.code());
                            }
                        });
                    } else {
                        listener.onResponse(finalBean, response.code());
                    }
                }
            } else {
                failCallback(finalBean, response.code()+"", listener, weakReference);
            }
        }
    }

    /**
     * Same delivery as callback, for ResponsePageListener and BasePageJsonBean.
     */
    private void callPageback(final Response response, final boolean isSuccess, final ResponsePageListener listener, final WeakReference<Context> weakReference, final BasePageJsonBean finalBean) {
        if (listener != null) {
            if (isSuccess) {
                Context context = weakReference.get();
                if (context != null) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(finalBean, response.code());
                            }
                        });
                    } else {
                        listener.onResponse(finalBean, response.code());
                    }
                }
            } else {
                failCallPageback(finalBean, response.code()+"", listener, weakReference);
            }
        }
    }

    /**
     * Every caller checks the listener for null before calling this. On an Activity the call is
     * posted to its UI thread, for any other context it runs on the calling thread, and it is
     * dropped once the context is gone.
     */
    private void failCallPageback(final BasePageJsonBean finalBean, final String errmessage, final ResponsePageListener listener, final WeakReference<Context> weakReference) {
        Context context = weakReference.get();
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(finalBean, errmessage);
                    }
                });
            } else {
                listener.onFailure(finalBean, errmessage);
            }
        }
    }

    /**
     * Same delivery as failCallPageback, for ResponseListener; unlike callback it does not check
     * the listener for null itself.
     */
    private void failCallback(final BaseJsonBean finalBean, final String errmessage, final ResponseListener listener, final WeakReference<Context> weakReference) {
        Context context = weakReference.get();
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(finalBean, errmessage);
                    }
                });
            } else {
                listener.onFailure(finalBean, errmessage);
            }
        }
    }

    /**
     * Form POST like the five-argument post, with an extra isNeedShare flag passed on to the
     * eight-argument request.
     */
    public void post(@NonNull Context context, final BaseModel model,final boolean isCacheModel,final boolean isNeedShare,final boolean isUserApi, final ResponseListener listener){
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        BaseJsonBean bean = null;
        FormBody.Builder formBody = new FormBody.Builder();

        // Same field rule as the other post: only readable non-null String fields declared on the
        // subclass are sent, and a plain BaseModel sends an empty form.
        if (!model.getClass().getSimpleName().equals(BaseModel.class.getSimpleName())) {
            Class c = model.getClass();
            Field fields[] = c.getDeclaredFields();
                for (Field f : fields) {
                    try {
                        if(null==f.get(model)){
                            continue;
                        }
                        if (f.get(model) instanceof String){
                            formBody.add(f.getName(), (String) f.get(model));
                        }else {
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
        }

        RequestBody body = formBody.build();
        Request.Builder builder = new Request.Builder()
                .url(model.toStringAllUrl())
                .addHeader("Content-Type", "application/json");

        if (isCacheModel) {
            String str = FileHelper.readStringFromSDCardByUrlEnd(model.urlEnd);
            String timestamp = "1234567";
            if (!TextUtils.isEmpty(str)) {
                bean = JSON.parseObject(str, BaseJsonBean.class);
                if (bean != null){
                    timestamp = bean.timestemp;
                }
            }
            builder.addHeader("If-Modified-Since", timestamp);
        }
        request(model, listener, weakReference, bean, isCacheModel, isNeedShare, isUserApi, builder.post(body).build());
    }

    /**
     * Same as the seven-argument request except as follows. On user-API success it stores data
     * even when that is null. access_denied is reported as a plain failure without logging in
     * again. With isNeedShare, a 200 also writes a preference.
     */
    private void request(final BaseModel model,final ResponseListener listener, final WeakReference<Context> weakReference, BaseJsonBean bean, final boolean isCacheModel, final boolean isNeedShare, final boolean isUserApi, Request request) {
        final BaseJsonBean finalBean = bean == null?new BaseJsonBean():bean;
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (listener != null) {
                    Context context = weakReference.get();
                    if (context != null) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(bean, e.getMessage());
                                }
                            });
                        } else {
                            listener.onFailure(bean, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                boolean isSuccess = false;
                if (response.code() == 200) {
                    String result = response.body().string();
                    if (!ParseIsJsonUtil.isJson(result)) {
                        if (listener != null) {
                            failCallback(bean, "网络不给力", listener, weakReference);
                        }
                        return;
                    }
                    if (isUserApi) {
                        BaseResultBean re = JSON.parseObject(result, BaseResultBean.class);
                        if (re != null) {
                            if ("success".equals(re.code)) {
                                // Unlike the seven-argument request, there is no fallback to the
                                // whole body here, so a success envelope without data leaves
                                // object null.
                                finalBean.object = re.data;
                                callback(response, true, listener, weakReference, finalBean);
                            }else if("access_denied".equals(re.code)){
                                failCallback(bean, re.msg, listener, weakReference);

                            }else {
                                failCallback(bean, re.msg, listener, weakReference);
                            }
                        }
                        return;
                    }
                    System.out.print(String.valueOf(response.code()));
                    finalBean.timestemp = response.header("Last-Modified", "");
                    finalBean.object = result;
                    System.out.print(finalBean.timestemp);
                    if (isCacheModel) {
                        FileHelper.writeConfigToSDCard(model.urlEnd, JSON.toJSONString(finalBean));
                    }
                    // On a cached or uncached 200, an empty string is written under the literal
                    // preference key "model.urlEnd", and only when the live context is an
                    // Activity.
                    if (isNeedShare) {
                        Context context = weakReference.get();
                        if (context != null) {
                            if (context instanceof Activity) {
                                SPUtils.put(context,"model.urlEnd", "");
                            }
                        }
                    }
                    isSuccess = true;
                } else if (response.code() == 304) {
                    isSuccess = true;
                }
                response.body().close();
                callback(response, isSuccess, listener, weakReference, finalBean);
            }
        });
    }

    /**
     * GET whose cache lives in shared preferences under sharePreKey instead of a file. The stored
     * JSON is parsed as a BaseJsonBean, and its timestemp drives If-Modified-Since as in get.
     */
    public void fromShareGet(@NonNull Context context, final BaseModel model, final boolean isCacheModel, final boolean isUserApi, final String sharePreKey, final ResponseListener listener){
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        BaseJsonBean bean = null;
        Request.Builder builder = new Request.Builder().url(model.toStringAllUrl());
        builder.method("GET",null).addHeader("Content-Type","application/json");
        if (isCacheModel) {
            String str = (String) SPUtils.get(context,sharePreKey, "");
            String timestamp = "1234567";
            if (!TextUtils.isEmpty(str)) {
                bean = JSON.parseObject(str, BaseJsonBean.class);
                if (bean != null){
                    timestamp = bean.timestemp;
                }
            }
            builder.addHeader("If-Modified-Since", timestamp);
        }
        requestFromShare(model, listener, weakReference, bean, isCacheModel, isUserApi,sharePreKey 
                , builder.build());
    }

    /**
     * Same steps as fromShareGet, but it sends the request through requestLifeFromShare.
     */
    public void fromShareGetLife(@NonNull Context context, final BaseModel model, final boolean isCacheModel, final boolean isUserApi, final String sharePreKey, final ResponseListener listener){
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        BaseJsonBean bean = null;
        Request.Builder builder = new Request.Builder().url(model.toStringAllUrl());
        builder.method("GET",null).addHeader("Content-Type","application/json");
        if (isCacheModel) {
            String str = (String) SPUtils.get(context,sharePreKey, "");
            String timestamp = "1234567";
            if (!TextUtils.isEmpty(str)) {
                bean = JSON.parseObject(str, BaseJsonBean.class);
                if (bean != null){
                    timestamp = bean.timestemp;
                }
            }
            builder.addHeader("If-Modified-Since", timestamp);
        }
        requestLifeFromShare(model, listener, weakReference, bean, isCacheModel, isUserApi,sharePreKey
                , builder.build());
    }

    /**
     * Handles the reply like the user-API branch of the eight-argument request, but with no
     * re-login and no share flag. A 200 with caching stores the bean in both the urlEnd file and
     * the sharePreKey preference, so either one can serve the next If-Modified-Since.
     */
    private void requestFromShare(final BaseModel model, final ResponseListener listener, final WeakReference<Context> weakReference, BaseJsonBean bean, final boolean isCacheModel, final boolean isUserApi, final String sharePreKey, Request request) {
        final BaseJsonBean finalBean = bean == null?new BaseJsonBean():bean;
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (listener != null) {
                    Context context = weakReference.get();
                    if (context != null) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(bean, e.getMessage());
                                }
                            });
                        } else {
                            listener.onFailure(bean, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                boolean isSuccess = false;
                if (response.code() == 200) {
                    String result = response.body().string();
                    if (!ParseIsJsonUtil.isJson(result)) {
                        if (listener != null) {
                            failCallback(bean, "网络不给力", listener, weakReference);
                        }
                        return;
                    }
                    if (isUserApi) {
                        BaseResultBean re = JSON.parseObject(result, BaseResultBean.class);
                        if (re != null) {
                            if ("success".equals(re.code)) {
                                finalBean.object = re.data;
                                callback(response, true, listener, weakReference, finalBean);
                            }else if("access_denied".equals(re.code)){
                                failCallback(bean, re.msg, listener, weakReference);

                            }else {
                                failCallback(bean, re.msg, listener, weakReference);
                            }
                        }
                        return;
                    }
                    System.out.print(String.valueOf(response.code()));
                    finalBean.timestemp = response.header("Last-Modified", "");
                    finalBean.object = result;
                    System.out.print(finalBean.timestemp);
                    if (isCacheModel) {
                        FileHelper.writeConfigToSDCard(model.urlEnd, JSON.toJSONString(finalBean));
                        // This preference copy is what fromShareGet reads back on its next call
                        // with the same key.
                        SPUtils.put(weakReference.get(),sharePreKey, JSON.toJSONString(finalBean));
                    }
                    isSuccess = true;
                } else if (response.code() == 304) {
                    isSuccess = true;
                }
                response.body().close();
                callback(response, isSuccess, listener, weakReference, finalBean);
            }
        });
    }

    /**
     * Runs the same steps as requestFromShare, including writing the file and the sharePreKey
     * preference on a cached 200.
     */
    private void requestLifeFromShare(final BaseModel model, final ResponseListener listener, final WeakReference<Context> weakReference, BaseJsonBean bean, final boolean isCacheModel, final boolean isUserApi, final String sharePreKey, Request request) {
        final BaseJsonBean finalBean = bean == null?new BaseJsonBean():bean;
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (listener != null) {
                    Context context = weakReference.get();
                    if (context != null) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure(bean, e.getMessage());
                                }
                            });
                        } else {
                            listener.onFailure(bean, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                boolean isSuccess = false;
                if (response.code() == 200) {
                    String result = response.body().string();
                    if (!ParseIsJsonUtil.isJson(result)) {
                        if (listener != null) {
                            failCallback(bean, "网络不给力", listener, weakReference);
                        }
                        return;
                    }
                    if (isUserApi) {
                        BaseResultBean re = JSON.parseObject(result, BaseResultBean.class);
                        if (re != null) {
                            if ("success".equals(re.code)) {
                                finalBean.object = re.data;
                                callback(response, true, listener, weakReference, finalBean);
                            }else if("access_denied".equals(re.code)){
                                failCallback(bean, re.msg, listener, weakReference);

                            }else {
                                failCallback(bean, re.msg, listener, weakReference);
                            }
                        }
                        return;
                    }
                    System.out.print(String.valueOf(response.code()));
                    finalBean.timestemp = response.header("Last-Modified", "");
                    finalBean.object = result;
                    System.out.print(finalBean.timestemp);
                    if (isCacheModel) {
                        FileHelper.writeConfigToSDCard(model.urlEnd, JSON.toJSONString(finalBean));
                        // Keeps the sharePreKey copy current for the next fromShareGetLife call.
                        SPUtils.put(weakReference.get(),sharePreKey, JSON.toJSONString(finalBean));
                    }
                    isSuccess = true;
                } else if (response.code() == 304) {
                    isSuccess = true;
                }
                response.body().close();
                callback(response, isSuccess, listener, weakReference, finalBean);
            }
        });
    }
}
