/*
 * Shows one month as a grid, with a row of weekday names above six rows of seven day cells.
 * showMonth fills all 42 cells. It starts from the Sunday on or before the first of mMonth and
 * records each cell's date. Days outside the month are blanked and disabled, and in-month days
 * found in mMarkDates are selected. The previous and next buttons move mMonth by one month and
 * redraw. Tapping a day cell hands that cell's recorded date to the listener.
 */
package com.zj.qixiangboshi.rili;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.qixiangboshi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历：六行七列的日期格，标出指定的日期，可前后翻月，点击日期回调监听者
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	public interface OnCalendarViewListener {
		void onCalendarItemClick(CalendarView calendarView, Date date);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * The constructor sets this to day 1 of the month, and it stays there. Adding or subtracting
	 * months therefore never clamps the day, and showMonth can count back from the first.
	 */
	private final Calendar mMonth = Calendar.getInstance();
	private final TextView[] mCells = new TextView[42];
	/**
	 * mCellDates[i] is the date drawn in mCells[i]. Every showMonth call rewrites both arrays
	 * together.
	 */
	private final Date[] mCellDates = new Date[42];
	private List<Date> mMarkDates = new ArrayList<Date>();
	private OnCalendarViewListener mListener;
	private TextView mTitleTv;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true);
		mTitleTv = (TextView) findViewById(R.id.tv_calendar_title);
		findViewById(R.id.tv_calendar_prev).setOnClickListener(this);
		findViewById(R.id.tv_calendar_next).setOnClickListener(this);
		LinearLayout days = (LinearLayout) findViewById(R.id.lin_calendar_days);
		for (int row = 0; row < 7; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 16, 0, 16);
				line.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				if (row == 0) {
					tv.setText(WEEK[col]);
				} else {
					// Row 0 holds the weekday names, so day cells start at row 1. For example, row
					// 2, column 3 gives index 10.
					int i = (row - 1) * 7 + col;
					mCells[i] = tv;
					tv.setBackgroundResource(R.drawable.calendar_day_bg);
					tv.setOnClickListener(this);
				}
			}
			days.addView(line);
		}
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	public void setMarkDates(List<Date> markDates) {
		// The list is kept by reference, so later changes to it appear only on the next redraw.
		mMarkDates = markDates;
		showMonth();
	}

	public void setOnCalendarViewListener(OnCalendarViewListener listener) {
		mListener = listener;
	}

	private void showMonth() {
		mTitleTv.setText(mMonth.get(Calendar.YEAR) + "年"
				+ NumberHelper.LeftPad_Tow_Zero(mMonth.get(Calendar.MONTH) + 1) + "月");
		Calendar day = (Calendar) mMonth.clone();
		// Steps back to the Sunday of the first week. If the first is a Wednesday, DAY_OF_WEEK is
		// 4 and the start moves back 3 days; a first on a Sunday is not moved.
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < mCells.length; i++) {
			mCellDates[i] = day.getTime();
			boolean inMonth = day.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
			mCells[i].setText(inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
			mCells[i].setEnabled(inMonth);
			mCells[i].setSelected(inMonth && isMarked(day));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Compares year and day-of-year, so a mark at any hour of a date matches that cell. Each of
	 * the 42 cells scans the whole mark list.
	 */
	private boolean isMarked(Calendar day) {
		Calendar mark = Calendar.getInstance();
		for (Date date : mMarkDates) {
			mark.setTime(date);
			if (mark.get(Calendar.YEAR) == day.get(Calendar.YEAR)
					&& mark.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_calendar_prev:
			mMonth.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.tv_calendar_next:
			mMonth.add(Calendar.MONTH, 1);
			showMonth();
			break;
		default:
			// Finds the clicked cell by identity and passes the date stored for it by the last
			// redraw.
			for (int i = 0; i < mCells.length; i++) {
				if (mCells[i] == v && mListener != null) {
					mListener.onCalendarItemClick(this, mCellDates[i]);
				}
			}
			break;
		}
	}
}
