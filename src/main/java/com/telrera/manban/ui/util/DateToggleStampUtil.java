/*
 * Converts between date strings and Unix timestamps in seconds, kept as strings, using the
 * device's default time zone and locale. Most methods first check for a leading "20" to decide
 * whether the input is already in the other form, and if so they return it unchanged.
 */
package com.telrera.manban.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateToggleStampUtil {


    /**
     * 通过  yyyy-MM-dd -> 结束时间戳 (秒)
     */
    public static String dateToEndStamp(String date) throws Exception {

        // Input not starting with "20", such as an existing stamp "1636214400", is treated as
        // already converted and returned as is.
        if (!date.startsWith("20")) {
            return date;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = simpleDateFormat.parse(date);
        // Adds 86400 seconds, one day, so "2021-11-07" yields the stamp of local midnight starting
        // 2021-11-08, an exclusive end of the given day.
        long ret = d.getTime() / 1000 + 86400;
        return ret + "";
    }


    /**
     * 通过  yyyy-MM-dd -> 开始时间戳 (秒)
     */
    public static String dateToEndStamp2(String date) throws Exception {

        if (!date.startsWith("20")) {
            return date;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = simpleDateFormat.parse(date);
        long ret = d.getTime() / 1000;
        return ret + "";
    }

    /**
     * 通过  yyyy-MM-dd(星期) -> 时间戳 (秒)
     */
    public static String dateToEndStampYYYYMMDDEEE(String date) throws Exception {
        // There is no "20" guard here, so any text not matching the pattern throws ParseException,
        // and the weekday in brackets must use the default locale's names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd(EEE)");
        Date d = simpleDateFormat.parse(date);
        long ret = d.getTime() / 1000;
        return ret + "";
    }

    /**
     * 通过  2021年11月07日(星期日) 10:00 -> 时间戳 (秒)
     */
    public static String dateToEndStampYYYYMMDDEEEHHMM(String date) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日(EEE) HH:mm");
        Date d = simpleDateFormat.parse(date);
        long ret = d.getTime() / 1000;
        return ret + "";
    }


    public static String dateToStamp(String date) throws Exception {

        if (!date.startsWith("20")) {
            return date;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = simpleDateFormat.parse(date);
        long ret = d.getTime() / 1000;
        return ret + "";
    }


    public static String dateToStampSFM(String date) throws Exception {

        if (!date.startsWith("20")) {
            return date;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = simpleDateFormat.parse(date);
        long ret = d.getTime() / 1000;
        return ret + "";
    }


    public static String stampToDate(String stamp) throws Exception {

        if (stamp.startsWith("20")) {
            return stamp;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A non-numeric stamp throws NumberFormatException here.
        Long lt = new Long(stamp);
        Date d = new Date(lt * 1000);
        return simpleDateFormat.format(d);
    }


    public static String stampToEndDate(String stamp) throws Exception {

        if (stamp.startsWith("20")) {
            // A date string is first turned into its end stamp, and the recursive call then takes
            // the numeric branch and subtracts the day again, so the result is the same date
            // rewritten as yyyy-MM-dd.
            return stampToEndDate(dateToEndStamp(stamp));
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Long lt = new Long(stamp);
        // Subtracting 86400 undoes the offset that dateToEndStamp adds, so the next day's midnight
        // maps back to the last day it closes.
        Date d = new Date((lt - 86400) * 1000);
        return simpleDateFormat.format(d);
    }

}
