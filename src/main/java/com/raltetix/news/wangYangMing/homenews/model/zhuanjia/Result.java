/*
 * Holds one page of expert hits plus the total hit count. total_count covers all hits, while
 * page_data holds only this page.
 */
package com.raltetix.news.wangYangMing.homenews.model.zhuanjia;

import java.util.List;

/**
 * One page of experts and the number of hits.
 */
public class Result {

    /**
     * A primitive, so it reads 0 when never set, and not null.
     */
    private int total_count;
    private List<Page_data> page_data;

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setPage_data(List<Page_data> page_data) {
        this.page_data = page_data;
    }

    public List<Page_data> getPage_data() {
        return page_data;
    }

}
