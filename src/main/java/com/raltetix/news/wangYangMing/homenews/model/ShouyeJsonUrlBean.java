/*
 * Carries the same five list URLs as HomeJsonUrlBean: all subjects, focus images, newest, hottest
 * and subject stories.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class ShouyeJsonUrlBean extends BaseBean
{
    /**
     * 总专题URL
     */
    public String subject_list;
    /**
     * 焦点图URL
     */
    public String focusList;
    /**
     * 最新、普通URL
     */
    public String newList;
    
    /**
     * 最热URL
     */
    public String hotList;
    /**
     * 专题列表URL
     */
    public String subject_story_list;
}
