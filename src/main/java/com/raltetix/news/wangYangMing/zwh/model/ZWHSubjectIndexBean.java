package com.raltetix.news.wangYangMing.zwh.model;

import java.util.List;

/**
 * A subject of the subject index, with its child subjects.
 */
public class ZWHSubjectIndexBean {

    public String code;
    public String name;
    public String description;
    public String icon;
    public List<ZWHChildBean> children;

}
