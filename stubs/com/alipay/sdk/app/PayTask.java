// Stand-in for Alipay's PayTask (com.alipay.sdk.app, not served here): billing is not rebuilt and stays in force, so
// every payment answers unpaid: resultStatus 6001 (the user left the payment) for an order, 4000 (the order could not
// be paid) for an empty order string. Nothing here can make a payment succeed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_CANCELLED = "6001";
    private static final String STATUS_FAILED = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String getVersion() {
        return "15.0.0-standin";
    }

    /** Blocks like the real call; answers {resultStatus, result, memo}, never paid. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            result.put("resultStatus", STATUS_FAILED);
            result.put("memo", "订单支付失败");
        } else {
            result.put("resultStatus", STATUS_CANCELLED);
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }

    /** The same answer as payV2, in the older string form. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }
}
