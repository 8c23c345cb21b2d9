package com.raltetix.news.wangYangMing.apputils;

import java.util.regex.Pattern;

/**
 * String helpers for the relative paths of the static server, version strings and account
 * input.
 */
public class StringUrlUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Drops the leading "/" of a relative path, so that it can be joined to a base URL that ends
     * with "/". null stays null.
     */
    public static String checkSeparator(String path) {
        if (path == null) {
            return null;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * The directory part of a path, without the trailing "/": "a/b/c.json" gives "a/b".
     */
    public static String getFilePath(String path) {
        if (path == null) {
            return null;
        }
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    /**
     * The last segment of a path: "a/b/c.json" gives "c.json".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The parent of a directory: "a/b" gives "a".
     */
    public static String getUpFilePath(String dirPath) {
        return getFilePath(dirPath);
    }

    /**
     * One term of a search query: "key:value".
     */
    public static String getFormatString(String key, String value) {
        return key + ":" + value;
    }

    /**
     * The digits of a version string read as one number: "1.2.3" gives 123. A string without
     * digits gives 0.
     */
    public static int strNoToInt(String version) {
        if (version == null) {
            return 0;
        }
        String digits = version.replaceAll("\\D", "");
        if (digits.length() == 0) {
            return 0;
        }
        return Integer.parseInt(digits);
    }

    /**
     * Whether the text is a mainland mobile number (11 digits starting with 13-19).
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Whether the text is an e-mail address.
     */
    public static boolean isYouXiangNo(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
