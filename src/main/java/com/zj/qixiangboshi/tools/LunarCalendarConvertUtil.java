/*
 * Converts a Gregorian date with a 0-based month to a lunar date through ICU's ChineseCalendar.
 * The result is stored into the given LunarCalendar.
 */
package com.zj.qixiangboshi.tools;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 公历转农历
 */
public class LunarCalendarConvertUtil {

	/** month 从 0 开始（与 Time.month 一致） */
	public static void parseLunarCalendar(int year, int month, int day, LunarCalendar lunar) {
		ChineseCalendar chinese = new ChineseCalendar(
				new GregorianCalendar(year, month, day).getTime());
		// ChineseCalendar counts months from 0, so adding 1 matches the 1-based month that set
		// expects.
		lunar.set(chinese.get(ChineseCalendar.MONTH) + 1,
				chinese.get(ChineseCalendar.DAY_OF_MONTH),
				chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
	}
}
