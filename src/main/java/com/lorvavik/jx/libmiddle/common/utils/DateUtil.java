/*
 * Turns millisecond timestamps and Date values into display text: clock or date strings, weekday
 * names, relative "ago" phrases, and greetings chosen by the current hour. showTime picks among
 * the others in order: HH:mm for today, a fixed yesterday label, a weekday name within this week,
 * and yyyy-MM-dd otherwise. The day and week tests compare Calendar fields of now and of the given
 * time in the default locale and time zone, and they require the same year first. The relative
 * descriptions truncate elapsed minutes into minute, hour, day, week, month or year buckets.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期操作 工具类
 * 
 */
public class DateUtil {

	/**
	 * A new SimpleDateFormat is built on every call with the default locale and time zone, so
	 * calls share no formatter state.
	 */
	public static String getStringDateByFormat(long time, String format) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	public static boolean isYestoday(long time) {
		boolean is = false;

		Calendar todaycal = Calendar.getInstance();
		Calendar yescal = Calendar.getInstance();
		yescal.setTimeInMillis(time);

		// Different years always give false; within a year the result is true only when the time's
		// day of year is exactly one less than today's.
		if (todaycal.get(Calendar.YEAR) != yescal.get(Calendar.YEAR))
			return is;

		int a = todaycal.get(Calendar.DAY_OF_YEAR)
				- yescal.get(Calendar.DAY_OF_YEAR);
		if (1 == a) {
			is = true;
		}

		return is;
	}

	/**
	 * 判断今天
	 * 
	 * @param time
	 * @return
	 */
	public static boolean isToday(long time) {
		boolean is = false;
		Calendar todaycal = Calendar.getInstance();
		Calendar thecal = Calendar.getInstance();
		thecal.setTimeInMillis(time);

		if (todaycal.get(Calendar.YEAR) != thecal.get(Calendar.YEAR))
			return is;

		int a = todaycal.get(Calendar.DAY_OF_YEAR)
				- thecal.get(Calendar.DAY_OF_YEAR);
		if (0 == a) {
			is = true;
		}
		return is;
	}

	/**
	 * 判断是不是同一周的
	 * 
	 * @param time
	 * @return
	 */
	public static boolean isThisWeek(long time) {
		boolean is = false;
		Calendar todaycal = Calendar.getInstance();
		Calendar thecal = Calendar.getInstance();
		thecal.setTimeInMillis(time);

		// 跨年的情况..
		if (todaycal.get(Calendar.YEAR) != thecal.get(Calendar.YEAR))
			return is;

		// WEEK_OF_YEAR follows the default locale's first day of week, so which days count as the
		// same week depends on locale settings.
		int a = todaycal.get(Calendar.WEEK_OF_YEAR)
				- thecal.get(Calendar.WEEK_OF_YEAR);
		if (0 == a) {
			is = true;
		}

		return is;
	}
	
	public static String getWeekString(long time) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String weekStr = null;
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to a Chinese
		// weekday label.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			weekStr = "星期日";
			break;
		case 2:
			weekStr = "星期一";
			break;

