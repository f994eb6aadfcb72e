/*
 * Shows the app name and the installed version name under a title bar whose back arrow closes the
 * screen; other screens open it through actionStart.
 */
package com.zj.qixiangboshi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zj.qixiangboshi.R;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tv_title_aty_text)).setText("关于");
		findViewById(R.id.img_title_aty_back).setOnClickListener(this);
		// If the package lookup fails, version stays empty and the label ends in just " V" with no
		// number.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_about_version)).setText(
				getString(R.string.app_name) + " V" + version);
	}

	/**
	 * Only the back arrow is given this listener, so any click here ends the activity.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
