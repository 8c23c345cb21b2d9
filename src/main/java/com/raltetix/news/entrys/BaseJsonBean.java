package com.raltetix.news.entrys;

/**
 * What a request hands to its listener: the body (or the reply's data) as text, and the
 * Last-Modified time it was served with. Cached as JSON by Okhttp3Utils.
 */
public class BaseJsonBean extends BaseBean {

    public String object;

    public String timestemp;

}
