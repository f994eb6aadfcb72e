/*
 * Calendar screen. onCreate inflates the layout, wires the title back button to close the
 * activity, sets the title text and marks the current date on the CalendarView. Date clicks and
 * handler messages are received but ignored.
 */
package com.zj.qixiangboshi.rili;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RiLiAty extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_rili);
		findViewById(R.id.img_title_aty_back).setOnClickListener(new onClickListenerImpl());
		((TextView)findViewById(R.id.tv_title_aty_text)).setText("万年历");
		CalendarView calendar = (CalendarView) this.findViewById(R.id.calendar);
		List<Date> markDate = new ArrayList<Date>();
		// Only one date is marked, taken as the instant onCreate runs.
		markDate.add(new Date());
		calendar.setMarkDates(markDate);
		calendar.setOnCalendarViewListener(new CalendarView.OnCalendarViewListener() {
			@Override
			public void onCalendarItemClick(CalendarView calendarView, Date date) {
			}
		});
	}

	@Override
	public void handleMsg(Message msg) {

	}

	/**
	 * Only the back image is handled; clicks from any other view reach default and do nothing.
	 */
	private class onClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_title_aty_back:
					finish();
					break;
				default:
					break;
			}
		}
	}
}
