package com.raltetix.news.xutilsmodel;

import org.xutils.http.annotation.HttpResponse;

/**
 * Result type of the app's xUtils calls: the response body as it came. toString() gives the body
 * text, which callers parse as the {code,msg,data} JSON envelope.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaiduResponse {

    private final String body;

    public BaiduResponse(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return body;
    }
}
