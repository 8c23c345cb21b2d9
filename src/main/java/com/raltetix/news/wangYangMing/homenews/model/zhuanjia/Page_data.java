/*
 * Holds one expert row of a search result page: picture, page link, name and short description,
 * all stored as plain strings.
 */
package com.raltetix.news.wangYangMing.homenews.model.zhuanjia;

/**
 * One expert of the list.
 */
public class Page_data {

    /**
     * A reference to the expert's picture, used as given; nothing here turns it into a full
     * address.
     */
    private String titleImage;
    /**
     * The page opened for this expert. It is passed on unchanged and may be null.
     */
    private String htmlUrl;
    /**
     * Name and description are separate from the Expert bean's fields and use different field
     * names.
     */
    private String zhuanjia_simpleName;
    private String zhuanjia_simpleDescription;

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setZhuanjia_simpleName(String zhuanjia_simpleName) {
        this.zhuanjia_simpleName = zhuanjia_simpleName;
    }

    public String getZhuanjia_simpleName() {
        return zhuanjia_simpleName;
    }

    public void setZhuanjia_simpleDescription(String zhuanjia_simpleDescription) {
        this.zhuanjia_simpleDescription = zhuanjia_simpleDescription;
    }

    public String getZhuanjia_simpleDescription() {
        return zhuanjia_simpleDescription;
    }

}
