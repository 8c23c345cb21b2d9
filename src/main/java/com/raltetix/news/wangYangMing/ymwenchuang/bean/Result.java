/*
 * Plain holder for one product page's page_data list, which stays null until setPage_data is
 * called.
 */
package com.raltetix.news.wangYangMing.ymwenchuang.bean;

import java.util.List;

/**
 * One page of products.
 */
public class Result {

    private List<Page_data> page_data;

    public void setPage_data(List<Page_data> page_data) {
        this.page_data = page_data;
    }

    public List<Page_data> getPage_data() {
        return page_data;
    }

}
