/*
 * Holds a comment list's paging counters as public int fields, each zero until assigned.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

public class CommentPageInfoBean extends BaseBean
{
    public int total_count;//总数量
    public int top_count;
    public int fixed_page_count;//固定比例页数
    public int count_per_page;
    public int temp_page_count;//临时比例页数
    public int paged_count;
    public int temp_count;
}
