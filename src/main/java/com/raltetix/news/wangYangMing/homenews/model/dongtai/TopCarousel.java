/*
 * Describes one picture of the top carousel, adding a link and an image count to what Video
 * carries.
 */
package com.raltetix.news.wangYangMing.homenews.model.dongtai;

/**
 * A picture of the top carousel.
 */
public class TopCarousel extends Video {

    private String url;
    /**
     * The count is kept as a string, so it must be parsed before any arithmetic.
     */
    private String imageCount;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getImageCount() {
        return imageCount;
    }

}
