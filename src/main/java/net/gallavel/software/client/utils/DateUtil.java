package net.gallavel.software.client.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on the device clock and time zone.
 */
public class DateUtil {

    /**
     * The current time in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Today moved by distanceDay days, as yyyy-MM-dd: -7 gives the date a week ago.
     */
    public static String getOldDate(int distanceDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, distanceDay);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Whole days from beginDate to endDate, both read as yyyy-MM-dd (anything after the date,
     * such as a time, is ignored). Negative when endDate is earlier; 0 when either cannot be read.
     */
    public static long getDaySub(String beginDate, String endDate) {
        if (beginDate == null || endDate == null) return 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date begin = format.parse(beginDate.trim());
            Date end = format.parse(endDate.trim());
            Calendar b = Calendar.getInstance();
            b.setTime(begin);
            Calendar e = Calendar.getInstance();
            e.setTime(end);
            // Counted on UTC-free day numbers so a daylight-saving change does not lose a day.
            long beginDay = (b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET)) / 86400000L;
            long endDay = (e.getTimeInMillis() + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET)) / 86400000L;
            return endDay - beginDay;
        } catch (ParseException ex) {
            return 0;
        }
    }
}
