/*
 * Describes an expert. The name and picture come from Video, and this class adds the address and
 * introduction, both stored and returned as plain strings.
 */
package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * An expert: name (title), picture, address and introduction.
 */
public class Expert extends Video {

    /**
     * Null until set; the fields here add to the inherited ones and replace none of them.
     */
    private String zhuanjiasimpleAddress;
    private String zhuanjiasimpleDescription;

    public void setZhuanjiasimpleAddress(String zhuanjiasimpleAddress) {
        this.zhuanjiasimpleAddress = zhuanjiasimpleAddress;
    }

    public String getZhuanjiasimpleAddress() {
        return zhuanjiasimpleAddress;
    }

    public void setZhuanjiasimpleDescription(String zhuanjiasimpleDescription) {
        this.zhuanjiasimpleDescription = zhuanjiasimpleDescription;
    }

    public String getZhuanjiasimpleDescription() {
        return zhuanjiasimpleDescription;
    }

}
