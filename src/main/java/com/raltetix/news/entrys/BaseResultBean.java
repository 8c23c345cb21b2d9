package com.raltetix.news.entrys;

/**
 * The envelope of a user API reply: {code, msg, data}. data is kept as its JSON text.
 */
public class BaseResultBean extends BaseBean {

    public String code;

    public String msg;

    public String data;

}
