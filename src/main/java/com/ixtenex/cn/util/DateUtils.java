/*
 * Converts between epoch milliseconds and date text for a given pattern, using the China locale.
 */
package com.ixtenex.cn.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is created on each call, so no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按 pattern 解析日期文本，返回毫秒数；无法解析时返回0
     */
    public static long parseTime(String pattern, String date) {
        try {
            // Because 0 is also the epoch start, callers cannot tell a failed parse from that
            // instant.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
