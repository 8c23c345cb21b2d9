/*
 * Callback that receives the position of a clicked adapter item.
 */
package com.raltetix.news.interfaces;

/**
 * @ Description  对应adapter中的click事件
 */

public interface ReWriteInterface {
    void clickEvent(int position);
}
