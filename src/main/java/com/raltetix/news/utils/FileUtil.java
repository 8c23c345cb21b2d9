/*
 * Formats a byte count in steps of 1024 with two decimals, with GB as the largest unit.
 */
package com.raltetix.news.utils;

import java.text.DecimalFormat;

/** File helpers. */
public class FileUtil {

    /** A byte count as text: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
