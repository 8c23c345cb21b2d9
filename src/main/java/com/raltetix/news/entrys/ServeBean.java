package com.raltetix.news.entrys;

/**
 * One service entry: its name, icon and the link it opens.
 */
public class ServeBean extends BaseBean {

    public String name;

    public String icon;

    public String link;

}
