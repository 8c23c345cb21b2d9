/*
 * Holds one recommendation rule, identified only by its object type string.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class RecommendRuleBean extends BaseBean
{
    
    public String type;//对象类型
}
