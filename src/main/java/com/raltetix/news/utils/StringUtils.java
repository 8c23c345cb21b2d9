package com.raltetix.news.utils;

import java.util.ArrayList;
import java.util.List;

/** Text helpers: empty checks, the comment text filter and the search history list. */
public class StringUtils {

    /** Separator of the words in a search history text. */
    private static final String SEPARATOR = ",";
    /** Most words a search history keeps. */
    private static final int MAX_KEYWORDS = 10;

    /** True for null, for text of only white space, and for the text "null". */
    public static boolean isEmpty(String input) {
        if (input == null || input.trim().length() == 0) {
            return true;
        }
        return "null".equals(input.trim());
    }

    /**
     * The text a comment may carry: characters outside the basic plane (emoji and the like) and control
     * characters other than line breaks are dropped.
     */
    public static String getUpDataRules(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) {
                continue;
            }
            if (Character.isISOControl(c) && c != '\n') {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * A search history in its kept form: the words split at commas, trimmed, empty ones and repeats
     * dropped, at most MAX_KEYWORDS of them, joined with commas.
     */
    public static String keyword(String history) {
        List<String> words = split(history);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.size() && i < MAX_KEYWORDS; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(words.get(i));
        }
        return sb.toString();
    }

    /** The history with the word put first (an earlier copy of it is removed). */
    public static String insert1(String history, String word) {
        List<String> words = split(history);
        String w = word == null ? "" : word.replace(SEPARATOR, " ").trim();
        if (w.length() > 0) {
            words.remove(w);
            words.add(0, w);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(words.get(i));
        }
        return sb.toString();
    }

    private static List<String> split(String history) {
        List<String> words = new ArrayList<>();
        if (history == null) {
            return words;
        }
        for (String part : history.split(SEPARATOR)) {
            String w = part.trim();
            if (w.length() > 0 && !words.contains(w)) {
                words.add(w);
            }
        }
        return words;
    }
}
