package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * The 动态 page; it has the shape of JsonRootBean.
 */
public class DongTaiBean extends JsonRootBean {

}
