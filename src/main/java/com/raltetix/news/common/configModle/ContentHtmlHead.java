/*
 * Two public strings, head and footer, for detail page markup.
 */
package com.raltetix.news.common.configModle;

import com.raltetix.news.entrys.BaseBean;

/**
 * @Description:详情页面样式
 */

public class ContentHtmlHead extends BaseBean {
    public String head;
    public String footer;
}
