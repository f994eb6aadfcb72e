/*
 * Holds a lunar month, day and leap flag filled in by the converter, and formats them as Chinese
 * text.
 */
package com.zj.qixiangboshi.tools;

import android.content.Context;

/**
 * 农历日期，由 LunarCalendarConvertUtil.parseLunarCalendar 填入
 */
public class LunarCalendar {
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九",
			"十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	private Context mContext;
	private int mLunarMonth;
	private int mLunarDay;
	private boolean mLeapMonth;

	public LunarCalendar(Context context) {
		mContext = context;
	}

	/** month 与 day 从 1 开始 */
	void set(int month, int day, boolean leapMonth) {
		mLunarMonth = month;
		mLunarDay = day;
		mLeapMonth = leapMonth;
	}

	/** 如"农历腊月初八" */
	@Override
	public String toString() {
		// Days 10, 20 and 30 have fixed names. Other days join a tens word and a digit: 8 → 初八, 15
		// → 十五, 21 → 廿一.
		String day = mLunarDay == 10 ? "初十" : mLunarDay == 20 ? "二十" : mLunarDay == 30 ? "三十"
				: TENS[mLunarDay / 10] + DIGITS[mLunarDay % 10];
		// Month is 1-based, so month 12 reads MONTHS[11]. Month 12, day 8 gives "农历腊月初八".
		return "农历" + (mLeapMonth ? "闰" : "") + MONTHS[mLunarMonth - 1] + "月" + day;
	}
}
