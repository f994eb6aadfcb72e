package com.zj.qixiangboshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.qixiangboshi.activity.QueryCityActivity;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.db.CityProvider;
import com.zj.qixiangboshi.fragment.FirstTabfrag;
import com.zj.qixiangboshi.tools.SystemUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	private List<City> savedCities() {
		return SystemUtils.getTmpCities(RuntimeEnvironment.getApplication().getContentResolver()
				.query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null));
	}

	private MainActivity startMain() {
		signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.mMenuAdapter.getCount() > 0);
		return main;
	}

	@Test
	public void locatedCityBecomesDrawerRowZeroAndFirstPage() {
		MainActivity main = startMain();
		assertEquals("洛阳", savedCities().get(0).getName());
		assertEquals(1, savedCities().get(0).getIsLocation());
		assertEquals(1, FirstTabfrag.mMainViewPager.getAdapter().getCount());
		TextView title = (TextView) main.findViewById(R.id.vp_first_tab).getRootView()
				.findViewById(R.id.tv_title_aty_text);
		assertEquals("洛阳", title.getText().toString());
	}

	@Test
	public void locatingTheSameCityAgainAddsNoRow() {
		MainActivity main = startMain();
		main.startLocation(main.mCityNameStatus);
		int shown = ShadowToast.shownToastCount();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("洛阳", ShadowToast.getTextOfLatestToast());
		assertEquals(1, savedCities().size());
	}

	@Test
	public void cityMissingFromTableIsNotSaved() {
		System.setProperty("location.city", "无名市");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_this_city),
				ShadowToast.getTextOfLatestToast());
		assertTrue(savedCities().isEmpty());
	}

	@Test
	public void weatherPageShowsServerWeather() {
		MainActivity main = startMain();
		waitFor(() -> "10".equals(text(main, R.id.temperature)) && TQApplication.mMainMap
				.get("洛阳") != null && TQApplication.mMainMap.get("洛阳").getZsBean() != null
				&& TQApplication.mMainMap.get("洛阳").getSevenBean() != null);
		assertEquals("10", text(main, R.id.temperature));
	}

	static String text(Activity a, int id) {
		View v = a.getWindow().getDecorView().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}
}