		case 3:
			weekStr = "星期二";
			break;
		case 4:
			weekStr = "星期三";
			break;
		case 5:
			weekStr = "星期四";
			break;
		case 6:
			weekStr = "星期五";
			break;
		case 7:
			weekStr = "星期六";
			break;
		}
		return weekStr;

	}

	/**
	 * 获得时间表达的字符
	 * 
	 * @param time
	 * @return
	 */
	public static String showTime(long time) {
		Calendar thecal = Calendar.getInstance();
		thecal.setTimeInMillis(time);

		// Today is tested first because a time from today would also pass isThisWeek.
		if (isToday(time)) {
			return getStringDateByFormat(time, "HH:mm");
		} else if (isYestoday(time)) {
			return "昨天";
		}

		if (isThisWeek(time)) {
			return getWeekString(time);
		}

		return getStringDateByFormat(time, "yyyy-MM-dd");
	}

	public static String getTime(long millis) {
		return getStringDateByFormat(millis, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 将date<—>描述 例如： < 1分钟前 1小时前 1天前 1月前 1年前
	 * 
	 * @param date
	 */
	public static String getDateDesc(Date date) {
		Calendar itemcalendar = Calendar.getInstance();
		itemcalendar.setTime(date);
		long millis = System.currentTimeMillis();
		// Whole minutes from date to now, truncated; for example 3 h 59 min gives 239 minutes, and
		// 239 / 60 gives "3小时前".
		int minute = (int) ((millis - itemcalendar.getTimeInMillis()) / 60_000L);
		if (minute == 0) {
			return "1分钟前";
		} else if (minute < 60) {
			return minute + "分钟前";
		} else if (minute >= 60 && minute < 1440) { /*一天内 每一小时*/
			return (minute / 60) + "小时前";
		} else if (minute >= 1440 && minute < 10080) { /*一星期内 每一天*/
			int day = minute / 1440;
			return day + "天前";
		} else {
			// From seven days on: days 7 to 29 become weeks (29 / 7 = 4), days 30 to 359 become
			// 30-day months (75 / 30 = 2), and 360 or more gives the fixed one-year text.
			int day = minute / 1440;
			if (day >= 7 && day < 30) { /*一月内 每一周*/
				return (day / 7) + "周前";
			} else if (day >= 30 && day < 360) { /*一年内 每一月*/
				int month = day / 30;
				return month + "月前";
			} else { /*一年以上 每一年*/
				return "1年前";
			}
		}
	}

	/**
	 * 将date<—>描述 例如： < 1分钟前 1小时前 1天前 1月前 1年前
	 * 
	 * @param date
	 *            目标时间
	 * @param otherDate
	 *            比较时间
	 */
	public static String getDateDesc(Date date, Date otherDate) {
		Calendar itemcalendar = Calendar.getInstance();
		Calendar itemcalendar2 = Calendar.getInstance();
		itemcalendar.setTime(date);
		itemcalendar2.setTime(otherDate);
		// The same buckets as the one-argument version, but the gap is date minus otherDate
		// instead of now minus date.
		int minute = (int) ((itemcalendar.getTimeInMillis() - itemcalendar2
				.getTimeInMillis()) / 60_000L);
		if (minute == 0) {
			return "1分钟前";
		} else if (minute < 60) {
			return minute + "分钟前";
		} else if (minute >= 60 && minute < 1440) { /*一天内 每一小时*/
			return (minute / 60) + "小时前";
		} else if (minute >= 1440 && minute < 10080) { /*一星期内 每一天*/
			int day = minute / 1440;
			return day + "天前";
		} else {
			int day = minute / 1440;
			if (day >= 7 && day < 30) { /*一月内 每一周*/
				return (day / 7) + "周前";
			} else if (day >= 30 && day < 360) { /*一年内 每一月*/
				int month = day / 30;
				return month + "月前";
			} else { /*一年以上 每一年*/
				return "1年前";
			}
		}
	}
	
	public static String getAPM() {
		Date date = new Date();
		// getHours uses the default time zone; each bound excludes its own hour, so 12 gives the
		// noon greeting and 13 the afternoon one, and hours 0 to 4 and 22 to 23 share the
		// late-night text.
		int time = date.getHours();
		if(time < 5){
			return "夜深了~";
		}else if(time < 9){
			return "早上好！";
		}else if(time < 12){
			return "上午好！";
		}else if(time < 13){
			return "中午好！";
		}else if(time < 17){
			return "下午好！";
		}else if(time < 22) {
			return "晚上好！";
		}else {
			return "夜深了~";
		}
	}

	public static String getAPMHint() {
		Date date = new Date();
		// Uses the same hour bounds as getAPM so the hint matches the greeting; late-night hours
		// give an empty string.
		int time = date.getHours();
		if(time < 5){
			return "";
		}else if(time < 9){
			return "一天之计在于晨~";
		}else if(time < 12){
			return "忙碌的上午时光总是过得很快~";
		}else if(time < 13){
			return "午餐好胃口~";
		}else if(time < 17){
			return "忙里偷闲，喝个下午茶吧~";
		}else if(time < 22) {
			return "阖家团聚的傍晚是每天最快乐的时光~";
		}else {
			return "";
		}
	}

	public static int getAPMBackgroundColor() {
		return Color.parseColor("#f1f4fb");
	}

}
