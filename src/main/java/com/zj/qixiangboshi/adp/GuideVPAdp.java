/*
 * Pager adapter over a fixed array of ready-made ImageViews: the page count is the array length,
 * and each page's key object is its own ImageView. Because of that, isViewFromObject is an
 * identity check and destroyItem detaches that same view from the container.
 */
package com.zj.qixiangboshi.adp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 以给定的图片为页面的 ViewPager 适配器（引导页、轮播图）
 */
public class GuideVPAdp extends PagerAdapter {
	private Context context;
	private ImageView[] imgs;

	public GuideVPAdp(Context context, ImageView[] imgs) {
		this.context = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imgs[position]);
		return imgs[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
