package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * A story of 秀新闻, opened at its xiuxin_linkurl.
 */
public class Xiuxin extends Video {

    private String xiuxin_linkurl;

    public void setXiuxin_linkurl(String xiuxin_linkurl) {
        this.xiuxin_linkurl = xiuxin_linkurl;
    }

    public String getXiuxin_linkurl() {
        return xiuxin_linkurl;
    }

}
