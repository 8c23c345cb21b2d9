package com.raltetix.news.https;

import com.raltetix.news.entrys.BaseJsonBean;

/**
 * Result callbacks for a request; ScanQrParsedResult reads result.object in onResponse.
 */
public interface
ResponseListener {
    /**
     *
     * 请求成功回调
     * @param result
     */
    void onResponse(BaseJsonBean result, int succResId);

    /**
     * 请求失败回调
     * @param result 请求的结果
     * @param error 错误信息
     */
    void onFailure(BaseJsonBean result, String error);

}
