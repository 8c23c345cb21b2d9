package com.raltetix.news.wangYangMing.apputils;

/**
 * The bucket directory that the static server keeps an item's comment and count files under:
 * the id without its last three characters (the id divided by 1000 for numeric ids), "0" for ids
 * of three characters or fewer. So "12345" is kept under "12/12345/" and "987" under "0/987/".
 */
public class CommentPathUtil {

    public static String getPath(String id) {
        if (id == null || id.length() <= 3) {
            return "0";
        }
        return id.substring(0, id.length() - 3);
    }
}
