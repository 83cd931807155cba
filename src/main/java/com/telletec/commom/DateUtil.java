/*
 * Static helpers that convert between date strings, epoch milliseconds or seconds, Date and
 * Calendar values, and build display text such as today/yesterday labels, weekday names,
 * time-of-day buckets and durations. Several methods parse and format with the shared pattern
 * fields declared below, while others build a fresh SimpleDateFormat on each call. Some helpers
 * are chained: getYearMonthStr and formatDateToDay parse with getDateByStr and print with
 * formatToStr, and getTimeShowString relies on isSameWeekDates, getWeekOfDate and
 * getTodayTimeBucket. Parse failures are mostly printed and turned into a fallback value (0, "",
 * null or the current time), which differs from method to method.
 */
package com.telletec.commom;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Shared "yyyy-MM-dd" pattern; compareDate, isToday and getYearMonthStr parse or print through
     * this one instance.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /* 2017年07月 */
    public static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

    public static final SimpleDateFormat dateTimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat dateTimeShortformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static final SimpleDateFormat dateTimeShortformat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.getDefault());

    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("M月dd日", Locale.getDefault());

    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Minute-and-second pattern read by the one-argument stringToLongMs.
     */
    public static final SimpleDateFormat DATE_FORMAT4 = new SimpleDateFormat("mm:ss", Locale.getDefault());

    public static final SimpleDateFormat dateTimeformat1 = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    public static final SimpleDateFormat dateTimeformat2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    public static final SimpleDateFormat dateShortformat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());


    /**
     * Returns start minus end, so a positive result needs startTime to be the later value; either
     * string failing to parse gives 0.
     */
    public static long timeCompare(String startTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff;
        try {
            Date d1 = df.parse(startTime);
            Date d2 = df.parse(endTime);
            // Differences under one minute, including every negative one, come back as raw
            // milliseconds; longer ones drop whole days and leftover seconds, e.g. 2 days 3 h 5
            // min 20 s gives (3*3600 + 5*60)*1000 = 11,100,000.
            diff = d1.getTime() - d2.getTime();

//            差1分钟以内，直接返回diff的毫秒数
            if (diff < 1000 * 60)
                return diff;
//            天
            long days = diff / (1000 * 60 * 60 * 24);
//            小时
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
//            分钟
            long minutes = (diff - days * (1000 * 60 * 60 * 24)
                    - hours * (1000 * 60 * 60))
                    / (1000 * 60);

//            返回前断的毫秒数,故需要转换一下
            return (hours * 60 * 60 + minutes * 60) * 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * DateFormat.format(Object) accepts a Number and reads it as epoch milliseconds, so the long
     * is formatted directly.
     */
    public static String formatTime(long time, SimpleDateFormat format) {
        return format.format(time);
    }

    /**
     * Parses and reprints with the same pattern, which normalises the text, e.g. an unpadded month
     * "7" comes back as "07"; any parse failure yields "".
     */
    public static String formateTime(String time, SimpleDateFormat format) {
        String result = "";
        try {
            Date date = format.parse(time);
            result = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a new formatter in the default locale on every call, so any pattern string can be
     * passed.
     */
    public static String formatTime(long time, String format) {
        return new SimpleDateFormat(format).format(time);
    }

    /**
     * Same round trip as the overload above, but the pattern is compiled from the string each
     * time.
     */
    public static String formateTime(String time, String format) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            result = sdf.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 获取指定时间
     * 
     * @param times
     *            秒
     * @return 00：00：00 格式时间
     */
    public static String formatSeconds(int times) {
        // Hours are not capped or wrapped, e.g. 3725 gives "01:02:05" and 360000 gives
        // "100:00:00".
        StringBuffer sb = new StringBuffer();
        int hour = times / 3600;
        sb.append(hour < 10 ? "0" + hour + ":" : "" + hour + ":");
        times = times % 3600;
        // 分 60
        int minute = times / 60;
        sb.append(minute < 10 ? "0" + minute + ":" : "" + minute + ":");
        times = times % 60;
        // 秒 60
        int second = times;
        sb.append(second < 10 ? "0" + second : "" + second);

        return sb.toString();
    }

    /**
     * 把Date类型转换为不同格式的String
     *
     * @param date
     * @param format
     *            例如"yyyy-mm-dd hh:mm:ss"，不能为空
     * @return
     */
    public static String formatToStr(Date date, SimpleDateFormat format) {
        // The format argument is used as given, so only the date is checked here.
        if (date == null) {
            throw new NullPointerException("Date can not be null");
        }
        return format.format(date);
    }

    /**
     * 通过String  获取 date对象
     * @param format
     *            例如"yyyy-mm-dd hh:mm:ss"
     * @return
     */
    public static Date getDateByStr(String target, SimpleDateFormat format) {
        // Never returns null for a parse failure: unparseable text falls back to the current time,
        // which callers such as isToday inherit.
        Date date;
        try {
            date = format.parse(target);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * Turns a "yyyy-MM-dd" string into the year-month label; unparseable text gives the current
     * month through getDateByStr.
     */
    public static String getYearMonthStr(String time) {
        return formatToStr(getDateByStr(time, dateFormat), yearMonthFormat);
    }

    public static boolean sixMooth() {
        Date date = new Date();
        Calendar cal2 = Calendar.getInstance();
        Calendar cal3 = Calendar.getInstance();
        int year = cal2.get(Calendar.YEAR);
        // Calendar months start at 0, so 5 is June. set(y, m, d) leaves the hour fields from
        // getInstance, so both bounds carry the current time of day. getActualMaximum on June
        // gives 30.
        cal2.set(year, 5, 1);

        int dayStart = cal2.getActualMaximum(Calendar.DATE);
        cal3.set(year, 5, dayStart);
        Date startDate = cal2.getTime();
        Date endDate = cal3.getTime();
        // Both differences are non-negative only while the current instant lies between the June 1
        // and June 30 bounds built above.
        long startM = date.getTime() - startDate.getTime();
        long endM = endDate.getTime() - date.getTime();

        return startM >= 0 && endM >= 0 ;

    }

    public static boolean sevenAndNineMooth() {
        Date date = new Date();
        Calendar cal2 = Calendar.getInstance();
        Calendar cal3 = Calendar.getInstance();
        int year = cal2.get(Calendar.YEAR);
        // Months are zero-based, so 6 and 8 are July and September; the window runs from July 1 to
        // September 1, both at the current time of day.
        cal2.set(year, 6, 1);
        cal3.set(year, 8, 1);
        cal3.set(year, 8, 1);
        Date startDate = cal2.getTime();
        Date endDate = cal3.getTime();
        long startM = date.getTime() - startDate.getTime();
        long endM = endDate.getTime() - date.getTime();

        return startM >= 0 && endM >= 0;

    }

    /**
     * 比较两个日期的大小
     * @param DATE1
     *            yyyy-mm-dd
     * @param DATE2
     *            yyyy-mm-dd
     * @return
     */
    public static int compareDate(String DATE1, String DATE2) {

        // Returns 1, -1 or 0 by comparing epoch milliseconds; a parse failure also returns 0, the
        // same value as equal dates.
        try {
            Date dt1 = dateFormat.parse(DATE1);
            Date dt2 = dateFormat.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取日期是星期几
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        if (date == null) {
            throw new NullPointerException("Date can not be null");
        }
        // Index 0 is Sunday because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        String[] weekOfDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracting 1 maps DAY_OF_WEEK onto the array, e.g. Wednesday is 4, giving index 3 and
        // "周三".
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }

    /**
     * Same lookup as the Date overload but returns the bare weekday character for "yyyy/MM/dd"
     * text.
     */
    public static String getWeekOfDate(String time) {
        String[] days = new String[] { "日", "一", "二", "三", "四", "五", "六" };
        int w = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0) {
                w = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails w stays 0, so the Sunday character is returned instead of an error
        // value.
        return days[w];
    }


    /**
     * 解析 mm:ss 并取其中的秒数
     *
     * @param string
     */
    public static long stringToLongMs(String string) {
        // Returns only the seconds field of an "mm:ss" string, not a total, e.g. "03:25" gives 25;
        // empty, null or unparseable input gives 0.
        long sec = 0;
        if (!TextUtils.isEmpty(string)) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(DATE_FORMAT4.parse(string));
                sec = calendar.get(Calendar.SECOND);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sec;
    }

    /**
     * String 转化为ms
     * @param string
     * @param simpleDateFormat
     * @return
     */
    public static long stringToLongMs(String string, SimpleDateFormat simpleDateFormat) {
        // Returns the parsed instant as epoch milliseconds, or 0 for empty or unparseable input.
        long sec = 0;
        if (!TextUtils.isEmpty(string)) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(simpleDateFormat.parse(string));
                sec = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sec;
    }


    public static String timeStamp2Date(String seconds, String format) {
        // Null, empty and the literal text "null" all produce an empty string before any number
        // parsing.
        if(seconds == null || TextUtils.isEmpty(seconds) || seconds.equals("null")){
            return "";
        }

        if (format == null || TextUtils.isEmpty(format))
            format = "yyyy-MM-dd HH:mm:ss";
        // Appending "000" converts seconds to milliseconds as text, e.g. "1500" becomes 1,500,000
        // ms; non-numeric input makes Long.valueOf throw NumberFormatException, which is not
        // caught.
        String strTime = seconds+"000";
        long longTime = Long.valueOf(strTime);
        return new SimpleDateFormat(format).format(new Date(longTime));
    }

    /**
     * Reads time with the first pattern and prints it with the second; a parse failure returns "".
     */
    public static String stringToDate(String time, String format, String format2) {
        DateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format2);
        return sdf.format(date);
    }

    public static String stringToDate(long time, String format, String format2) {
        DateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            // The number is parsed as its decimal text, so format must describe digits only, such
            // as "yyyyMMdd".
            date = df.parse(String.valueOf(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format2);
        return sdf.format(date);
    }

    /**
     * 生成时间戳
     */
    public static String getTimestamps() {
        // Whole epoch seconds, truncated by integer division, returned as a decimal string.
        long stamps = new Timestamp(new java.util.Date().getTime()).getTime() / (long) 1000;
        String timeStamp = String.valueOf((int) stamps);
        return timeStamp;
    }

    /***
     * 判断当前日期于系统当前日期是否是同一天
     */
    public static boolean isToday(String time) {
        // Compares only the calendar day by printing both instants as "yyyy-MM-dd" in the default
        // zone.
        Date date = getDateByStr(time, dateTimeformat);
        Date nowDate = new Date();
        if (date != null) {
            String nowDateFormat = formatToStr(nowDate, dateFormat);
            String dateFormat = formatToStr(date, DateUtil.dateFormat);
            if (nowDateFormat.equals(dateFormat)) {
                return true;
            }
        }
        return false;
    }


    /***
     * 日期自动转换 今日显示HH:mm 昨日显示"昨天 HH:mm" 更早显示MM-dd HH:mm
     *
     * @return
     */

    public static String formatDateToDay(String yestoday) {
        // Picks a label by where the parsed time falls relative to the start of today and of
        // yesterday.
        try {
            if (yestoday == null || "".equals(yestoday)) {
                return "";
            }
            Date parse2 = null;
            try {
                // If parsing fails parse2 stays null, cal2.setTime then throws, and the outer
                // catch returns "".
                parse2 =  dateTimeformat.parse(yestoday);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar cal2 = Calendar.getInstance();
            Calendar calendartoday = Calendar.getInstance();
            Calendar calendaryestoday = Calendar.getInstance();

            // Today's midnight bound; milliseconds keep the value from getInstance because only
            // hours, minutes and seconds are zeroed.
            calendartoday.set(Calendar.YEAR, cal2.get(Calendar.YEAR));
            calendartoday.set(Calendar.MONTH, cal2.get(Calendar.MONTH));
            calendartoday.set(Calendar.DATE, cal2.get(Calendar.DAY_OF_MONTH));
            calendartoday.set(Calendar.HOUR_OF_DAY, 0);
            calendartoday.set(Calendar.MINUTE, 0);
            calendartoday.set(Calendar.SECOND, 0);

            calendaryestoday.set(Calendar.YEAR, cal2.get(Calendar.YEAR));
            calendaryestoday.set(Calendar.MONTH, cal2.get(Calendar.MONTH));
            // On the first of a month DAY_OF_MONTH - 1 is 0, which the lenient Calendar rolls back
            // to the last day of the previous month.
            calendaryestoday.set(Calendar.DATE, cal2.get(Calendar.DAY_OF_MONTH) - 1);
            calendaryestoday.set(Calendar.HOUR_OF_DAY, 0);
            calendaryestoday.set(Calendar.MINUTE, 0);
            calendaryestoday.set(Calendar.SECOND, 0);

            // cal2 is reused: from here on it holds the parsed time instead of now.
            cal2.setTime(parse2);
            Date parseYesterday = getDateByStr(yestoday, dateTimeformat);
            // Anything after today's midnight, including future times, shows as "HH:mm"; times
            // between yesterday's and today's midnight get the yesterday prefix; all others show
            // "MM-dd HH:mm".
            if (cal2.after(calendartoday)) {
                String parseDay = DateUtil.formatToStr(parseYesterday, hourMinuteFormat);
                return parseDay;
            } else if (cal2.before(calendartoday) && cal2.after(calendaryestoday)) {
                String parseDay = DateUtil.formatToStr(parseYesterday, hourMinuteFormat);
                return "昨天 " + parseDay;
            } else {
                String parseDay = DateUtil.formatToStr(parseYesterday, dateShortformat);
                return parseDay;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否早于几天前
     *
     * @return
     */
    public static boolean isEarly(int day, long time) {
        // 24L forces long arithmetic so large day counts do not overflow int, e.g. day 3 gives
        // 259,200,000 ms; true when time is older than that.
        long tmp = day * 24L * 3600 * 1000;
        long diff = currentTimeMillis() - time;
        return diff > tmp;
    }

    /**
     * Current epoch seconds truncated and narrowed to int.
     */
    public static int currentTimeSecond() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 获取当前毫秒
     * @return
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 将时间转换为yyyy-MM-dd形式
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String getFormatDatetime(int year, int month, int day) {
        // month is zero-based for GregorianCalendar, so 0 is January; out-of-range values roll
        // over, e.g. month 12 becomes January of the next year.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new GregorianCalendar(year, month, day).getTime());
    }

    public static Date getDateFromFormatString(String datetime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Returns null when the text does not match "yyyy-MM-dd".
        Date date = null;
        try {
            date = df.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获得现在时间
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDatetime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Same value as currentTimeSecond.
     */
    public static int getNow(){
        return (int)(new Date().getTime()/1000);
    }

    public static String getNowDateTime(String formatString) {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        return format.format(now);
    }

    /**************** 时间字符串 ****************/

    /**
     * 获得指定日期,格式如下：20091210
     */
    public static String getDateString(long nowTime) {
        return getDateTimeString(nowTime, "yyyyMMdd");
    }

    /**
     * 获得指定时间,格式如下：102344
     */
    public static String getTimeString(long nowTime) {
        return getDateTimeString(nowTime, "HHmmss");
    }

    /**
     * 获得当前北京时间字符串,以 上午 或 下午 开头,后接指定格式的时间
     */
    public static String getBeijingNowTimeString(String formatType) {
        // The formatter and the calendar both use Asia/Shanghai, so the prefix and the time text
        // refer to the same zone.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        Date curDate = new Date(currentTimeMillis());// 获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat(formatType, Locale.getDefault());
        formatter.setTimeZone(timeZone);// 设置为北京标准时区
        String result = "";
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTimeZone(timeZone);
        // AM_PM is 0 for hours before noon, selecting the morning prefix; 1 selects the afternoon
        // prefix.
        int ampm = ca.get(GregorianCalendar.AM_PM);
        if (ampm == 0)
            result = "上午";
        else
            result = "下午";
        result += formatter.format(curDate);
        return result;
    }

    /**
     * 取得北京时间
     *
     * @param formatType
     * @return 指定格式的北京时间字符串
     */
    public static String getBeijingNowTime(String formatType) {
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        Date curDate = new Date(currentTimeMillis());// 获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat(formatType, Locale.getDefault());
        formatter.setTimeZone(timeZone);// 设置为北京标准时区
        return formatter.format(curDate);
    }

    /**
     * 获得日期时间字符串
     *
     * @param formatString
     * @return
     */
    public static String getDateTimeString(long date, String formatString) {
        Date now = new Date(date);
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
        return format.format(now);
    }

    /**
     * 获取Favorite收藏时间显示
     *
     * @param collectTime
     * @return
     */
    public static String getFavoriteCollectTime(long collectTime) {
        Date nowTime = new Date();
        Date collectDate = new Date(collectTime);
        // getYear is years since 1900 and day 0 rolls back one day, so this bound is midnight of
        // December 31 of the previous year.
        Date thisStart = new Date(nowTime.getYear(), 0, 0);// 本年起始值
        String strFormat = "yyyy-MM-dd";
        // Times on or after that bound print without a year as "MM-dd"; earlier ones keep
        // "yyyy-MM-dd".
        if (!collectDate.before(thisStart))// 不早于本年
            strFormat = "MM-dd";

        SimpleDateFormat formatter = new SimpleDateFormat(strFormat, Locale.getDefault());
        return formatter.format(collectDate);
    }

    /**
     * 获得时间显示字符串: 今天 昨天 前天, 同一周内显示星期, 更早显示yyyy-MM-dd格式
     *
     * @param time
     * @param isMainTab 是否main主界面时间显示格式
     * @return
     */
    public static String getTimeShowString(long time, boolean isMainTab) {
        Date now = new Date(time);
        Date nowTime = new Date();

        Calendar calendar;
        calendar = Calendar.getInstance();
        // Truncates now to local midnight, including milliseconds, to get the start of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date today = calendar.getTime();// 今天
        // Each earlier bound subtracts 86,400,000 ms, a fixed 24 hours.
        Date yesterday = new Date(today.getTime() - 3600 * 24 * 1000);// 昨天
        Date theDayBeforeYes = new Date(yesterday.getTime() - 3600 * 24 * 1000);// 前天
        String dateString = "";
        // Checks run newest first, so any time at or after midnight, including future times, is
        // labelled today.
        if(!now.before(today))
            dateString = "今天";
        else if(!now.before(yesterday))
            dateString = "昨天";
        else if(!now.before(theDayBeforeYes))
            dateString = "前天";
        else{//当周内
            // Older times inside the current week get the weekday name; anything else gets
            // "yyyy-MM-dd".
            if(isSameWeekDates(now, nowTime)){
                dateString=getWeekOfDate(now);
            }else{
                SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                dateString=shortFormat.format(now);
            }
        }

        String timeString;
        SimpleDateFormat format_sfm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeString = format_sfm.format(now);

        // With isMainTab, today's times become a time-of-day bucket and older ones show only the
        // date label; otherwise the label is followed by " HH:mm", e.g. "昨天 09:30".
        return isMainTab ? (!now.before(today) ? getTodayTimeBucket(now) : dateString) : dateString + " " + timeString;
    }


    /**
     * 今日时间段分区
     * @param date
     * @return
     */
    public static String getTodayTimeBucket(Date date){
        // Splits HOUR_OF_DAY into four buckets: 0–4, 5–11, 12–17 and 18–23.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // KK counts hours 0–11 and hh counts 1–12, so 00:15 prints as "凌晨 00:15" and 14:30 as "下午
        // 02:30".
        SimpleDateFormat format_sfm0 = new SimpleDateFormat("KK:mm", Locale.getDefault());
        SimpleDateFormat format_sfm1 = new SimpleDateFormat("hh:mm", Locale.getDefault());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if(hour>=0&&hour<5){
            return "凌晨 " + format_sfm0.format(date);
        }
        else if(hour>=5&&hour<12){
            return "上午 " + format_sfm0.format(date);
        }
        else if(hour>=12&&hour<18){
            return "下午 " + format_sfm1.format(date);
        }
        else if(hour>=18&&hour<24){
            return "晚上 " + format_sfm1.format(date);
        }
        // HOUR_OF_DAY is always 0–23, so one of the branches above always returns first.
        return "";
    }

    public static boolean isSameDay(long one,long other){
        Date date1 = new Date(one);
        Date date2 = new Date(other);
        return isSameDay(date1, date2);
    }

    /**
     * 判断两个日期是否是一天内的
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);

        // Same day means equal YEAR and DAY_OF_YEAR in the default time zone.
        int yearMinus = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
        if (yearMinus == 0) {
            if (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR))
                return true;
        }

        return false;
    }

    /**
     * 判断两个日期是否是同一周内的
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameWeekDates(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        // WEEK_OF_YEAR follows the default locale's first day of week, so results vary with
        // locale.
        int yearMinus = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
        if (0 == yearMinus) {
            if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR))
                return true;
        } else if (1 == yearMinus) { // 降序
            // When the years differ by one, the week numbers are compared only if the earlier date
            // is in December (month 11), where the last days can already carry week 1 of the next
            // year.
            if (11 == calendar2.get(Calendar.MONTH)) {// 跨年的第几周
                if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR))
                    return true;
            }
        } else if (-1 == yearMinus) {// 升序
            if (11 == calendar1.get(Calendar.MONTH)) {// 跨年的第几周
                if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR))
                    return true;
            }
        }
        return false;
    }

    /**
     * 毫秒转换为秒，四舍五入
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        // Float division then HALF_UP rounding, e.g. 1500 gives 2 and 1499 gives 1; intValue
        // narrows to int before widening back to long.
        return new BigDecimal((float) milliseconds / (float) 1000).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 秒转换时间格式（00:00）
     *
     * @param seconds 秒
     * @return MM:SS
     */
    public static String secToTime(int seconds) {
        // Zero and negative input both print "00:00".
        String time = "00:00";
        if (seconds <= 0) {
            return time;
        } else {
            int minute = seconds / 60;
            // Under one hour prints MM:SS, e.g. 125 gives "02:05".
            if (minute < 60) {
                int second = seconds % 60;
                time = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                // 100 hours or more (360,000 s and up) are capped at "99:59:59".
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Seconds left after hours and minutes, e.g. 3725 gives hour 1, minute 2, second 5
                // and "01:02:05".
                int second = seconds - hour * 3600 - minute * 60;
                time = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return time;
    }

    /**
     * Pads 0–9 to two digits; other values, negatives included, print unchanged.
     */
    public static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * 从毫秒数生成展示用的时长，如视频时长
     * @param milliseconds
     * @return 1秒以内的，显示1秒，1秒以上的，显示几小时几分钟几秒
     */
    public static String getElapseTimeForShow(int milliseconds){
        StringBuilder sb = new StringBuilder();
        int seconds = milliseconds / 1000;
        // Anything under one second, negatives included, is shown as one second.
        if (seconds < 1) {
            seconds = 1;
        }
        int hours = seconds / 3600;
        if (hours != 0) {
            sb.append(hours);
            sb.append("小时");
        }
        // Units that are zero are omitted, e.g. 3,725,000 ms gives "1小时2分5秒" and 3,600,000 ms
        // gives "1小时".
        seconds -= hours * 3600;
        int minutes = seconds/60;
        if (minutes != 0) {
            sb.append(minutes);
            sb.append("分");
        }
        seconds -= minutes * 60;
        if (seconds != 0) {
            sb.append(seconds);
            sb.append("秒");
        }
        return sb.toString();
    }


}
