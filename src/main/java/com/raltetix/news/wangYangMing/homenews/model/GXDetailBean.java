/*
 * Describes one node with a name, code, focus URL and a list of ZTChildListBean children.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

import java.util.List;

public class GXDetailBean extends BaseBean
{
    public String name;
    public String code;
    public List<ZTChildListBean> children;
    public String focusUrl;
}
