/*
 * Date helpers that work in the device's default time zone: reading the current year and month,
 * formatting epoch milliseconds with fixed or given patterns, and deciding whether an instant
 * falls on today or in this year. They also convert "yyyy-MM-dd" or "yyyyMM" strings to and from
 * milliseconds or other months. Some methods reuse the shared static formatters below, while
 * others build a new SimpleDateFormat on each call.
 */
package com.welvaza.baselib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils2 {
    /**
     * These formatters are public and static, so every caller shares the same instances,
     * formatSmart included.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 当前年
     */
    public static int currentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * 当前月
     */
    public static int currentMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static String formatWithPattern(Long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    public static boolean isToday(long time) {
        long dayInMis = 86400000L;  // 一天的毫秒数
        // This counts whole days since the epoch in local time, so the day boundary is local
        // midnight.
        TimeZone tz = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // Adding the zone offset for each instant before dividing moves the day boundary to local
        // midnight. With an offset of 8 hours (28,800,000 ms), an instant at 17:00 UTC counts as
        // 01:00 local on the next day. Taking the offset per instant also copes with a
        // daylight-saving change between now and the target.
        long currDay = (now + tz.getOffset(now)) / dayInMis;
        long targetDay = (time + tz.getOffset(time)) / dayInMis;
        return currDay == targetDay;
    }

    public static boolean isSameYear(long target) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(target));
        return currentYear == calendar.get(Calendar.YEAR);
    }

    /**
     * Picks the shortest form that still identifies the time against the current clock: "HH:mm"
     * for today, "MM-dd" for another day this year, and only "yyyy" for other years. Zero or
     * negative input gives an empty string.
     */
    public static String formatSmart(long time) {
        if(time<=0){
            return "";
        }
        try {
            Date date = new Date(time);

            long now = System.currentTimeMillis();
            String yyyyMMdd = dateFormat.format(now);   // 当前日期
            String yyyyMM = yearFormat.format(now); // 当前年份

            if (yyyyMMdd.equals(dateFormat.format(date))) { // 日期相同
                return timeFormat.format(date);
            } else if (yyyyMM.equals(yearFormat.format(date))) {
                return monthDayFormat.format(date);
            } else {
                return yearFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatMinute(long time) {
        if(time<=0){
            return "";
        }else{
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format.format(new Date(time));
        }
    }

    /**
     * 判断传入日期和本机当前日期
     * @param time
     * @return 传入日期不早于今天返回true  否则返回false
     */
    public static boolean isTodayOrLater(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return false;
            }
            // The single-letter month and day fields accept both one- and two-digit values when
            // parsing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            Date needDate = sdf.parse(time);
            // Formatting and reparsing the current time drops its hours and minutes, so the
            // comparison is made against local midnight and any time on today counts as today or
            // later.
            String now = sdf.format(new Date());
            Date nowDate = sdf.parse(now);
            if (needDate.getTime() >= nowDate.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Returns local midnight of the parsed day in milliseconds, or 0 when the text does not parse.
     */
    public static long parseDate(String time){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Moves back by offset months and formats the result as "yyyyMM". An offset of 1 gives the
     * previous month, and a negative offset moves forward.
     */
    public static String monthOffsetString(int offset) {
        SimpleDateFormat format=new SimpleDateFormat("yyyyMM");
        Calendar cal=Calendar.getInstance();
        cal.add(Calendar.MONTH, -offset);
        return format.format(cal.getTime());
    }

    /**
     * Calendar.add carries into the year, so adding 1 to a month-12 value gives month 01 of the
     * next year. Unparsable input returns an empty string.
     */
    public static String addMonths(String source,int months){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            Date date = sdf.parse(source);
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MONTH, months);
            return sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

}
