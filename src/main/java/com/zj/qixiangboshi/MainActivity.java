/*
 * Hosts four tab fragments behind four bottom buttons and a left slide-out drawer that lists the
 * saved cities. onCreate attaches the drawer, puts the main layout into it, builds the tabs and
 * starts location; a located city is stored and added to the drawer list. onResume reloads the
 * city list and, when TQApplication.mMainMap holds no weather yet, sends one one-day weather
 * request per city; handleMsg parses each reply into that map and refreshes the drawer. Tapping a
 * drawer row moves the first tab's pager to that row's page, and long-pressing a row deletes that
 * city. mMenuDrawer and mMenuAdapter are static, so they point at the drawer of whichever instance
 * ran onCreate last.
 */
package com.zj.qixiangboshi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;
import com.way.weather.plugin.spider.WeatherSpider;
import com.zj.qixiangboshi.activity.BaseActivity;
import com.zj.qixiangboshi.activity.QueryCityActivity;
import com.zj.qixiangboshi.activity.SettingActivity;
import com.zj.qixiangboshi.adp.SideMenuAdapter;
import com.zj.qixiangboshi.beans.Category;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.beans.Item;
import com.zj.qixiangboshi.beans.WeatherBean;
import com.zj.qixiangboshi.beans.WeatherOnedayBean;
import com.zj.qixiangboshi.db.CityProvider;
import com.zj.qixiangboshi.fragment.FirstTabfrag;
import com.zj.qixiangboshi.fragment.FourTabfrag;
import com.zj.qixiangboshi.fragment.SecondTabfrag;
import com.zj.qixiangboshi.fragment.ThreeTabfrag;
import com.zj.qixiangboshi.info.Constants;
import com.zj.qixiangboshi.interfaces.UpdateUIInterface;
import com.zj.qixiangboshi.tools.GetDisplayInfo;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.LocationUtils;
import com.zj.qixiangboshi.tools.NetUtil;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SetClickUtil;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.ToastShow;
import com.zj.qixiangboshi.updata.UpdateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static final String INSTANCESTATE_TAB = "tab_index";
	/**
	 * Reaching this count does not stop a city being added; updateUI(true) only shows a long toast
	 * once the list has 9 or more cities.
	 */
	public static final int MAX_CITY_NUM = 9;
	public static MenuDrawer mMenuDrawer;
	public static SideMenuAdapter mMenuAdapter;

	/**
	 * Passed to startActivityForResult for QueryCityActivity and matched again in
	 * onActivityResult.
	 */
	private static final int REQ_CODE_CITY = 0;
	private Button mFirstBtn, mSecondBtn, mThreeBtn, mFourBtn;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;

	private ListView mMenuListView;
	/**
	 * Row positions in the drawer are used as indexes into this list, so it must be reloaded
	 * whenever the city table changes. The long-click handler treats row 0 as the located city.
	 */
	private List<City> mTmpCities;
	private Fragment mFirstfagFragment, mSecondFragment, mThreeFragment,
			mFourFragment;
	private Fragment[] mFragments;
	private View mLeftMenuView;
	private OnMainListener mainListener;
	private Activity instance;//this


	public interface OnMainListener {
		void onMainAction(int itemId, Item item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TQApplication.getInstance().addActivity(this);
		instance = this;
		initDatas();
		initMenuDrawer();
		// Must run after initMenuDrawer creates the drawer and before initViews, whose
		// findViewById calls look inside this layout.
		mMenuDrawer.setContentView(R.layout.activity_main);

		UpdateManager.getInstance().Update(instance);
		initViews();
		// Location results arrive through mCityNameStatus.update.
		startLocation(mCityNameStatus);
	}


	private void initDatas(){
	}

	@Override
	protected void onResume() {
		LG.d("zzz", "---mainaty-----onresume-----");
		super.onResume();
		mTmpCities= getTmpCities();
		// There are three cases. With no cached weather and at least one city, requests are sent
		// and the menu is filled at once, before any reply arrives. With cached weather, only the
		// menu is refreshed. With both empty, nothing happens.
		if (TQApplication.mMainMap.isEmpty() && !mTmpCities.isEmpty()) {
			requestCitysData(mTmpCities);
			updateUI();
		} else if (!TQApplication.mMainMap.isEmpty()) {
			updateUI();
		}
	}

	/** 查询天气 */
	private void requestCitysData(List<City> listdata) {
		for (int i = 0; i < listdata.size(); i++) {
			City city = listdata.get(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("access_token", SharedPreferenceTool.getUserToken(mActivity));
			map.put("city", city.getName());
			LG.d("zrp", "------mainactivity---map-----" + city.getName());
			// One request per city, all using code TAG_YITIANTQ, which handleMsg matches; each reply
			// refreshes the menu on its own.
			requestData(Constants.TAG_YITIANTQ, QXBSRunner.Method_GET,
					Constants.URL_YITIANTQ, map);
		}
	}

	private void updateUI() {
		L.i("MainActivity updateUI...");
		mMenuAdapter.addContent(mTmpCities);
	}


	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	public void addContentMenu(List<City> mCities) {
		mMenuAdapter.addContent(mCities);
	}

	/**********************************
	 *          左侧MenuDrawer相关
	 **********************************/
	private void initMenuDrawer() {
		// The drawer is 70% of the screen width; on a 1080-pixel-wide display it is round(756.0) =
		// 756 pixels.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
		mMenuDrawer.setMenuSize(Math.round(GetDisplayInfo.getDisplayWidth(instance) * 0.7f));
		mLeftMenuView = LayoutInflater.from(this).inflate(R.layout.left_menu_view, null);
		mLeftMenuView.findViewById(R.id.img_left_menu_setting).setOnClickListener(this);
		mLeftMenuView.findViewById(R.id.rel_left_menu_manager).setOnClickListener(this);
		mMenuDrawer.setMenuView(mLeftMenuView);
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);

		mMenuAdapter = new SideMenuAdapter(this);
		mMenuListView = (ListView) mLeftMenuView.findViewById(R.id.lv_left_menu);
		mMenuListView.setAdapter(mMenuAdapter);
		// Plain taps move the pager and long presses delete a city; onItemLongClick returns true,
		// so a long press never also fires a tap.
		mMenuListView.setOnItemClickListener(mItemClickListener);
		mMenuListView.setOnItemLongClickListener(mItemLongClickListener);

	}

	LocationUtils.CityNameStatus mCityNameStatus = new LocationUtils.CityNameStatus() {
		@Override
		public void detecting() {
		}

		@Override
		public void update(String cityName) {
			// 定位成功
			City city = getLocationCityFromDB(cityName);
			/**
			 * 当定位城市不在数据库中时提示定位数据库中没有此城市，并不添加
			 */
			if (TextUtils.isEmpty(city.getPostID())) {
				Toast.makeText(MainActivity.this, R.string.no_this_city,
						Toast.LENGTH_SHORT).show();
			} else {
				// The name is saved only when the database lookup returned a postID. The list is
				// then re-read, so the drawer shows the located city. The first tab is refreshed
				// by calling its onResume directly.
				SharedPreferenceTool.setPrefString(MainActivity.this, AUTO_LOCATION_CITY_KEY, cityName);
				L.i("liweiping", "location" + city.toString());
				addOrUpdateLocationCity(city);
				ToastShow.show2sToast(instance, cityName);
				mTmpCities = getTmpCities();
				mMenuAdapter.addContent(mTmpCities);
				mFirstfagFragment.onResume();
			}
		}
	};

	AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 only shows a toast. Any other row is removed from the tables, the adapter and
			// the first tab.
			if (position == 0) {
				ToastShow.show1sToast(instance, "定位城市不可删除");
			} else {
				// Must come before removeItem, because deleteCityFromTable reads
				// mTmpCities.get(position) using the old positions.
				deleteCityFromTable(position);
				mMenuAdapter.removeItem(position);
				mFirstfagFragment.onResume();
			}
			return true;  //true表示只使用onItemLongClick，false时onItemClick也会执行
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			final Object item = mMenuAdapter.getItem(position);
			// Category rows are section entries and do nothing when tapped; all other rows are
			// cast to Item.
			if (!(item instanceof Category)) {
				onMenuItemClicked(position, (Item) item);
			}
		}
	};

	private void deleteCityFromTable(int position) {
		City city = mTmpCities.get(position);
		// Clears every copy of the city in turn: its cached weather, keyed by name, then its row
		// in the temporary city table, keyed by postID. It then resets isSelected in the hot city
		// table and deletes the spider cache file.
		TQApplication.mMainMap.remove(city.getName());

		mContentResolver.delete(CityProvider.TMPCITY_CONTENT_URI, "postID=?",
				new String[] { city.getPostID() });
		ContentValues values = new ContentValues();
		values.put("isSelected", 0);
		mContentResolver.update(CityProvider.HOTCITY_CONTENT_URI, values, "postID=?",
				new String[] { city.getPostID() });
		WeatherSpider.deleteCacheFile(MainActivity.this, city.getPostID());
		// Passing false reloads the list without the maximum-count warning.
		updateUI(false);
	}

	protected void onMenuItemClicked(int position, Item item) {
		mMenuDrawer.toggleMenu(true);
		// The drawer row position is used directly as the pager page index, so pages and drawer
		// rows must be in the same order.
		FirstTabfrag.mMainViewPager.setCurrentItem(position);
	}


	private void initViews() {
		mFirstBtn = (Button) findViewById(R.id.btn_jinritianqi);
		mSecondBtn = (Button) findViewById(R.id.btn_shenghuozhinan);
		mThreeBtn = (Button) findViewById(R.id.btn_henanqixiang);
		mFourBtn = (Button) findViewById(R.id.btn_qixiangbaoku);

		SetClickUtil.setOnClickListeners(this, mFirstBtn, mSecondBtn, mThreeBtn, mFourBtn);

		// FirstTabfrag calls this callback. It reloads the city list, warning if the maximum is
		// reached, and shows a network-error toast when a city is passed and NetUtil reports state
		// 0.
		UpdateUIInterface updateface = new UpdateUIInterface() {

			@Override
			public void UpdateUI(City mCurrentCity) {
				updateUI(true);
				if (mCurrentCity != null) {

					// 0: no network available
					if (NetUtil.getNetworkState(mActivity) == 0) {
						Toast.makeText(mActivity, R.string.net_error,
								Toast.LENGTH_SHORT).show();

					}

				}

			}
		};
		mFirstfagFragment = new FirstTabfrag(updateface);

		mSecondFragment = new SecondTabfrag();
		mThreeFragment = new ThreeTabfrag();
		mFourFragment = new FourTabfrag();
		mFragments = new Fragment[] {
				mFirstfagFragment,
				mSecondFragment,
				mThreeFragment,
				mFourFragment };

		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
        // The first tab is shown and its button selected at startup.
        showFragment(mFragmentTransaction, 0, mFirstBtn);

	}

	/**
	 * Adds the chosen fragment the first time it is needed, then shows it and hides the other
	 * three. The caller must pass a fresh transaction, because this method commits it and a
	 * committed FragmentTransaction cannot be committed again.
	 */
	private void showFragment(FragmentTransaction framentTransaction, int fragmentIndex, View view) {
		initButtonStatu();
		view.setSelected(true);
		if (!mFragments[fragmentIndex].isAdded()) {
			framentTransaction.add(R.id.frag_shouye, mFragments[fragmentIndex]);
		}
		for (int i = 0; i < mFragments.length; i++) {
			if (fragmentIndex == i) {
				framentTransaction.show(mFragments[i]);
			} else {
				framentTransaction.hide(mFragments[i]);
			}

		}
		framentTransaction.commit();
	}

	private void initButtonStatu() {
		mFirstBtn.setSelected(false);
		mSecondBtn.setSelected(false);
		mThreeBtn.setSelected(false);
		mFourBtn.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		// Drawer swiping is reset to full screen for every click. Only the first tab turns it off,
		// and only while its pager is not on page 0.
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		switch (v.getId()) {
		case R.id.btn_jinritianqi:
			if (FirstTabfrag.mMainViewPager.getCurrentItem() != 0) {
				mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
			} else {
				mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
			}

			mFragmentTransaction = mFragmentManager.beginTransaction();
			showFragment(mFragmentTransaction, 0, v);
			break;
		case R.id.btn_shenghuozhinan:
			mFragmentTransaction = mFragmentManager.beginTransaction();
			showFragment(mFragmentTransaction, 1, v);
			break;
		case R.id.btn_henanqixiang:
			mFragmentTransaction = mFragmentManager.beginTransaction();
			showFragment(mFragmentTransaction, 2, v);
			break;
		case R.id.btn_qixiangbaoku:
			mFragmentTransaction = mFragmentManager.beginTransaction();
			showFragment(mFragmentTransaction, 3, v);
			break;
		case R.id.img_left_menu_setting:
			SettingActivity.actionStart(instance);
            // Opens settings and then closes the open drawer with an animation.
            mMenuDrawer.toggleMenu(true);
			break;
		case R.id.rel_left_menu_manager:
			Intent intent = new Intent(this, QueryCityActivity.class);
			// The selected city comes back through onActivityResult.
			startActivityForResult(intent, REQ_CODE_CITY);
			break;
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// The reply body arrives in the message bundle under the "json" key.
		String json = msg.getData().getString("json");
		LG.d("gtgt", json + "main返回的数据");
		switch (msg.what) {
		case Constants.TAG_YITIANTQ:
			// If parsing returns null, nothing is stored and the menu is left as it is. Otherwise
			// the bean is stored under the city name given in the reply, so a second reply for the
			// same city replaces the first.
			WeatherOnedayBean onedayBean = JsonUtils.parseOnedayBean(this, json);
			WeatherBean bean = new WeatherBean();
			if (onedayBean != null) {
				bean.setOnedayBean(onedayBean);
				LG.d("zrp", "----mainactivity-----onedaybean-----"
						+ onedayBean);
				TQApplication.mMainMap.put(onedayBean.getCityName(), bean);
				addContentMenu(mTmpCities);

			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the city picker is handled. The list is reloaded with the
		// maximum-count warning, and weather is requested for the returned city if a network is
		// available.
		if (requestCode == REQ_CODE_CITY && resultCode == RESULT_OK) {
			updateUI(true);
			City city = data.getParcelableExtra("city");
			if (city != null) {

				// 0: no network available
				if (NetUtil.getNetworkState(this) == 0) {
					Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT)
							.show();

				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("access_token", SharedPreferenceTool.getUserToken(this));
					map.put("city", city.getName());
					requestData(Constants.TAG_YITIANTQ,
							QXBSRunner.Method_GET, Constants.URL_YITIANTQ, map);
				}

			}

		}
	}

	/**
	 * Unlike updateUI(), this re-reads the city list and only calls notifyDataSetChanged instead
	 * of passing the list to addContent. With isAdd true and 9 cities, 9 >= 9, so the warning
	 * toast appears.
	 */
	private void updateUI(boolean isAdd) {
			mTmpCities = getTmpCities();
			if (isAdd && mTmpCities.size() >= MAX_CITY_NUM) {
				Toast.makeText(this, R.string.city_max_toast,
						Toast.LENGTH_LONG).show();
			}
			mMenuAdapter.notifyDataSetChanged();

	}



}
