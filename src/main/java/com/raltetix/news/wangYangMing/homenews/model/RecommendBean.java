/*
 * Groups recommended headline items with their rules; both lists start null.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

public class RecommendBean extends BaseBean
{
    
    public List<TouTiaoListBean> list;
    
    public List<RecommendRuleBean> rule;
}
