/*
 * Screen that shows a date, starting at today, in two text views, and lets the user pick another
 * date from a DatePickerDialog; the back arrow finishes the activity. onCreate and onDateSet write
 * the same two formats: year~month~day in mYearTv and a labelled year/month/day string in mDateTv.
 */
package com.zj.qixiangboshi.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.qixiangboshi.R;

public class BirthdayActivity extends BaseActivity implements View.OnClickListener{

	private TextView mDateTv,mTianQiTv,mWenDuTv,mShiDuTv,mFengLiTv;
	private TextView mTitleTv,mYearTv,mSearchTv;
	private ImageView mBackIv;
	/**
	 * Set once to the current time in onCreate and used as the picker's starting date. Picking a
	 * date does not change it, so the dialog always reopens at today rather than at the last
	 * choice.
	 */
	private Time mTime;
	

	public static void actionStart(Context context){
		Intent intent = new Intent(context, BirthdayActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday);
		mTitleTv = (TextView) findViewById(R.id.tv_title_aty_text);
		mBackIv = (ImageView) findViewById(R.id.img_title_aty_back);
		mTitleTv.setText("生日气象");
		mBackIv.setOnClickListener(this);
		
		mYearTv = (TextView) findViewById(R.id.birthday_year_tv);
		mSearchTv = (TextView) findViewById(R.id.birthday_search_tv);
		mDateTv = (TextView) findViewById(R.id.activity_birthday_date_tv);
		mTianQiTv = (TextView) findViewById(R.id.activity_birthday_tianqi_tv);
		mWenDuTv = (TextView) findViewById(R.id.activity_birthday_wendu_tv);
		mShiDuTv = (TextView) findViewById(R.id.activity_birthday_shidu_tv);
		mFengLiTv = (TextView) findViewById(R.id.activity_birthday_fengli_tv);
		
		mYearTv.setOnClickListener(this);
		mSearchTv.setOnClickListener(this);
		
		mTime = new Time();
		mTime.setToNow();
		// Time.month counts from 0, hence the +1: a month field of 2 is shown as 3.
		mYearTv.setText(mTime.year+"~"+(mTime.month+1)+"~"+mTime.monthDay);
		mDateTv.setText("日期："+(mTime.year)+"年"+(mTime.month+1)+"月"+mTime.monthDay+"日");
		
	}
	

	@Override
	public void handleMsg(Message msg) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday_year_tv:
			new DatePickerDialog(BirthdayActivity.this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// DatePicker months are also 0-based, so the same +1 keeps both views in the
					// format onCreate wrote.
					mYearTv.setText(year+"~"+(monthOfYear+1)+"~"+dayOfMonth);
					mDateTv.setText("日期："+year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
				}
			},mTime.year,mTime.month,mTime.monthDay).show();
			break;
		case R.id.img_title_aty_back:
			finish();
			break;
		default:
			break;
		}
	}

}
