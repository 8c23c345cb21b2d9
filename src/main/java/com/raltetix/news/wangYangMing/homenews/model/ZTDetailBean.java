package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import java.util.List;

/**
 * The head of a topic page and its child subjects.
 */
public class ZTDetailBean extends BaseBean {

    public String name;
    public String head_bg;
    public String description;
    public List<ZTChildListBean> children;

}
