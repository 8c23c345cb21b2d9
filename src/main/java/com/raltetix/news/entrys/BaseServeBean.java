package com.raltetix.news.entrys;

/**
 * A row of the service list; on its own it is the header of a block, named by key.
 */
public class BaseServeBean extends BaseBean {

    public String key;

    public BaseServeBean(String key) {
        this.key = key;
    }

}
