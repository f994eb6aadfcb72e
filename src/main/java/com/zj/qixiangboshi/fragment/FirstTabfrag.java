/*
 * Today's-weather tab. On each resume it turns the tmpcity rows, in the provider's default order
 * with the location city first, into the city list through SystemUtils.getTmpCities. It then
 * installs a fresh FragmentStatePagerAdapter that makes one WeatherFragment per city. Whenever the
 * shown page changes, showCity sets the title to that city's name and lets the side menu open by a
 * full-screen swipe only on the first page. It also passes the city to the UpdateUIInterface
 * callback if one was given.
 */
package com.zj.qixiangboshi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.qixiangboshi.MainActivity;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.db.CityProvider;
import com.zj.qixiangboshi.interfaces.UpdateUIInterface;
import com.zj.qixiangboshi.tools.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * 今日天气：每个已保存城市一页 WeatherFragment，顺序与侧边栏相同
 */
@SuppressLint("ValidFragment")
public class FirstTabfrag extends Fragment {
	/**
	 * Static, so it holds the pager from the most recent onCreateView for any code that reads it.
	 */
	public static ViewPager mMainViewPager;
	private UpdateUIInterface mUpdateUI;
	private List<City> mCities = new ArrayList<City>();
	private TextView mTitleTv;
	private boolean mRebuilding;

	public FirstTabfrag() {
	}

	/**
	 * When the framework recreates this fragment it uses the no-argument constructor, so mUpdateUI
	 * stays null and showCity skips the callback.
	 */
	public FirstTabfrag(UpdateUIInterface updateUI) {
		mUpdateUI = updateUI;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_firsttab, container, false);
		mTitleTv = (TextView) view.findViewById(R.id.tv_title_aty_text);
		view.findViewById(R.id.img_title_aty_back).setVisibility(View.GONE);
		view.findViewById(R.id.tv_title_aty_right).setVisibility(View.GONE);
		mMainViewPager = (ViewPager) view.findViewById(R.id.vp_first_tab);
		mMainViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCity(position);
			}
		});
		return view;
	}

	/** 按已保存城市重建页面 */
	@Override
	public void onResume() {
		super.onResume();
		// 换 adapter 时旧 adapter 执行页面事务，FragmentManager 会在此期间再次调用 onResume
		if (mRebuilding) {
			return;
		}
		mRebuilding = true;
		mCities = SystemUtils.getTmpCities(getActivity().getContentResolver().query(
				CityProvider.TMPCITY_CONTENT_URI, null, null, null, null));
		// Keeps the page index within the new list: at page 3 with two cities it becomes min(3, 1)
		// = 1, and with no cities it becomes 0.
		int current = Math.min(mMainViewPager.getCurrentItem(), Math.max(mCities.size() - 1, 0));
		mMainViewPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new WeatherFragment(mCities.get(position));
			}

			@Override
			public int getCount() {
				return mCities.size();
			}
		});
		mMainViewPager.setCurrentItem(current);
		// Called directly because setCurrentItem reports a page change only when the index differs
		// from the pager's current one, so staying on the same page would otherwise leave the
		// title and callback unset.
		showCity(current);
		mRebuilding = false;
	}

	private void showCity(int position) {
		// 只有第一页允许全屏滑出侧边栏，其余页面的横向滑动留给 ViewPager
		MainActivity.mMenuDrawer.setTouchMode(position == 0 ? MenuDrawer.TOUCH_MODE_FULLSCREEN
				: MenuDrawer.TOUCH_MODE_NONE);
		// Guards the empty case: with no saved cities the title is cleared and the callback
		// receives null.
		City city = position < mCities.size() ? mCities.get(position) : null;
		mTitleTv.setText(city == null ? "" : city.getName());
		if (mUpdateUI != null) {
			mUpdateUI.UpdateUI(city);
		}
	}
}
