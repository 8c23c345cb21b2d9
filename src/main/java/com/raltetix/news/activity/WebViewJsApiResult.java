/*
 * Wraps each answer to a JavaScript bridge call in one JSON object and hands it to that call's
 * CompletionHandler, e.g. outFail(h, "timeout") completes with {"code":"fail","msg":"timeout"}.
 */
package com.raltetix.news.activity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Answers a DSBridge call of WebViewJsApi with {code, msg} or {code, data}: code "success" or
 * "fail".
 */
public class WebViewJsApiResult {

    public void outSuccess(CompletionHandler<JSONObject> handler, String msg) {
        handler.complete(result("success", "msg", msg));
    }

    public void outSuccess(CompletionHandler<JSONObject> handler, JSONObject data) {
        handler.complete(result("success", "data", data));
    }

    public void outFail(CompletionHandler<JSONObject> handler, String msg) {
        handler.complete(result("fail", "msg", msg));
    }

    private JSONObject result(String code, String key, Object value) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            // org.json removes the key when the value is null, so a null msg or data yields just
            // {"code": ...}. The keys are fixed strings here.
            result.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
