/*
 * Date text helpers built on the default clock: dates formatted with the China locale, a fixed
 * label for ongoing periods, and a local day count since the epoch.
 */
package com.valdarel.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 今天，格式 yyyy-MM-dd
	 */
	public static String getCurrentTimeDD() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 进行中的经历（结束时间为 -1）的结束时间，显示为"至今"
	 */
	public static String getCurrentTypeTime() {
		return "至今";
	}

	/**
	 * 当前年月，格式 yyyy-MM
	 */
	public static String getCurrentTypeGTime() {
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
	}

	/**
	 * 1970-01-01 到今天（本地时区）相差的天数，十进制文本；VerSafe 的输入
	 */
	public static String dateDiff() {
		Calendar today = Calendar.getInstance();
		// Adding the zone offset counts local days. For example, just after local midnight at
		// UTC+8, UTC is still on the previous day, but the offset moves the count to the new one.
		long offset = TimeZone.getDefault().getOffset(today.getTimeInMillis());
		long days = (today.getTimeInMillis() + offset) / (24L * 60 * 60 * 1000);
		return String.valueOf(days);
	}
}
