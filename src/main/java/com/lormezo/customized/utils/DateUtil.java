package com.lormezo.customized.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server's "yyyy-MM-dd HH:mm:ss" texts, shown as how long ago they were.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Null when the text is not a date-time.
     */
    public static Date getDateByDateTimeFormat(String text) {
        try {
            // A new SimpleDateFormat per call, since the class is not thread-safe; parse() ignores
            // any text after the date.
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 刚刚, N分钟前, N小时前, 昨天 or N天前 within 30 days, else the date.
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        // A future date gives a negative diff and so "刚刚"; counts round down, so 90 minutes reads
        // "1小时前".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            // Elapsed 24 to 48 hours, not the calendar day before.
            return "昨天";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * A chat time: HH:mm today, 昨天 HH:mm, MM-dd HH:mm this year, else with the year.
     */
    public static String getNewChatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = "yyyy-MM-dd HH:mm";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are compared only within one year, so Dec 31 seen on Jan 1 shows the full date;
            // a later day this year gives a negative count and MM-dd HH:mm.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
