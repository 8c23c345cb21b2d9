/*
 * Judges text as JSON in two steps: a cheap bracket check on the trimmed text, then a full
 * fastjson parse, where any parse failure means no.
 */
package com.raltetix.news.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/** Tells whether a text is a JSON object or array. */
public class ParseIsJsonUtil {

    public static boolean isJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String s = content.trim();
        // For example " [1,2] " passes this check after trimming, while "abc" is refused here
        // without being parsed.
        if (!(s.startsWith("{") && s.endsWith("}")) && !(s.startsWith("[") && s.endsWith("]"))) {
            return false;
        }
        try {
            JSON.parse(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
