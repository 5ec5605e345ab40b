/*
 * Provides date and time helpers built on Calendar and SimpleDateFormat. They format the current
 * moment or a day offset from it, parse strings into Date, Calendar or epoch milliseconds, and
 * convert one pattern to another. They also measure differences between two times, shift by
 * months, compute an age and an insurance age check, read a birth date from an identity number,
 * and name weekdays in Chinese. The pattern constants are meant as the format arguments of these
 * methods. Instance methods are reached through the lazily created singleton from getInstance, and
 * no field holds a Calendar or formatter, so each method creates what it needs.
 */
package com.evnoto.fortune_app.app.utils;

import android.annotation.SuppressLint;

import com.evnoto.fortune_app.FortuneApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期、时间等相关类
 */
public class DateTimeUtils {

    /**
     * SimpleDateFormat patterns: yyyy is the year, MM the month, dd the day, HH the 24-hour hour,
     * mm the minute, ss the second and SSS the millisecond; the quoted 'T' is copied as a literal
     * letter.
     */
    public static final String DT_0001 = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String DT_001 = "yyyy-MM-dd HH:mm:ss";
    public static final String DT_002 = "yyyy-MM-dd HH:mm";
    public static final String DT_003 = "yyyy-MM-dd";
    public static final String DT_004 = "HH:mm:ss";
    public static final String DT_005 = "yyyy-MM";
    public static final String DT_006 = "MM-dd";
    public static final String DT_007 = "HH:mm";
    public static final String DT_008 = "mm:ss";
    public static final String DT_009 = "yyyy";
    public static final String DT_010 = "MM";
    public static final String DT_011 = "dd";
    public static final String DT_012 = "HH";
    public static final String DT_013 = "mm";
    public static final String DT_014 = "ss";

    /**
     * The same fields with Chinese unit characters as separators; characters that are not ASCII
     * letters are copied verbatim into output and must match exactly when parsing.
     */
    public static final String DT_015 = "yyyy年MM月dd日 HH时mm分ss秒";
    public static final String DT_016 = "yyyy年MM月dd日 HH时mm分";
    public static final String DT_017 = "yyyy年MM月dd日";
    public static final String DT_018 = "HH时mm分ss秒";
    public static final String DT_019 = "yyyy年MM月";
    public static final String DT_020 = "MM月dd日";
    public static final String DT_021 = "HH时mm分";
    public static final String DT_022 = "mm分ss秒";
    public static final String DT_023 = "yyyy年";
    public static final String DT_024 = "MM月";
    public static final String DT_025 = "dd日";
    public static final String DT_026 = "HH时";
    public static final String DT_027 = "mm分";
    public static final String DT_028 = "ss秒";
    /**
     * Slash-separated month/day patterns; the trailing Chinese text in DT_0201 is emitted
     * literally after the date.
     */
    public static final String DT_0201 = "MM/dd行程";
    public static final String DT_0202 = "MM/dd";
    public static final String DT_0203 = "MM/dd HH:mm";
    /**
     * WEEKS and HOURS hold the number of days in a week and hours in a day.
     */
    public static final int WEEKS = 7;
    public static final int HOURS = 24;
    public static final int MINITES = 6;
    /**
     * Dot-separated patterns using the same field letters as the constants above.
     */
    public static final String MMdd_HHmm = "MM.dd HH:mm";
    public static final String YMd_Hms = "yyyy.MM.dd HH:mm:ss";
    /**
     * Marked volatile so that a thread seeing a non-null reference in getInstance's unsynchronized
     * first check also sees the fully constructed object.
     */
    private volatile static DateTimeUtils dateTimeUtils;

    private DateTimeUtils() {
    }

    /**
     * Uses double-checked locking: the outer check skips the lock once the instance exists, and
     * the inner check under the lock stops two threads that both saw null from each creating one;
     * the lock is the FortuneApplication class object.
     */
    public static DateTimeUtils getInstance() {
        if (dateTimeUtils == null) {
            synchronized (FortuneApplication.class) {
                if (dateTimeUtils == null) {
                    dateTimeUtils = new DateTimeUtils();
                }
            }
        }
        return dateTimeUtils;
    }

