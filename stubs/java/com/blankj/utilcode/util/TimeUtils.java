// Stand-in for blankj utilcode TimeUtils (not served without androidx): current time, parsing, and
// "35天"-style spans.
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {

    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L, 1L};
    private static final String[] UNIT_NAMES = {"天", "小时", "分钟", "秒", "毫秒"};

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; -1 when the text doesn't parse. */
    public static long string2Millis(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The distance between millis and now in units from days down to milliseconds, keeping at most
     * precision units starting from the largest non-zero one, e.g. "35天" or "3小时20分钟".
     */
    public static String getFitTimeSpanByNow(long millis, int precision) {
        long span = Math.abs(getNowMills() - millis);
        precision = Math.min(precision, UNIT_MILLIS.length);
        if (precision <= 0) {
            return null;
        }
        if (span == 0) {
            return "0" + UNIT_NAMES[precision - 1];
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < UNIT_MILLIS.length && precision > 0; i++) {
            if (span >= UNIT_MILLIS[i]) {
                long count = span / UNIT_MILLIS[i];
                span -= count * UNIT_MILLIS[i];
                sb.append(count).append(UNIT_NAMES[i]);
                precision--;
            } else if (sb.length() > 0) {
                precision--;
            }
        }
        return sb.toString();
    }
}
