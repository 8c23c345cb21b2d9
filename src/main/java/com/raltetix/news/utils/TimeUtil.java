package com.raltetix.news.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Publish time texts. Times come as "yyyy-MM-dd HH:mm:ss" (or shorter) or as epoch seconds/milliseconds. */
public class TimeUtil {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd"
    };

    /** The time as "MM-dd HH:mm"; text that is no time comes back as given. */
    public static String datetimeMDFormat(String datetime) {
        Date date = parse(datetime);
        if (date == null) {
            return datetime == null ? "" : datetime;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * How long ago the time was: 刚刚 (under a minute), N分钟前, N小时前, N天前 (under a week), else the date
     * "yyyy-MM-dd"; text that is no time comes back as given.
     */
    public static String getTimeDifference(String datetime) {
        Date date = parse(datetime);
        if (date == null) {
            return datetime == null ? "" : datetime;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return (diff / minute) + "分钟前";
        } else if (diff < day) {
            return (diff / hour) + "小时前";
        } else if (diff < 7 * day) {
            return (diff / day) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }
        String s = datetime.trim();
        if (s.matches("\\d{9,13}")) {
            long value = Long.parseLong(s);
            return new Date(s.length() <= 10 ? value * 1000 : value);
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