    /**
     * 获取当前时间
     *
     * @param format 需要的时间格式
     * @return 格式化后的时间
     */
    public String getNowTime(String format) {
        // A fresh formatter is made per call because SimpleDateFormat instances are not
        // thread-safe; the default locale only changes output for text fields such as month names,
        // not the numeric patterns above.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @return 当前的日期
     */
    public Calendar getNowTime() {
        // The returned Calendar uses the default zone and locale and belongs to the caller, who
        // may modify it freely.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    /**
     * 获得当前年
     */
    public int getNowYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获得当前月
     */
    public int getNowMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获得当前天
     */
    public int getNowDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取昨天的日期
     *
     * @param format 需要的时间格式
     * @return 格式化后的昨天时间
     */
    public String getYesterday(String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding to DAY_OF_MONTH carries across month and year boundaries, so on the 1st of a
        // month this yields the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String yesterday = simpleDateFormat.format(date);
        return yesterday;
    }

    /**
     * 获取明天的日期
     *
     * @param format 需要的时间格式
     * @return 格式化后的明天时间
     */
    public String getTomorrow(String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String tomorrow = simpleDateFormat.format(date);
        return tomorrow;
    }

    /**
     * 获取明天零点的时间
     */
    public Calendar getTomorrowZero() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The time of day is zeroed before one day is added, so the result is the midnight that
        // starts tomorrow in the default zone; called at 23:59:59.999 it returns the midnight 1 ms
        // later.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * 按格式解析时间字符串为Calendar
     *
     * @param format 需要的时间格式
     * @param time   时间字符串
     * @return 对应的Calendar
     * @throws Exception 解析失败
     */
    public Calendar getCalendar(String format, String time) throws Exception {
        // With no explicit locale the default one applies; parse throws ParseException when the
        // start of the text does not match, while trailing text after a match is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = sdf.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 时间戳转Calendar
     *
     * @param time 时间戳
     * @return 对应的Calendar
     */
    public Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        // time is in epoch milliseconds, and the fields are computed in the default time zone.
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * 获取后天的日期
     *
     * @return Calendar
     */
    public Calendar getAfterTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adds two calendar days to now while keeping the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        return calendar;
    }

    /**
     * 获取后天的日期
     *
     * @param format 需要的时间格式
     * @return 格式化后的后天天时间
     */
    public String getAfterTomorrow(String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String afterTomorrow = simpleDateFormat.format(date);
        return afterTomorrow;
    }

    /**
     * 获取某天的日期
     *
     * @param format 需要的时间格式
     * @param i      相加或者相减的天数
     * @return 格式化后的某天的时间
     */
    public String getData(String format, int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // i may be negative: -1 gives yesterday, 0 today, 1 tomorrow and 2 the day after, each
        // rendered with format.
        calendar.add(Calendar.DAY_OF_MONTH, i);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String afterTomorrow = simpleDateFormat.format(date);
        return afterTomorrow;
    }

    /**
     * Returns eight strings running from yesterday (offset i - 1 = -1) through six days ahead
     * (offset 6), each rendered as two-digit month and day with Chinese unit characters.
     */
    public static List<String> getEightDate() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Date date = new Date();
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);
            gc.add(Calendar.DAY_OF_MONTH, i - 1);
            Date d1 = gc.getTime();
            String pro_10 = "MM月-dd日"; //格式化日期
            SimpleDateFormat format = new SimpleDateFormat(pro_10);
            String dd = format.format(d1);
            list.add(dd);
        }
        return list;
    }

    /**
     * Works like getEightDate but returns seven entries, starting at today (offsets 0 to 6).
     */
    public static List<String> getSevenDate() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Date date = new Date();
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);
            gc.add(Calendar.DAY_OF_MONTH, i);
            Date d1 = gc.getTime();
            String pro_10 = "MM月-dd日"; //格式化日期
            SimpleDateFormat format = new SimpleDateFormat(pro_10);
            String dd = format.format(d1);
            list.add(dd);
        }
        return list;
    }

    /**
     * 获取按时间差校正后的当前时间的Long值
     *
     * @return 当前时间
     */
    public long getNowTime(long nowDate, long startDate) throws Exception {
        // Shifts the device clock by nowDate - startDate: with nowDate 5000 and startDate 2000,
        // the result is the current time plus 3000 ms.
        return System.currentTimeMillis() + nowDate - startDate;
    }

    /**
     * 时间转Long值
     */
    public long getDateToTimestamp(String format, String time) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        // Returns the epoch milliseconds of the parsed time in the default zone; fields missing
        // from format default to zero, so "yyyy-MM-dd" gives midnight at the start of that day.
        Date date = dateFormat.parse(time);
        return date.getTime();
    }

    /**
     * 时间字符串格式转换
     */
    public String getDateToDate(String format1, String format2, String time) throws Exception {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(format1, Locale.getDefault());
        // Parses time with format1 into epoch milliseconds, then renders it with format2;
        // DateFormat.format accepts a Number as milliseconds, so the boxed long is formatted
        // directly. For example, DT_001 to DT_021 turns a full date-time string into "HH时mm分" text
        // of the same moment.
        long time1 = dateFormat1.parse(time).getTime();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(format2, Locale.getDefault());
        return dateFormat2.format(time1);
    }

    /**
     * 获取时间字符串
     */
    public String getDateToTime(String format, Date date) throws Exception {
        // Formatting the millisecond value gives the same output as formatting date itself.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        long time1 = date.getTime();
        return dateFormat.format(time1);
    }


    /**
     * 时间戳转时间
     */
    public String getTimestampToDate(String format, long timestamp) {
        // timestamp is in epoch milliseconds and is rendered in the default zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(timestamp);
    }

    /**
     * 时间判断
     */
    public boolean compareTo(String format, String time1, String time2) throws Exception {
        // Returns true when time1 is not later than time2, with equal times included; a parse
        // failure of either string propagates to the caller.
        long t1 = getDateToTimestamp(format, time1);
        long t2 = getDateToTimestamp(format, time2);
        return t1 <= t2;
    }


    /**
     * Counts whole 24-hour blocks from iniDate to serverDate, with integer division truncating
     * toward zero: 47 hours gives 1 and minus 47 hours gives -1. Calendar days are not counted, so
     * 23:00 to 01:00 the next day gives 0.
     */
    public int compareToDay(Date iniDate, Date serverDate) throws Exception {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(iniDate);
        GregorianCalendar gc1 = new GregorianCalendar();
        gc1.setTime(serverDate);
        return (int) ((gc1.getTimeInMillis() - gc.getTimeInMillis()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 年月日转时间字符串
     */
    public String getTimes2Date(String format, int year, int month, int day) throws Exception {
        // Passes 0 for the missing hour and minute, and the next overload then adds 0 for the
        // second.
        return getTimes2Date(format, year, month, day, 0, 0);
    }

    /**
     * 年月日时分转时间字符串
     */
    public String getTimes2Date(String format, int year, int month, int day, int hour, int min) throws Exception {
        return getTimes2Date(format, year, month, day, hour, min, 0);
    }

    /**
     * 年月日时分秒转时间字符串
     */
    public String getTimes2Date(String format, int year, int month, int day, int hour, int min, int sec) throws Exception {
        Calendar calendar = Calendar.getInstance();
        // month is taken as 1-based (1 = January) and shifted to Calendar's 0-based value. The
        // calendar is lenient, so out-of-range values roll over: month 13 becomes January of the
        // next year. The millisecond field is not set and keeps the current instant's value.
        calendar.set(year, month - 1, day, hour, min, sec);
        return getTimes2Date(format, calendar);
    }

    public String getTimes2Date(String format, Calendar calendar) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * 字符转时间
     */
    public Date getTimes2Date(String format, String time) throws Exception {
        Date dt;
        Date dt1 = new Date();
        // Performs the same parse as getCalendar(format, time) but returns the Date, using the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        dt = sdf.parse(time);
        return dt;
    }

    /**
     * 两个时间相差的天数
     */
    public int comparatorDay(String format, String time1, String time2) throws Exception {
        // Gives the difference time2 - time1 in whole days, truncated toward zero, so with DT_002
        // a pair 23 h 59 min apart gives 0, not 1.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date dt1 = sdf.parse(time1);
        Date dt2 = sdf.parse(time2);
        long num = dt2.getTime() - dt1.getTime();
        // The product 1000*60*60*24 = 86,400,000 fits in an int, and num is a long, so the
        // division happens in long before the cast.
        return (int) (num / (1000 * 60 * 60 * 24));
    }

    /**
     * 两个时间相差的小时数
     */
    public int comparatorHour(String format, String time1, String time2) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date dt = sdf.parse(time1);
        Date dt1 = sdf.parse(time2);

        long num = dt1.getTime() - dt.getTime();
        // Uses the same scheme with 3,600,000 ms per hour, so times 90 minutes apart give 1.
        return (int) (num / (1000 * 60 * 60));
    }

    /**
     * 两个时间相差的分钟数
     */
    public int comparatorMinute(String format, String time1, String time2) throws Exception {
        Date dt = new Date();
        Date dt1 = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        dt = sdf.parse(time1);
        dt1 = sdf.parse(time2);

        long num = dt1.getTime() - dt.getTime();
        // Divides by 60,000 ms per minute; a negative result means time2 is earlier than time1.
        return (int) (num / (1000 * 60));
    }

    /**
     * 两个时间相差的秒数
     */
    public int comparatorSecond(String format, String time1, String time2) throws Exception {
        Date dt = new Date();
        Date dt1 = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        dt = sdf.parse(time1);
        dt1 = sdf.parse(time2);
        long num = dt1.getTime() - dt.getTime();
        // The cast to int keeps the seconds in range only up to about 68 years of difference.
        return (int) (num / (1000));
    }

    /*增加指定月份*/
    public long addMonths(int n, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // On a lenient Calendar, setting MONTH past 11 or below 0 rolls the year: index 10 plus 3
        // gives 13, which becomes index 1 of the next year. Unlike add, set does not clamp the
        // day, so the 31st moved into a 30-day month spills into the first day of the following
        // month.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + n);
        return c.getTimeInMillis();
    }

    /*减去指定月份*/
    public long reduceMonths(int n, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Mirrors addMonths with the sign flipped, so a negative n moves the time forward.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - n);
        return c.getTimeInMillis();
    }

    //获得本月第一天0点时间
    public long getFirstDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Returns the local-time midnight of day 1 of the current month, as epoch milliseconds.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 获得年龄
     *
     * @return 年龄
     */
    public int getAge(Date birthDate, Date inDate) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inDate);
        // An inDate earlier than birthDate is rejected with IllegalArgumentException; equal dates
        // pass and give age 0.
        if (calendar.getTime().before(birthDate)) {
            throw new IllegalArgumentException(
                    "The birthDay is before FlightDate.It's unbelievable!");
        }
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(birthDate);
        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayOfMonthBirth = calendar.get(Calendar.DAY_OF_MONTH);
        // Starts from the difference in calendar years, then subtracts one if the birthday is not
        // yet reached in inDate's year: an earlier month, or the same month and an earlier day.
        // Born month 5 day 20 and evaluated twenty years later at month 5 day 19, the age is 20 -
        // 1 = 19; at day 20 it is 20.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * 获得出生至今的天数
     *
     * @return 天数
     */
    public int getAgeDay(Date birthDate) throws Exception {
        long day = 0;
        long time = birthDate.getTime();
        // Counts whole days from birthDate to the current clock rather than to any inDate,
        // truncated, so a future birth date gives a negative or zero value.
        day = (System.currentTimeMillis() - time) / 1000 / 60 / 60 / 24;
        return (int) day;
    }


    /**
     * Parses time with format and the default locale, then delegates; an unparseable string logs
     * its stack trace and returns false.
     */
    public boolean countAgeInsuranceScopeOfCover(String time, String format, Date inDate) {
        Date birthDate = new Date();
        SimpleDateFormat formatdate = new SimpleDateFormat(format);
        try {
            birthDate = formatdate.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return countAgeInsuranceScopeOfCover(birthDate, inDate);
    }

    //计算年龄是否满足保险的起保标准
    public boolean countAgeInsuranceScopeOfCover(Date birthDate, Date inDate) {

        try {
            boolean is = true;
            // The person qualifies unless the age is 0 and fewer than 30 days have passed since
            // birth, or the age is 80 or more: 79 passes and 80 fails. The 30-day check counts to
            // now, not to inDate. getAge throws for an inDate before birth, which lands in the
            // catch and returns false.
            int age = getAge(birthDate, inDate);
            if (age == 0) {
                int day = getAgeDay(birthDate);
                if (day < 30) {
                    is = false;
                }
            }

            if (age >= 80) {
                is = false;
            }
            return is;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 解析身份证号码拿出出生日期
     *
     * @param identity_code 身份证号码
     * @return 出生日期，解析失败为null
     */
    public Date IdentityCardExtractionDateOfBirth(String identity_code) {
        Date date = null;

        try {
            // Year, month and day are read from character positions 6 to 9, 10 to 11 and 12 to 13.
            // A null code, a string shorter than 14 characters or text that does not parse ends in
            // the catch and returns null.
            String year = identity_code.substring(6, 10);
            String moth = identity_code.substring(10, 12);
            String day = identity_code.substring(12, 14);
            // Joins the parts as year-month-day to match DT_003 and parses them through the
            // singleton.
            date = DateTimeUtils.getInstance().getTimes2Date(DateTimeUtils.DT_003, year + "-" + moth + "-" + day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 在给定的时间上加上和减去几天，返回星期
     *
     * @param date 需要操作的日期
     * @param day  需要加减的天数
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String date, int day) {
        // Parses a yyyy-MM-dd date; an unparseable string is logged and the empty string is
        // returned.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String week = "";
        try {
            calendar.setTime(format1.parse(date));
            week = formatDate(calendar, day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * 在给定的时间上加上和减去几天，返回星期
     *
     * @param date 需要操作的日期
     * @param day  需要加减的天数
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // date is in epoch milliseconds, and the temporary Calendar is local, so nothing outside
        // the method is changed.
        String week = formatDate(calendar, day);
        return week;
    }

    /**
     * 在给定的时间上加上和减去几天，返回星期
     *
     * @param calendar 需要操作的日期
     * @param day      需要加减的天数
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Calendar calendar, int day) {
        String week = "";
        try {
            // add mutates the Calendar passed in, so after the call the caller's calendar has
            // moved by day days.
            calendar.add(Calendar.DATE, day);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday
            // to case 0 and Saturday to case 6; the strings are the Chinese short weekday names.
            switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                case 0:
                    week = "周日";
                    break;
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return week;
    }

    /**
     * 获取给定日期的星期
     *
     * @param calendar 需要操作的日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatWeek(Calendar calendar) {
        String week = "";
        try {
            // Uses the same mapping as formatDate(Calendar, int) but does not move the calendar,
            // so the argument is left unchanged.
            switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                case 0:
                    week = "周日";
                    break;
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return week;
    }

    /**
     * 在给定的时间上加上和减去几天，返回星期几
     *
     * @param date 需要操作的日期
     * @param day  需要加减的天数
     */
    @SuppressLint("SimpleDateFormat")
    public static String weekDate(String date, int day) {
        // Returns only the single Chinese weekday numeral, without the prefix used by formatDate;
        // any parse or other failure leaves the empty string.
        String weekDay = "";
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            Date changeDate = format1.parse(date);
            calendar.setTime(changeDate);
            calendar.add(Calendar.DATE, day);
            switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                case 0:
                    weekDay = "日";
                    break;
                case 1:
                    weekDay = "一";
                    break;
                case 2:
                    weekDay = "二";
                    break;
                case 3:
                    weekDay = "三";
                    break;
                case 4:
                    weekDay = "四";
                    break;
                case 5:
                    weekDay = "五";
                    break;
                case 6:
                    weekDay = "六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDay;
    }

}
