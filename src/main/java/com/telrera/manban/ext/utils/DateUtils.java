/*
 * Static helpers that turn epoch seconds, epoch milliseconds, Date objects and date strings into
 * threetenbp or Calendar values in the system default zone. They format those values with the
 * FORMAT_ patterns and derive weekday labels, ages, time spans, quarters and month bounds. Most
 * String and long timestamps here are epoch seconds, while formatMillis, compareDates,
 * getYearsBetween, formatTimeSpan and countWeekdayOccurrences take milliseconds. The private
 * toLocalDateTime overloads do the conversions, and createFormatter builds most formatters with
 * the default locale, so day boundaries and weekday text follow device settings. No mutable state
 * is kept; each call reads the clock and zone afresh.
 */
package com.telrera.manban.ext.utils;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateUtils {
  public static final String FORMAT_MONTH_DAY_CN = "MM月dd日";

  /**
   * EEE renders the weekday name in the locale createFormatter uses, so the text differs between
   * devices set to different languages.
   */
  public static final String FORMAT_MONTH_DAY_WEEK = "MM月dd日 EEE";
  public static final String FORMAT_MONTH_DAY_DASH = "MM-dd";
  public static final String FORMAT_MONTH_DAY_TIME_SECONDS = "MM月dd日 HH:mm:ss";
  public static final String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm";
  public static final String FORMAT_CN_DATE = "yyyy年MM月dd日";
  public static final String FORMAT_CN_DATE_WEEK = "yyyy年MM月dd日(EEE)";
  public static final String FORMAT_CN_DATE_WEEK_TIME = "yyyy年MM月dd日(EEE) HH:mm";
  public static final String FORMAT_CN_DATE_WEEK_TIME_COMPACT = "yyyy年MM月dd日EEE HH:mm";
  public static final String FORMAT_CN_DATE_WEEK_TIME_SECONDS = "yyyy年MM月dd日(EEE) HH:mm:ss";
  /**
   * parseToTimestamp accepts this pattern together with FORMAT_CN_DATE_WEEK, FORMAT_YEAR_MONTH,
   * FORMAT_DATETIME_ISO, FORMAT_CN_DATE_TIME_SECONDS and FORMAT_CN_DATE_WEEK_TIME; any other
   * pattern throws there.
   */
  public static final String FORMAT_ISO_DATE = "yyyy-MM-dd";
  public static final String FORMAT_ISO_DATE_WEEK = "yyyy-MM-dd(EEE)";
  public static final String FORMAT_TIME = "HH:mm";
  public static final String FORMAT_CN_DATE_TIME = "yyyy年MM月dd日 HH:mm";

  public static final String FORMAT_CN_DATE_TIME_SECONDS = "yyyy年MM月dd日 HH:mm:ss";


  /**
   * Same pattern text as FORMAT_MONTH_DAY_TIME_SECONDS, so both constants format identically.
   */
  public static final String FORMAT_MONTH_DAY_TIME_SECONDS_ALT = "MM月dd日 HH:mm:ss";
  public static final String FORMAT_CN_YEAR_MONTH = "yyyy年MM月";

  public static final String FORMAT_YEAR_MONTH = "yyyy-MM";

  public static final String FORMAT_DATETIME_ISO = "yyyy-MM-dd HH:mm:ss";
  public static final String FORMAT_DATETIME_DOT = "yyyy.MM.dd HH:mm:ss";
  public static final String FORMAT_DATE_DOT = "yyyy.MM.dd";
  public static final String FORMAT_MONTH_DAY_DASH_TIME_SECONDS = "MM-dd HH:mm:ss";
  public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm";
  public static final String FORMAT_DATETIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
  /**
   * Returns the number of days in a specific month
   *
   * @param year  the full year (e.g. 2011)
   * @param month the month (1-12)
   * @return the number of days in the month
   */
  public static int getDaysInMonth(int year, int month) {
    // Setting the day to 1 before the roll keeps a current day such as the 31st from pushing the
    // month forward; rolling the day back by one then wraps inside the month to its last day
    // without touching month or year, so February of a leap year gives 29.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month - 1);
    cal.set(Calendar.DATE, 1);
    cal.roll(Calendar.DATE, -1);
    return cal.get(Calendar.DATE);
  }
  /**
   * Rounds the minute up to the next multiple of 5 and lets plusMinutes carry into the hour: at
   * 10:57 roundMinute is 60, 3 minutes are added and the result is {"11", "0"}. Neither part is
   * zero-padded, and an exact multiple of 5 stays unchanged.
   */
  public static String[] getHourMinuteRounded() {
    ZonedDateTime now = ZonedDateTime.now();
    int minute = now.getMinute();
    int roundMinute = ((minute + 4) / 5) * 5;
    now = now.plusMinutes(roundMinute - minute);
    String hStr = String.valueOf(now.getHour());
    String mStr = String.valueOf(now.getMinute());

    return new String[]{hStr, mStr};
  }

  /**
   * eventTime is read as epoch seconds, and the local hour is bucketed as 0–6, 7–11, 12–13, 14–18
   * and 19–23; a null argument fails when it is unboxed.
   */
  public static String getDayPeriod(Long eventTime) {
    ZonedDateTime localDateTime = toLocalDateTime(eventTime);
    int day = localDateTime.getHour();

    if (day >= 0 && day <= 6) {
      return "凌晨";
    } else if (day > 6 && day <= 11) {
      return "上午";
    } else if (day > 11 && day <= 13) {
      return "中午";
    } else if (day > 13 && day <= 18) {
      return "下午";
    } else if (day > 18 && day <= 24) {
      return "晚上";
    } else {
      return "ERR";
    }
  }

  /**
   * Calendar takes its zone from the JVM default, the same zone ZoneId.systemDefault() gives the
   * conversions in this class.
   */
  public static String getTimeZoneId() {
    TimeZone tz = Calendar.getInstance().getTimeZone();
    return tz.getID();
  }

  public static String getTodayWeekdayStr() {
    return weekdayToChinese(LocalDate.now().getDayOfWeek());
  }

  /**
   * The long and String overloads read epoch seconds; the Date overload reads the Date's
   * milliseconds.
   */
  public static String getWeekdayStr(long timestamp) {
    return weekdayToChinese(toLocalDateTime(timestamp).getDayOfWeek());
  }

  public static String getWeekdayStr(String timestamp) {
    return weekdayToChinese(toLocalDateTime(timestamp).getDayOfWeek());
  }

  /**
   * Only the single weekday character is appended, so the caller's prefix must carry any other
   * wording; timestamp is epoch seconds.
   */
  public static String appendWeekday(String yyyy__mm__dd, long timestamp) {
    DayOfWeek weekday = toLocalDateTime(timestamp).getDayOfWeek();
    return appendWeekdayChinese(yyyy__mm__dd, weekday);
  }

  public static String getWeekdayStr(Date date) {
    return weekdayToChinese(toLocalDateTime(date).getDayOfWeek());
  }

  /**
   * LocalDate.toString always yields yyyy-MM-dd, whatever the locale.
   */
  public static String getYesterdayDateStr() {
    LocalDate date = LocalDate.now(ZoneId.systemDefault()).minusDays(1);
    Log.e(LogUtils.LOG_TAG, "getYesterdayDateStr: " + date.toString());
    return date.toString();
  }

  public static String appendWeekdayChinese(String date, DayOfWeek weekday) {
    switch (weekday) {
      case MONDAY:
        return date + "一";
      case TUESDAY:
        return date + "二";
      case WEDNESDAY:
        return date + "三";
      case THURSDAY:
        return date + "四";
      case FRIDAY:
        return date + "五";
      case SATURDAY:
        return date + "六";
      case SUNDAY:
        return date + "日";
      default:
        return "";
    }
  }

  public static String weekdayToChinese(DayOfWeek weekday) {
    switch (weekday) {
      case MONDAY:
        return "周一";
      case TUESDAY:
        return "周二";
      case WEDNESDAY:
        return "周三";
      case THURSDAY:
        return "周四";
      case FRIDAY:
        return "周五";
      case SATURDAY:
        return "周六";
      case SUNDAY:
        return "周日";
      default:
        return "";
    }
  }

  public static String formatTimeHhMm(String timestamp) {
    return toLocalDateTime(timestamp).format(createFormatter(FORMAT_TIME));
  }

  public static String formatChineseDate(String timestamp) {
    return toLocalDateTime(timestamp).format(createFormatter(FORMAT_CN_DATE));
  }

  public static String formatChineseDateTime(Date date) {
    return toLocalDateTime(date).format(createFormatter(FORMAT_CN_DATE_TIME));
  }

  /**
   * Joins the ISO date and the weekday label of the same instant, giving text such as
   * yyyy-MM-dd(周三).
   */
  public static String formatDateWithWeekday(Date date) {
    return formatIsoDate(date) + "(" + getWeekdayStr(date) + ")";
  }

  /**
   * A Date holds epoch milliseconds, unlike the long overload, which reads seconds.
   */
  private static ZonedDateTime toLocalDateTime(Date date) {
    Instant timestamp = Instant.ofEpochMilli(date.getTime());
    return ZonedDateTime.ofInstant(timestamp, ZoneId.systemDefault());
  }

  public static String formatIsoDate(Date timestamp) {
    return toLocalDateTime(timestamp).format(createFormatter(FORMAT_ISO_DATE));
  }

  /**
   * timestamp is epoch seconds; it counts as today when its local calendar day equals today's,
   * whatever the time of day.
   */
  public static boolean isToday(long timestamp) {
    return LocalDate.now().compareTo(toLocalDateTime(timestamp).toLocalDate()) == 0;
  }

  public static boolean isToday(String timestamp) {
    LocalDate nowDate = LocalDate.now();
    LocalDate timestampDate = toLocalDateTime(Long.parseLong(timestamp)).toLocalDate();
    return nowDate.compareTo(timestampDate) == 0;
  }

  /**
   * Compares whole epoch seconds, so a timestamp equal to the current second is not yet past; a
   * non-numeric string throws NumberFormatException.
   */
  public static boolean isPast(String timestamp) {
    return Instant.now().getEpochSecond() > Long.parseLong(timestamp);
  }

  /**
   * True when the seconds timestamp falls on today's local date or on any later date.
   */
  public static boolean isTodayOrFuture(String timestamp) {
    LocalDate nowDate = LocalDate.now();
    LocalDate timestampDate = toLocalDateTime(timestamp).toLocalDate();
    return nowDate.compareTo(timestampDate) <= 0;
  }

  public static Instant toStartOfDay(LocalDate date) {
    return date.atTime(0, 0).atZone(ZoneId.systemDefault()).toInstant();
  }

  /**
   * Builds a new formatter on each call; the default locale decides the weekday text for EEE
   * patterns.
   */
  public static DateTimeFormatter createFormatter(final String format) {
    return DateTimeFormatter.ofPattern(format,
        Locale.getDefault());
  }

  public static final String formatMillis(final long millis, final String format) {
    final ZonedDateTime sourceDateTime = ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    return sourceDateTime.format(createFormatter(format));
  }

  public static String formatNow(final String format) {
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format,
        Locale.getDefault());
    return ZonedDateTime.now().format(formatter);
  }

  /**
   * Same as formatMillis, but the value counts seconds since the epoch.
   */
  public static final String formatSeconds(final long seconds, final String format) {
    final ZonedDateTime sourceDateTime = ZonedDateTime.ofInstant(
        Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    return sourceDateTime.format(createFormatter(format));
  }

  public static final String formatSeconds(final String seconds, final String format) {
    final ZonedDateTime sourceDateTime = ZonedDateTime.ofInstant(
        Instant.ofEpochSecond(Long.parseLong(seconds)), ZoneId.systemDefault());
    return sourceDateTime.format(createFormatter(format));
  }

  /**
   * The pattern takes 'Z' as a literal character and reads the fields in the fixed GMT+1:00 zone,
   * and the result is true only once the current time is strictly after that instant; a string
   * that doesn't match the pattern throws ParseException.
   */
  public static boolean isStsTokenExpired(String timeStr) throws ParseException {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    sdf.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
    Date stsDate = sdf.parse(timeStr);
    LogUtils.logInfo("stsToken:::stsDate" + stsDate);
    Date curDate = new Date();
    LogUtils.logInfo("stsToken:::curDate" + curDate);
    return curDate.after(stsDate);
  }

  /**
   * Reads the value as epoch seconds; the String overload below parses to long and delegates here.
   */
  private static ZonedDateTime toLocalDateTime(long timestamp) {
    Instant utcTimestamp = Instant.ofEpochSecond(timestamp);
    return ZonedDateTime.ofInstant(utcTimestamp, ZoneId.systemDefault());
  }

  // 秒数格式化为 mm:ss
  public static String formatSecondsAsClock(int seconds) {
    // Minutes are not capped at 59: 125 gives "02:05", 3725 gives minutes 62 and "62:05".
    if (seconds >= 60) {
      int minutes = seconds / 60;
      int remainSeconds = seconds % 60;
      if (minutes >= 0 && minutes < 10) {
        if (remainSeconds >= 0 && remainSeconds < 10) {
          return "0" + minutes + ":0" + remainSeconds;
        }
        return "0" + minutes + ":" + remainSeconds;
      }
      if (remainSeconds >= 0 && remainSeconds < 10) {
        return minutes + ":0" + remainSeconds;
      }
      return minutes + ":" + remainSeconds;
    }
    if (seconds < 60) {
      // Negative input also reaches this branch and yields text such as "00:-5"; 59 gives "00:59".
      if (seconds >= 0 && seconds < 10) {
        return "00:0" + seconds;
      }
      return "00:" + seconds;
    }
    return null;
  }

  private static ZonedDateTime toLocalDateTime(String timestamp) {
    return toLocalDateTime(Long.parseLong(timestamp));
  }

  // 秒数格式化为 分'秒''
  public static String formatSecondsWithPrimes(int seconds) {
    // 125 seconds gives "2'5''", with seconds not zero-padded; below one minute only the seconds
    // appear, as in "45''".
    if (seconds >= 60) {
      return seconds / 60 + "'" + seconds % 60 + "''";
    }
    if (seconds < 60) {
      return seconds + "''";
    }
    return "";
  }

  /**
   * Both arguments are epoch milliseconds; the result is -1, 0 or 1 from comparing year, then
   * month, then day of month in the default zone, so two times on the same local day compare
   * equal.
   */
  public static int compareDates(long paramLong, long otherLong) {
    Calendar param = Calendar.getInstance(Locale.getDefault());
    param.setTimeInMillis(paramLong);
    Calendar other = Calendar.getInstance(Locale.getDefault());
    other.setTimeInMillis(otherLong);

    if (param.get(Calendar.YEAR) < other.get(Calendar.YEAR)) {
      return -1;
    } else if (param.get(Calendar.YEAR) > other.get(Calendar.YEAR)) {
      return 1;
    } else {
      if (param.get(Calendar.MONTH) < other.get(Calendar.MONTH)) {
        return -1;
      } else if (param.get(Calendar.MONTH) > other.get(Calendar.MONTH)) {
        return 1;
      } else {
        if (param.get(Calendar.DATE) < other.get(Calendar.DATE)) {
          return -1;
        } else if (param.get(Calendar.DATE) > other.get(Calendar.DATE)) {
          return 1;
        } else {
          return 0;
        }
      }
    }
  }
  /**
   * Same day-level comparison, but both arguments are epoch seconds, multiplied by 1000 before
   * they go into Calendar.
   */
  public static int compareDatesBySeconds(long paramLong, long otherLong) {
    Calendar param = Calendar.getInstance(Locale.getDefault());
    param.setTimeInMillis(paramLong*1000);
    Calendar other = Calendar.getInstance(Locale.getDefault());
    other.setTimeInMillis(otherLong*1000);

    if (param.get(Calendar.YEAR) < other.get(Calendar.YEAR)) {
      return -1;
    } else if (param.get(Calendar.YEAR) > other.get(Calendar.YEAR)) {
      return 1;
    } else {
      if (param.get(Calendar.MONTH) < other.get(Calendar.MONTH)) {
        return -1;
      } else if (param.get(Calendar.MONTH) > other.get(Calendar.MONTH)) {
        return 1;
      } else {
        if (param.get(Calendar.DATE) < other.get(Calendar.DATE)) {
          return -1;
        } else if (param.get(Calendar.DATE) > other.get(Calendar.DATE)) {
          return 1;
        } else {
          return 0;
        }
      }
    }
  }

  /**
   * Arguments are epoch milliseconds, and dayOfWeekInt counts from 0 for Monday to 6 for Sunday.
   */
  public static long countWeekdayOccurrences(long startDate, long endDate, int dayOfWeekInt) throws ParseException {
    long count = 0;
    List<String> dateList = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date dateFirst = new Date(startDate);
    Date dateEnd = new Date(endDate);
    dateList.add(dateFormat.format(dateFirst));
    Calendar cd = Calendar.getInstance();
    cd.setTime(dateFirst);
    // Steps one day at a time from startDate, keeping its time of day, and adds a date while the
    // stepped time is still before endDate. With start Monday 10:00 and end Wednesday 09:00 the
    // list is Monday to Wednesday; with an end of Wednesday 11:00, Thursday is added too.
    while (dateEnd.after(cd.getTime())) {
      cd.add(Calendar.DATE, 1);
      dateList.add(dateFormat.format(cd.getTime()));
    }
    for (int i = 0; i < dateList.size(); i++) {
      Calendar param = Calendar.getInstance(Locale.getDefault());
      // Each string is parsed back to local midnight through parseToMillis so Calendar can read
      // its weekday.
      param.setTime(new Date(parseToMillis(dateList.get(i),FORMAT_ISO_DATE)));
      int w = param.get(Calendar.DAY_OF_WEEK);// 星期天：值为1。。。星期六：值为7
      String xx = dateList.get(i);

      Logger.e("阿岚 》 a ==" + dayOfWeekInt + "      " + param.get(Calendar.DAY_OF_WEEK) + "         " + xx);
      // Maps Calendar's numbering, 1 for Sunday to 7 for Saturday, onto 0 for Monday to 6 for
      // Sunday; Calendar's 2 for Monday becomes 0.
      if (w == 1) {
        w = 6;
      } else if (w == 2) {
        w = 0;
      } else if (w == 3) {
        w = 1;
      } else if (w == 4) {
        w = 2;
      } else if (w == 5) {
        w = 3;
      } else if (w == 6) {
        w = 4;
      } else if (w == 7) {
        w = 5;
      }

      if (w == dayOfWeekInt) {
        count = count + 1;
      }

    }
    return count;
  }

  /**
   * birthDateStr must be yyyy-MM-dd; Period counts whole years only, so a birthday one day away
   * still gives the lower age.
   */
  public static String getAge(String birthDateStr) {
    LocalDate birthDate = LocalDate.parse(birthDateStr, DateUtils.createFormatter(DateUtils.FORMAT_ISO_DATE));
    LocalDate toDate = LocalDate.now();
    Period period = Period.between(birthDate, toDate);
    return String.format(Locale.getDefault(), "%d岁", period.getYears());
  }

  /**
   * The second time's year is subtracted from the first's, so the first is expected to be the
   * later time. With the first on the 10th of March of year Y+4 and the second on the 20th of May
   * of year Y, yearDiff is 4. dayDiff is -10, so monthDiff becomes 2-4-1 = -3, which drops
   * yearDiff to 3 and gives "3".
   */
  public static String getYearsBetween(long firstTimeMillis, long secondTimeMillis) {
    Calendar birthdayCal = Calendar.getInstance();
    birthdayCal.setTimeInMillis(firstTimeMillis);
    int birthdayYear = birthdayCal.get(Calendar.YEAR);
    int birthdayMonth = birthdayCal.get(Calendar.MONTH);
    int birthdayDay = birthdayCal.get(Calendar.DAY_OF_MONTH);

    Calendar todayCal = Calendar.getInstance();
    todayCal.setTimeInMillis(secondTimeMillis);
    int todayYear = todayCal.get(Calendar.YEAR);
    int todayMonth = todayCal.get(Calendar.MONTH);
    int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);

    int yearDiff = birthdayYear - todayYear;
    int dayDiff = birthdayDay - todayDay;
    int monthDiff = birthdayMonth - todayMonth;

    // A day of month not past the other one means the last month is incomplete, so the month count
    // drops by one before the year check.
    if (dayDiff <= 0) {
      int daysInMonth = DateUtils.getDaysInMonth(birthdayYear, birthdayMonth);
      monthDiff--;
    }

    if (monthDiff >= 0) {
      // 月份未倒挂，年数不变
    } else {
      yearDiff--;
    }
    // A first time earlier than the second gives a negative difference, which comes out as "0".
    if(yearDiff > 0){
      return String.valueOf(yearDiff);
    }
    return String.valueOf(0);
  }


  /**
   * Subtracts like a manual borrow: a day difference of zero or less takes a month's days and one
   * month, and a negative month difference takes 12 months and one year. With the later time on
   * the 10th of March of year Y+1 and the earlier on the 5th of January of year Y, no borrow is
   * needed and the result is "1岁2月". Within one month, the 10th minus the 5th leaves dayDiff 5 and
   * gives "4天", because the day branch subtracts one.
   */
  public static String formatTimeSpan(long laterTimeMillis, long earlierTimeMillis) {
    Calendar birthdayCal = Calendar.getInstance();
    birthdayCal.setTimeInMillis(laterTimeMillis);
    int birthdayYear = birthdayCal.get(Calendar.YEAR);
    int birthdayMonth = birthdayCal.get(Calendar.MONTH);
    int birthdayDay = birthdayCal.get(Calendar.DAY_OF_MONTH);

    Calendar todayCal = Calendar.getInstance();
    todayCal.setTimeInMillis(earlierTimeMillis);
    int todayYear = todayCal.get(Calendar.YEAR);
    int todayMonth = todayCal.get(Calendar.MONTH);
    int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);

    int yearDiff = birthdayYear - todayYear;
    int dayDiff = birthdayDay - todayDay;
    int monthDiff = birthdayMonth - todayMonth;


    if (dayDiff <= 0) {
      // Borrow days from a month
      int daysInMonth = DateUtils.getDaysInMonth(birthdayYear, birthdayMonth);
      dayDiff = dayDiff + daysInMonth;
      monthDiff--;
    }

    if (monthDiff < 0) {
      // Borrow a year
      monthDiff += 12;
      yearDiff--;
    }

    if (yearDiff > 0) {
      if (monthDiff <= 0) {
        return "" + yearDiff + "岁";
      } else {
        return "" + yearDiff + "岁" + monthDiff + "月";
      }
    } else if (monthDiff > 0) {
      return "" + monthDiff + "月";
    } else if (dayDiff > 0) {
      return "" + (dayDiff - 1) + "天";
    } else if (dayDiff == 0) {
      return "0天";
    }
    return null;
  }


  /**
   * Months 1–3 give quarter 1, 4–6 give 2, 7–9 give 3 and 10–12 give 4, the same as (month - 1) /
   * 3 + 1.
   */
  public static int getCurrentQuarter() {
    LocalDate today = LocalDate.now(ZoneId.systemDefault());
    int quarter = 0;
    switch (today.getMonthValue()) {
      case 1:
        quarter = 1;
        break;
      case 2:
        quarter = 1;
        break;
      case 3:
        quarter = 1;
        break;
      case 4:
        quarter = 2;
        break;
      case 5:
        quarter = 2;
        break;
      case 6:
        quarter = 2;
        break;
      case 7:
        quarter = 3;
        break;
      case 8:
        quarter = 3;
        break;
      case 9:
        quarter = 3;
        break;
      case 10:
        quarter = 4;
        break;
      case 11:
        quarter = 4;
        break;
      case 12:
        quarter = 4;
        break;
    }
    return quarter;
  }

  public static LocalDate getFirstDayOfMonth() {
    LocalDate today = LocalDate.now(ZoneId.systemDefault());
    LocalDate firstDayOfMonth = LocalDate.of(today.getYear(), today.getMonthValue(), 1);
    return firstDayOfMonth;
  }

  public static LocalDate getLastDayOfMonth() {
    LocalDate today = LocalDate.now(ZoneId.systemDefault());
    // Month.length with the leap flag gives 28 or 29 for February.
    LocalDate lastDayOfMonth = LocalDate.of(today.getYear(), today.getMonthValue(), today.getMonth().length(today.isLeapYear()));
    return lastDayOfMonth;
  }


  public static LocalDate getFirstDayOfQuarter() {
    int quarter = getCurrentQuarter();
    // Maps quarters 1 to 4 onto their first months 1, 4, 7 and 10.
    int firstMonthOfQuarter = (quarter - 1) * 3 + 1;
    LocalDate firstDayOfQuarter = LocalDate.of(LocalDate.now(ZoneId.systemDefault()).getYear(), firstMonthOfQuarter, 1);
    return firstDayOfQuarter;
  }

  public static LocalDate getLastDayOfQuarter() {
    int quarter = getCurrentQuarter();
    LocalDate lastDateOfQuarter;
    LocalDate today = LocalDate.now(ZoneId.systemDefault());
    // Quarter 4 is set to December 31 directly, because quarter * 3 + 1 would be month 13; the
    // other quarters take the first day after the quarter minus one day, so quarter 1 ends on
    // March 31.
    if (quarter == 4) {
      lastDateOfQuarter = LocalDate.of(today.getYear(), quarter * 3, 31);
    } else {
      lastDateOfQuarter = LocalDate.of(today.getYear(), quarter * 3 + 1, 1).minusDays(1);
    }

    return lastDateOfQuarter;
  }


  public static LocalDate getDayOfThisWeek(DayOfWeek weekDay) {
    LocalDate today = LocalDate.now(ZoneId.systemDefault());
    // ISO numbering runs Monday 1 to Sunday 7, so weeks run Monday to Sunday: on a Wednesday,
    // MONDAY is two days back and SUNDAY four days ahead.
    int remainder = weekDay.getValue() - today.getDayOfWeek().getValue();
    LocalDate theDay = today.plusDays(remainder);
    return theDay;
  }


  /**
   * The string is epoch seconds; the Instant converts it to the milliseconds Date needs.
   */
  public static Date parseSecondsToDate(String startSeconds) {
    Instant f = Instant.ofEpochSecond(Long.parseLong(startSeconds));

    long m = f.toEpochMilli();


    return new Date(m);

  }

  /**
   * dateStr must be yyyy-MM-dd; the Date is local midnight of that day.
   */
  public static Date parseDayStartToDate(String dateStr) {
    long millis = parseDayStart(dateStr).toEpochMilli();
    return new Date(millis);
  }

  /**
   * Negative days give past dates; the result is yyyy-MM-dd.
   */
  public static String getDateAfterDays(int days) {
    LocalDate date = LocalDate.now();
    return date.plusDays(days).format(DateUtils.createFormatter(FORMAT_ISO_DATE));
  }


  public static long parseToMillis(String timestamp, String dateFormat) {
    return parseToTimestamp(timestamp,dateFormat).toEpochMilli();
  }

  /**
   * A switch on a String compares with equals, so any string equal to a listed constant matches,
   * not only the constant itself.
   */
  public static Instant parseToTimestamp(String timestamp, String dateFormat) {
    switch (dateFormat) {
      case FORMAT_CN_DATE_WEEK_TIME:
      case FORMAT_CN_DATE_TIME_SECONDS:
      case FORMAT_DATETIME_ISO:
        final LocalDateTime dateTime =
            LocalDateTime.parse(
                timestamp,
                createFormatter(dateFormat));
        return dateTime.atZone(ZoneId.systemDefault()).toInstant();
      case FORMAT_CN_DATE_WEEK:
      case FORMAT_ISO_DATE:
        LocalDateTime date = LocalDate
            .parse(timestamp, createFormatter(dateFormat))
            .atTime(0, 0);
        return date.atZone(ZoneId.systemDefault()).toInstant();
      // Appends "-01" and parses as an ISO date, so a year-month string becomes local midnight on
      // day 1 of that month.
      case FORMAT_YEAR_MONTH:
        // 仅到月，默认设为 1 日天开始
        date = LocalDate
            .parse(timestamp + "-01", createFormatter(FORMAT_ISO_DATE))
            .atTime(0, 0);
        return date.atZone(ZoneId.systemDefault()).toInstant();
      default:
        throw new RuntimeException("暂未接受的类型，请自行添加 case 进行兼容");
    }
  }

  /**
   * Gives the same result as parseToTimestamp with FORMAT_ISO_DATE: local midnight of the parsed
   * day.
   */
  public static Instant parseDayStart(String timestamp) {
    final LocalDateTime date =
        LocalDate
            .parse(timestamp, DateUtils.createFormatter(DateUtils.FORMAT_ISO_DATE))
            .atTime(0, 0, 0);
    return date.atZone(ZoneId.systemDefault()).toInstant();
  }

  public static String formatTimeHhMm(Date date) {
    return toLocalDateTime(date).format(createFormatter(FORMAT_TIME));
  }

  /**
   * timestamp is epoch seconds, as in formatMonthDayTime below.
   */
  public static String formatMonthDay(String timestamp) {
    return toLocalDateTime(timestamp).format(createFormatter(FORMAT_MONTH_DAY_CN));
  }

  public static String formatMonthDayTime(String timestamp) {
    return toLocalDateTime(timestamp).format(createFormatter(FORMAT_MONTH_DAY_TIME_SECONDS));
  }

}
