// Stand-in for DSBridge's DWebView (not served here): a WebView through which page scripts call the @JavascriptInterface
// methods of Java objects registered by namespace. The page calls _dsbridge.call("ns.method", argsJson) with argsJson
// {"data": value, "_dscbstub": "callbackName"}; a method taking (Object) answers at once, a method taking
// (Object, CompletionHandler) answers through window[callbackName]. callHandler calls window._handleMessageFromNative.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Mimics a DWebView whose page calls arrive through the "_dsbridge" interface in handleCall, which
 * looks up the Java object registered for the namespace, picks an annotated method with
 * reflection, and either returns its JSON answer at once or hands a PageCompletionHandler that
 * later runs the page's callback on the main thread.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String TAG = "dsBridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Registers the object's @JavascriptInterface methods under the namespace (null means the default one). */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /** Calls a handler the page registered, with the given arguments. */
    public void callHandler(String method, Object[] args) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("callbackId", ++callId);
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + message + ")");
    }

    private void evaluate(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** Runs a call from the page; returns the JSON answer {code, data}. */
    String handleCall(String methodName, String argStr) {
        String namespace = "";
        int dot = methodName.lastIndexOf('.');
        if (dot >= 0) {
            namespace = methodName.substring(0, dot);
            methodName = methodName.substring(dot + 1);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                Log.e(TAG, "no Java object for namespace \"" + namespace + "\"");
                return ret.toString();
            }
            Object arg = null;
            String callback = null;
            if (argStr != null && argStr.length() > 0) {
                JSONObject args = new JSONObject(argStr);
                if (args.has("_dscbstub")) {
                    callback = args.getString("_dscbstub");
                }
                if (args.has("data")) {
                    arg = args.get("data");
                    if (arg == JSONObject.NULL) {
                        arg = null;
                    }
                }
            }
            // This stub picks the two-argument (Object, CompletionHandler) form only when the page
            // sent a callback name, unlike DSBridge, which tries that form first whatever the
            // arguments and falls back to the one-argument form.
            Method method = findMethod(target.getClass(), methodName, callback != null);
            if (method == null) {
                Log.e(TAG, "no @JavascriptInterface method \"" + methodName + "\" in namespace \"" + namespace + "\"");
                return ret.toString();
            }
            method.setAccessible(true);
            Object value;
            if (method.getParameterTypes().length == 2) {
                value = method.invoke(target, arg, new PageCompletionHandler(callback));
            } else {
                value = method.invoke(target, arg);
            }
            ret.put("code", 0);
            ret.put("data", value == null ? "" : value);
            return ret.toString();
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName, e);
            return ret.toString();
        }
    }

    private static Method findMethod(Class<?> cls, String name, boolean async) {
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(name) || method.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (async && types.length == 2 && types[0] == Object.class && types[1] == CompletionHandler.class) {
                return method;
            }
            if (!async && types.length == 1 && types[0] == Object.class) {
                return method;
            }
        }
        return null;
    }

    private class BridgeInterface {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return handleCall(methodName, argStr);
        }
    }

    private class PageCompletionHandler implements CompletionHandler<Object> {

        private final String callback;
        private boolean done;

        PageCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            answer(retValue, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            answer(value, false);
        }

        private void answer(Object value, boolean complete) {
            if (done || callback == null) {
                return;
            }
            done = complete;
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                Log.e(TAG, "answer " + callback, e);
                return;
            }
            String script = "try{" + callback + "(" + JSONObject.quote(ret.toString()) + ");"
                    + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
            evaluate(script);
        }
    }
}
