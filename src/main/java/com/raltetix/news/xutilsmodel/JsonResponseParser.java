package com.raltetix.news.xutilsmodel;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * xUtils parser for BaiduResponse: wraps the body text in one BaiduResponse, or in a list of one
 * when the callback asks for List&lt;BaiduResponse&gt;.
 */
public class JsonResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        BaiduResponse response = new BaiduResponse(result);
        boolean isList = List.class.equals(resultClass)
                || (resultType instanceof ParameterizedType
                && List.class.equals(((ParameterizedType) resultType).getRawType()));
        if (isList) {
            List<BaiduResponse> list = new ArrayList<>();
            list.add(response);
            return list;
        }
        return response;
    }
}
