/*
 * Shows a one-time introduction: each drawable in GUIDE_PICS becomes a full-size ImageView handed
 * to GuideVPAdp, and the start button appears only while the last page is selected. Tapping the
 * button records in shared preferences that the guide was seen, opens MainActivity and finishes
 * this screen, so Back does not return to it.
 */
package com.zj.qixiangboshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zj.qixiangboshi.MainActivity;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.adp.GuideVPAdp;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;

/**
 * 引导页：最后一页的按钮记下已看过引导并进入主界面
 */
public class GuideAty extends Activity implements View.OnClickListener {
	private static final int[] GUIDE_PICS = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	private View mStartBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TQApplication.getInstance().addActivity(this);
		setContentView(R.layout.aty_guide);
		ImageView[] imgs = new ImageView[GUIDE_PICS.length];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = new ImageView(this);
			imgs[i].setScaleType(ImageView.ScaleType.FIT_XY);
			imgs[i].setImageResource(GUIDE_PICS[i]);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(new GuideVPAdp(this, imgs));
		mStartBtn = findViewById(R.id.btn_guide_start);
		mStartBtn.setOnClickListener(this);
		// With three pictures, only position 2 shows the button; this listener runs only on page
		// changes, so the button's state before the first swipe comes from the layout.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只在最后一页显示按钮
				mStartBtn.setVisibility(position == GUIDE_PICS.length - 1 ? View.VISIBLE
						: View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		SharedPreferenceTool.saveSeeGuideTag(this);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
