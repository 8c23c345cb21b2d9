/*
 * Converts common full-width Chinese punctuation in a string to ASCII equivalents, one character
 * at a time.
 */
package com.raltetix.news.wangYangMing.homenews.textJustify.util;

public class CBAlignTextViewUtil {

    public static String replacePunctuation(String str) {
        // Each replace maps one character to one character, so length is kept: "好，对。" becomes
        // "好,对."; both curly quotes become the same straight quote.
        return str.replace('，',',')
                .replace('。','.')
                .replace('【','[')
                .replace('】',']')
                .replace('？','?')
                .replace('！','!')
                .replace('（','(')
                .replace('）',')')
                .replace('“','"')
                .replace('”','"');
    }
}
