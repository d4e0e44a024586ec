package com.utils;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** Date checks on "yyyy-MM-dd HH:mm:ss" strings, in calendar days counted back from today. */
public class DateUtils {
    private static final DateTimeFormatter FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    public static String currentTime() {
        return DateTime.now().toString(FORMAT);
    }

    private static int daysBack(String t) {
        return Days.daysBetween(FORMAT.parseLocalDate(t), LocalDate.now()).getDays();
    }

    public static boolean day_isInTime(String t) {
        return daysBack(t) == 0;
    }

    public static boolean week_isInTime(String t) {
        int back = daysBack(t);
        return back >= 0 && back <= 6;
    }

    // The |a-b| days starting a days back: (1, 0) and (1, 2) are yesterday, (n, n-1) is n days back.
    public static boolean isInTime(String t, int a, int b) {
        int back = daysBack(t);
        return back <= a && back > a - Math.abs(a - b);
    }

    // Today, b..a-1 clock hours back from the current hour: (h + 1, h) is the hour h hours back.
    public static boolean isInHour(String t, int a, int b) {
        int back = DateTime.now().getHourOfDay() - FORMAT.parseLocalDateTime(t).getHourOfDay();
        return daysBack(t) == 0 && back >= b && back < a;
    }
}
