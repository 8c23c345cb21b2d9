package com.raltetix.news.https;

import com.raltetix.news.entrys.BasePageJsonBean;

/**
 * Same callbacks as ResponseListener, but the result carries a BasePageJsonBean.
 */
public interface ResponsePageListener {
    /**
     *
     * 请求成功回调
     * @param result
     */
    void onResponse(BasePageJsonBean result, int succResId);

    /**
     * 请求失败回调
     * @param result 请求的结果
     * @param error 错误信息
     */
    void onFailure(BasePageJsonBean result, String error);

}
