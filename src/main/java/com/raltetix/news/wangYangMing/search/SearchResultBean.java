package com.raltetix.news.wangYangMing.search;

/**
 * A reply of the app search: code "success", the scroll id and the first page of hits.
 */
public class SearchResultBean {

    public String code;
    public DataBean data;

    public static class DataBean {

        public String sid;
        public ResultBean2 result;

    }

}
