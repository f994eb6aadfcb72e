/*
 * Robolectric checks of the main screen, driven by the replacement server and the location system
 * properties set in AppTestBase. They cover saving the located city in the saved-city table,
 * weather values on the pages, the warning icon popup, drawer selection and deletion, and adding a
 * city through QueryCityActivity. Most cases sign in through the splash screen, start
 * MainActivity, and wait until the drawer adapter has rows.
 */
package com.zj.qixiangboshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zj.qixiangboshi.activity.QueryCityActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.beans.Item;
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
	/**
	 * Kept so a case can recreate, pause, stop, restart or resume the same activity.
	 */
	private ActivityController<MainActivity> mainController;

	/**
	 * Queries the saved-city table afresh on every call. getTmpCities closes the cursor.
	 */
	private List<City> savedCities() {
		return SystemUtils.getTmpCities(RuntimeEnvironment.getApplication().getContentResolver()
				.query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null));
	}

	private MainActivity startMain() {
		signIn();
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		// A non-empty drawer adapter shows that the city list has loaded.
		waitFor(() -> MainActivity.mMenuAdapter.getCount() > 0);
		return mainController.get();
	}

	@Test
	public void locatedCityBecomesDrawerRowZeroAndFirstPage() {
		MainActivity main = startMain();
		// The property city "洛阳市" is saved without "市" as row 0, flagged as located.
		assertEquals("洛阳", savedCities().get(0).getName());
		assertEquals(1, savedCities().get(0).getIsLocation());
		assertEquals(1, FirstTabfrag.mMainViewPager.getAdapter().getCount());
		// The title bar is found through the page's root view.
		TextView title = (TextView) main.findViewById(R.id.vp_first_tab).getRootView()
				.findViewById(R.id.tv_title_aty_text);
		assertEquals("洛阳", title.getText().toString());
	}

	@Test
	public void locatingAgainKeepsOneLocatedRow() {
		// Pre-saves 郑州 as an ordinary city, so locating 洛阳 brings the table to two rows.
		ContentValues zz = new ContentValues();
		zz.put("name", "郑州");
		zz.put("postID", "101180101");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI, zz);
		MainActivity main = startMain();
		main.startLocation(main.mCityNameStatus);
		// Counts toasts before locating again, so the wait ends only on a new one.
		int shown = ShadowToast.shownToastCount();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("洛阳", ShadowToast.getTextOfLatestToast());
		assertEquals(2, savedCities().size());
		// Locates a city that is already saved. The table must end with one row, 郑州, now flagged
		// as located, and 洛阳 gone.
		System.setProperty("location.city", "郑州市");
		main.startLocation(main.mCityNameStatus);
		waitFor(() -> "郑州".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, savedCities().size());
		assertEquals("郑州", savedCities().get(0).getName());
		assertEquals(1, savedCities().get(0).getIsLocation());
	}

	@Test
	public void cityMissingFromTableIsNotSaved() {
		// A city name absent from the city table. No sign-in happens first.
		System.setProperty("location.city", "无名市");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for any toast, which here should be the no_this_city text.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_this_city),
				ShadowToast.getTextOfLatestToast());
		assertTrue(savedCities().isEmpty());
	}

	@Test
	public void weatherPageShowsServerWeather() {
		MainActivity main = startMain();
		// Waits until the page shows 10 degrees and both the index and the seven-day data for 洛阳
		// are cached in mMainMap.
		waitFor(() -> "10".equals(text(main, R.id.temperature)) && TQApplication.mMainMap
				.get("洛阳") != null && TQApplication.mMainMap.get("洛阳").getZsBean() != null
				&& TQApplication.mMainMap.get("洛阳").getSevenBean() != null);
		assertEquals("10", text(main, R.id.temperature));
		// After recreation, the page must show the same temperature again.
		MainActivity again = mainController.recreate().get();
		waitFor(() -> "10".equals(text(again, R.id.temperature)));
	}

	@Test
	public void warningIconPopupShowsDescriptionAfterRefresh() {
		// 郑州 is the city whose server data carries a warning and a temperature of 12.
		System.setProperty("location.city", "郑州市");
		MainActivity main = startMain();
		waitFor(() -> "12".equals(text(main, R.id.temperature)));
		ImageView yujing = (ImageView) main.findViewById(R.id.img_weathercur_yujing);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);
		// Pulls only while no icon is shown and the scroll view is back in RESET. This keeps
		// repeated polls from starting overlapping refreshes, and the wait ends once the icon
		// appears.
		waitFor(() -> {
			if (yujing.getDrawable() == null && ptr.getState() == PullToRefreshBase.State.RESET) {
				pullDown(ptr);
			}
			return yujing.getDrawable() != null;
		});
		assertEquals(R.drawable.rainstorm_yellow, shadowOf(yujing.getDrawable()).getCreatedFromResId());
		yujing.performClick();
		// The warning popup is the latest popup window the application created.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("预计未来6小时内郑州市区降雨量将达50毫米以上，请注意防范。", ((TextView) pop.getContentView()
				.findViewById(R.id.tv_pop_yujing_txt)).getText().toString());
	}

	@Test
	public void drawerShowsTemperaturesSelectsAndDeletesCities() {
		ContentValues zz = new ContentValues();
		zz.put("name", "郑州");
		zz.put("postID", "101180101");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI, zz);
		MainActivity main = startMain();
		// Waits for both rows, with 郑州's temperature range 15/3℃ in row 1.
		waitFor(() -> MainActivity.mMenuAdapter.getCount() == 2
				&& "15/3℃".equals(((Item) MainActivity.mMenuAdapter.getItem(1)).mWendu));
		assertEquals("洛阳", ((Item) MainActivity.mMenuAdapter.getItem(0)).mTitleStr);
		ListView menu = (ListView) main.findViewById(R.id.lv_left_menu);
		// Tapping drawer row 1 must switch the pager to page 1.
		menu.performItemClick(null, 1, 1);
		assertEquals(1, FirstTabfrag.mMainViewPager.getCurrentItem());
		// A long press on row 0, the located city, must be refused with a toast.
		menu.getOnItemLongClickListener().onItemLongClick(menu, null, 0, 0);
		assertEquals("定位城市不可删除", ShadowToast.getTextOfLatestToast());
		// A long press on row 1 removes 郑州. The table, the drawer and the pager are each checked
		// right after the call.
		menu.getOnItemLongClickListener().onItemLongClick(menu, null, 1, 1);
		assertEquals(1, savedCities().size());
		assertEquals(1, MainActivity.mMenuAdapter.getCount());
		assertEquals(1, FirstTabfrag.mMainViewPager.getAdapter().getCount());
	}

	@Test
	public void cityAddedThroughQueryCityIsSavedAndFetched() {
		MainActivity main = startMain();
		// Opens city management, which starts QueryCityActivity for a result. The main activity is
		// paused and stopped as it would be when covered.
		main.findViewById(R.id.rel_left_menu_manager).performClick();
		mainController.pause().stop();
		Intent query = shadowOf(main).getNextStartedActivityForResult().intent;
		QueryCityActivity qc = Robolectric.buildActivity(QueryCityActivity.class, query).setup().get();
		((EditText) qc.findViewById(R.id.et_query_city)).setText("南阳");
		ListView results = (ListView) qc.findViewById(R.id.lv_query_city);
		assertEquals("南阳", ((City) results.getAdapter().getItem(0)).getName());
		results.performItemClick(null, 0, 0);
		// Choosing a result returns RESULT_OK with the City as the Parcelable "city". It also
		// saves the city after the located one and marks it selected in the hot-city table.
		assertEquals(Activity.RESULT_OK, shadowOf(qc).getResultCode());
		Intent result = shadowOf(qc).getResultIntent();
		assertEquals("南阳", ((City) result.getParcelableExtra("city")).getName());
		assertEquals("南阳", savedCities().get(1).getName());
		Cursor hot = qc.getContentResolver().query(CityProvider.HOTCITY_CONTENT_URI, null,
				"name=? AND isSelected=1", new String[] { "南阳" }, null);
		assertEquals(1, hot.getCount());
		hot.close();
		// Restart, then deliver the result, then resume, in the order the activity sees on return.
		mainController.restart();
		shadowOf(main).receiveResult(query, Activity.RESULT_OK, result);
		mainController.resume();
		waitFor(() -> TQApplication.mMainMap.containsKey("南阳"));
		assertEquals(2, FirstTabfrag.mMainViewPager.getAdapter().getCount());
		((ListView) main.findViewById(R.id.lv_left_menu)).performItemClick(null, 1, 1);
		// instantiateItem gives the fragment for page 1 so its temperature view can be read.
		Fragment page = (Fragment) FirstTabfrag.mMainViewPager.getAdapter()
				.instantiateItem(FirstTabfrag.mMainViewPager, 1);
		waitFor(() -> "13".equals(((TextView) page.getView().findViewById(R.id.temperature))
				.getText().toString()));
		// After selecting drawer row 1, the title shows the new city.
		assertEquals("南阳", text(main, R.id.tv_title_aty_text));
	}

	@Test
	public void pickingTheLocatedCityAgainKeepsItRowZero() {
		ContentValues zz = new ContentValues();
		zz.put("name", "郑州");
		zz.put("postID", "101180101");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CityProvider.TMPCITY_CONTENT_URI, zz);
		MainActivity main = startMain();
		main.findViewById(R.id.rel_left_menu_manager).performClick();
		QueryCityActivity qc = Robolectric.buildActivity(QueryCityActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		GridView hot = (GridView) qc.findViewById(R.id.gv_hot_city);
		int i = 0;
		// Finds 洛阳's index in the hot-city grid.
		while (!"洛阳".equals(((City) hot.getAdapter().getItem(i)).getName())) {
			i++;
		}
		hot.performItemClick(null, i, i);
		assertEquals("洛阳", savedCities().get(0).getName());
		assertEquals(1, savedCities().get(0).getIsLocation());
	}

	/** A finger's pull from the top of the page down by a few hundred pixels. */
	private static void pullDown(View view) {
		// Every event uses the same time t. The touch goes down at y 10, moves through y 60 to 610
		// in 50-pixel steps (12 moves), and lifts at 610.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 610, 0));
	}

	/**
	 * Searches the decor view, so it reaches both the title bar and fragment views. It returns
	 * null when the view does not exist yet, so wait conditions simply stay false.
	 */
	static String text(Activity a, int id) {
		View v = a.getWindow().getDecorView().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}
}
