/*
 * Shows native features to JavaScript in a WebView through @JavascriptInterface methods, and sends
 * each result back to the page through a dsbridge CompletionHandler. Each bridge method creates a
 * WebViewJsApiResult, checks its JSON argument, and answers with outFail or outSuccess. Work that
 * reads the WebView or calls into the host is posted with runOnUiThread. Payment, order-id and
 * pull-down effects are passed on to the WebViewApiHandle the host supplies. The constructor
 * registers the instance on the default EventBus, so payment outcome events reach the handler
 * remembered from the last dopay call. A per-URL back flag is stored by the bridge and read
 * through the no-argument shouldBackDirect.
 */
package com.raltetix.news.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raltetix.news.messageevent.MessageEvent;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WebViewJsApi {
    Activity activity;
    WebView webView;
    WebViewApiHandle webViewApiHandle;
    /**
     * 记录每个网页的 是否直接 返回 页面 而不是返回 按网页间
     */
    private Map<String,Boolean> shouldBackDirectMap=new HashMap<>();
    /**
     * Handler from the most recent dopay call, reused by the event subscriber so the page that
     * started a payment gets its outcome; it is null until dopay has run once.
     */
    private CompletionHandler<JSONObject> handler;
    public WebViewJsApi(Activity activity, WebView webView,WebViewApiHandle webViewApiHandle) {
        this.activity = activity;
        this.webView = webView;
        this.webViewApiHandle=webViewApiHandle;
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private String failMes;
    /**
     * Runs on the main thread for every MessageEvent on the default bus. payFail hands its message
     * to dopay, which reports a message without the text orderId as a failure carrying that text.
     * paySuccess passes null, which dopay reports as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(MessageEvent messageEvent) throws JSONException {
        if (messageEvent.getType().equals("payFail")){
            Log.d("sss","sadasd");
            dopay(messageEvent.getMsg(),handler);
            EventBus.getDefault().unregister(activity);
        }else if(messageEvent.getType().equals("paySuccess")){
            Log.d("sss","sadasd");
            dopay(null,handler);
            EventBus.getDefault().unregister(activity);
        }
    }

    /**
     * 调用客户端支付
     */
    @JavascriptInterface
    public void dopay(Object obj, final CompletionHandler<JSONObject> handler){
        // The handler is stored before anything else. A null obj means success. An obj whose text
        // contains orderId is read as a JSONObject and its orderId goes to the host with no reply
        // yet, so a later payment event sends the reply. Any other obj fails with its string form.
        // For example, {"orderId":"A1"} calls setOrderId("A1") and leaves the page waiting.
        this.handler=handler;
            final WebViewJsApiResult jsApiResult = new WebViewJsApiResult();
            try {
                if (obj==null){
                    jsApiResult.outSuccess(handler, "支付成功");
                    return;
                }
                if (obj.toString().contains("orderId")) {
                    String orderId=((JSONObject) obj).getString("orderId") ;
                    webViewApiHandle.setOrderId(orderId);
                }else {
                    jsApiResult.outFail(handler, obj.toString());
                }
            } catch (JSONException e) {
                jsApiResult.outFail(handler, e.getMessage());
            }
    }

    /**
     * 支付结束后台回调
     */
    @JavascriptInterface
    public void payEndCallback(Object obj){
        /**
         * obj = {"orderId":"xxxxxx"}
         */
        Log.d("aaa",obj.toString());
        // getString throws JSONException when orderId is absent, so paySuccess runs only when the
        // key is present; the value itself is not used.
        JSONObject object= (JSONObject) obj;
        try {
            object.getString("orderId");
            webViewApiHandle.paySuccess();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects {"opts":[{"title":...},...]}. Titles become menu items in array order, so the tapped
     * index maps straight back to the same opts element, which is returned whole. For example,
     * opts [{title:"A",id:1},{title:"B",id:2}] shows A and B, and tapping B returns
     * {title:"B",id:2}.
     */
    @JavascriptInterface
    public void openOptDialog(Object params, final CompletionHandler<JSONObject> handler) {
        final WebViewJsApiResult jsApiResult = new WebViewJsApiResult();
        try {
            JSONObject p = (JSONObject) params;
            if (p == null) {
                jsApiResult.outFail(handler, "params为空");
                return;
            }
            if (!p.has("opts")) {
                jsApiResult.outFail(handler, "opts为空");
                return;
            }
            final JSONArray opt = p.getJSONArray("opts");
            final String[] items = new String[opt.length()];
            // Any entry without a title throws here, is caught below and answered as a failure,
            // and no dialog is shown.
            for (int i = 0; i < opt.length(); i++) {
                items[i] = opt.getJSONObject(i).getString("title");
            }
            // Bridge calls arrive on a WebView background thread, so the dialog is built on the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            new QMUIDialog.MenuDialogBuilder(activity)
                    .addItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Both branches dismiss, so the menu closes whether or not the
                                // reply succeeds.
                                jsApiResult.outSuccess(handler, opt.getJSONObject(which));
                                dialog.dismiss();
                            } catch (Exception e) {
                                jsApiResult.outFail(handler, e.getMessage());
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
                }
            });


        } catch (Exception e) {
            jsApiResult.outFail(handler, e.getMessage());
        }

    }

    /**
     * Saves the page's shouldBackDirect flag under the WebView's current URL. getUrl is read
     * inside runOnUiThread because WebView methods belong on the UI thread. The same params object
     * is sent back as the success result.
     */
    @JavascriptInterface
    public void shouldBackDirect(Object params, final CompletionHandler<JSONObject> handler) {
        final WebViewJsApiResult jsApiResult = new WebViewJsApiResult();
        try {
            final JSONObject p = (JSONObject) params;
            if (p == null) {
                jsApiResult.outFail(handler, "params为空");
                return;
            }
            if (!p.has("shouldBackDirect")) {
                jsApiResult.outFail(handler, "opts为空");
                return;
            }
            final boolean shouldBack=p.getBoolean("shouldBackDirect");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shouldBackDirectMap.put(webView.getUrl(),shouldBack);
                    jsApiResult.outSuccess(handler,p);
                }
            });
        } catch (Exception e) {
            jsApiResult.outFail(handler, e.getMessage());
        }

    }
    /**
     * Passes the pullDownAble flag to the host on the UI thread, then sends the same params back
     * as the success result; a missing key is answered as a failure before any UI work.
     */
    @JavascriptInterface
    public void setPullDownAble(Object params, final CompletionHandler<JSONObject> handler) {
        final WebViewJsApiResult jsApiResult = new WebViewJsApiResult();
        try {
            final JSONObject p = (JSONObject) params;
            if (p == null) {
                jsApiResult.outFail(handler, "params为空");
                return;
            }
            if (!p.has("pullDownAble")) {
                jsApiResult.outFail(handler, "opts为空");
                return;
            }
            final boolean pullDownAble=p.getBoolean("pullDownAble");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewApiHandle.setPullDownAble(pullDownAble);
                    jsApiResult.outSuccess(handler,p);
                }
            });
        } catch (Exception e) {
            jsApiResult.outFail(handler, e.getMessage());
        }

    }

    /**
     * Looks up the flag for the URL shown now; a URL that never set one gives false. For example,
     * after page u sends {shouldBackDirect:true}, this returns true while u is loaded and false on
     * a page that never set the flag.
     */
    public boolean shouldBackDirect(){
        return shouldBackDirectMap.get(webView.getUrl())==null?false:shouldBackDirectMap.get(webView.getUrl());
    }

    /**
     * Implemented by the host. setPullDownAble is called on the UI thread; the other two run on
     * whatever thread delivered the bridge call or event.
     */
    public interface WebViewApiHandle{

        //后台回传信息
        void paySuccess();
        // 下拉加载开启
        void setPullDownAble(boolean pullDownAble);

        /**
         * Receives the orderId read from a dopay argument.
         */
        void setOrderId(String orderId);
    }
}
