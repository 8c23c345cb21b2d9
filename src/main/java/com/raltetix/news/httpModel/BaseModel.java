package com.raltetix.news.httpModel;

/**
 * A request: the base URL and the path after it. Subclasses declare the form fields they post;
 * Okhttp3Utils posts only the public String fields a subclass declares itself.
 */
public class BaseModel {

    public String urlPrefix;

    public String urlEnd;

    public String toStringAllUrl() {
        return urlPrefix + urlEnd;
    }

}
