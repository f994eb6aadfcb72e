/*
 * Settings screen with a back button and rows that open the about page or check for an app update;
 * the rows are wired in onCreate and each tap is routed by view id in onClick.
 */
package com.zj.qixiangboshi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.tools.ToastShow;
import com.zj.qixiangboshi.updata.UpdateManager;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private TextView mTitleTv;
	private LinearLayout mTongZhiLayout;
	private LinearLayout mAboutLayout;
	private LinearLayout mUpdateLayout;
	private LinearLayout mClearLayout;
	private ImageView mBackIv;
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		mTitleTv = (TextView) findViewById(R.id.tv_title_aty_text);
		mTitleTv.setText("设置");
		
		mTongZhiLayout = (LinearLayout) findViewById(R.id.tongzhi_layout);
		mAboutLayout = (LinearLayout) findViewById(R.id.about_layout);
		mUpdateLayout = (LinearLayout) findViewById(R.id.update_layout);
		mClearLayout = (LinearLayout) findViewById(R.id.clear_layout);
		mBackIv = (ImageView) findViewById(R.id.img_title_aty_back);
		
		mTongZhiLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mUpdateLayout.setOnClickListener(this);
		mClearLayout.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back, about and update ids have cases; a tap on any other wired view does
		// nothing, because the switch has no default branch.
		switch (v.getId()) {
		case R.id.img_title_aty_back:
			finish();
			break;
		case R.id.about_layout:
			AboutActivity.actionStart(this);
			break;
		case R.id.update_layout:
			// Update runs only when isUpdate reports a newer version; otherwise a one-second toast
			// says the app is already current.
			if (UpdateManager.getInstance().isUpdate(this))
				UpdateManager.getInstance().Update(this);
			else
				ToastShow.show1sToast(this, "当前已是新版本");
			break;
		}
	}

}
