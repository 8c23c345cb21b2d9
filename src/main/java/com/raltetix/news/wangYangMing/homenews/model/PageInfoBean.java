/*
 * Serializable paging state for a list: total and pinned counts, fixed and temporary page counts,
 * page size, paged count, temporary count and a last position. Each value sits behind a plain
 * getter and setter. It has the same seven counters as CommentPageInfoBean, but private and with
 * accessors, plus last_position.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import java.io.Serializable;

public class PageInfoBean implements Serializable
{
    
    private int total_count; //总数量
    
    private int top_count;//顶置
    
    private int fixed_page_count;//固定页面数
    
    private int count_per_page; //每页数量
    
    private int temp_page_count;//临时页面数
    
    private int paged_count;//分页数量
    
    private int temp_count;//临时佩工数量
    
    /**
     * The only field with no counterpart in CommentPageInfoBean.
     */
    private int last_position;
    
    public int getTotal_count()
    {
        return total_count;
    }
    
    /**
     * Setters store values as given with no range check, so zero or negative counts are kept.
     */
    public void setTotal_count(int total_count)
    {
        this.total_count = total_count;
    }
    
    public int getTop_count()
    {
        return top_count;
    }
    
    public void setTop_count(int top_count)
    {
        this.top_count = top_count;
    }
    
    public int getFixed_page_count()
    {
        return fixed_page_count;
    }
    
    public void setFixed_page_count(int fixed_page_count)
    {
        this.fixed_page_count = fixed_page_count;
    }
    
    public int getCount_per_page()
    {
        return count_per_page;
    }
    
    public void setCount_per_page(int count_per_page)
    {
        this.count_per_page = count_per_page;
    }
    
    public int getTemp_page_count()
    {
        return temp_page_count;
    }
    
    public void setTemp_page_count(int temp_page_count)
    {
        this.temp_page_count = temp_page_count;
    }
    
    public int getPaged_count()
    {
        return paged_count;
    }
    
    public void setPaged_count(int paged_count)
    {
        this.paged_count = paged_count;
    }
    
    public int getLast_position()
    {
        return last_position;
    }
    
    public void setLast_position(int last_position)
    {
        this.last_position = last_position;
    }
    
    public int getTemp_count()
    {
        return temp_count;
    }
    
    public void setTemp_count(int temp_count)
    {
        this.temp_count = temp_count;
    }
    
}
