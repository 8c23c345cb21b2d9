/*
 * Holds one gallery picture's address, title and description in private fields behind plain
 * getters and setters, with no checks. It is Serializable, so it can be passed through standard
 * Java serialization, such as Intent extras.
 */
package com.raltetix.news.widget.photoview;

import java.io.Serializable;

/**
 * One picture of a gallery, with its title and description.
 */
public class PhotoImageBean implements Serializable {

    private String url;
    private String title;
    private String description;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

}
