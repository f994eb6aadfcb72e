/*
 * Names the weekday a given number of days from today. On a Monday, getWeek(1, "周") gives "周二".
 */
package com.zj.qixiangboshi.tools;

import java.util.Calendar;

public class TimeUtils {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/** 今天之后第 days 天是星期几，如 (1, "周") 得到明天的"周X" */
	public static String getWeek(int days, String prefix) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// DAY_OF_WEEK is 1 for Sunday, hence the minus one.
		return prefix + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
