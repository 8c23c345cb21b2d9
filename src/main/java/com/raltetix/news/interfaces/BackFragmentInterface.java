package com.raltetix.news.interfaces;

/**
 * @ Description  fragment 的返回事件处理接口
 */

public interface BackFragmentInterface {
    /**
     * Fragment back-event hook; the boolean result is for the hosting activity to act on.
     */
    boolean onBackPressed();
}
