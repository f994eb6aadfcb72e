/*
 * Base for the app's activities. In onCreate it caches the activity and its ContentResolver. It
 * sends HTTP requests through QXBSRunner with itself as the callback, and hands each completed
 * response to the subclass's handleMsg through a Handler, with the request tag as msg.what and the
 * body under "json". It also runs location lookup through one lazily created LocationUtils and
 * reads and writes city rows in CityProvider's tables. Subclasses must call super.onCreate first,
 * because mActivity and mContentResolver stay null until it runs.
 */
package com.zj.qixiangboshi.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.db.CityProvider;
import com.zj.qixiangboshi.interfaces.RequestInterface;
import com.zj.qixiangboshi.tools.LG;
import com.zj.qixiangboshi.tools.LocationUtils;
import com.zj.qixiangboshi.tools.NetUtil;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.SystemUtils;
import com.zj.qixiangboshi.tools.ToastShow;

import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity implements
		RequestInterface {
	protected Activity mActivity;
	protected ContentResolver mContentResolver;
	protected LocationUtils mLocationUtils;
	public static final String AUTO_LOCATION_CITY_KEY = "auto_location";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass code that follows super.onCreate, so subclass views and queries
		// can use these fields.
		initDatas();
	}

	private void initDatas() {
		mActivity = this;
		mContentResolver = getContentResolver();
	}

	/**
	 * Queries every row of the temporary-city table and leaves the conversion from cursor to list
	 * to SystemUtils.getTmpCities.
	 */
	public List<City> getTmpCities() {
		Cursor tmpCityCursor = mContentResolver.query(
				CityProvider.TMPCITY_CONTENT_URI, null, null, null, null);
		return SystemUtils.getTmpCities(tmpCityCursor);
	}

	/**
	 * The no-argument constructor ties this Handler to the looper of the thread that builds the
	 * activity, so handleMsg runs on that thread whatever thread onComplete is called from.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	public abstract void handleMsg(Message msg);

	/**
	 * Shows a network-error toast when NetUtil reports state 0. Otherwise it builds LocationUtils
	 * on first use and starts it unless it is already running. Because the instance is kept, the
	 * callback passed on the first call stays in effect; a later call from either overload reuses
	 * that instance.
	 */
	public void startLocation(LocationUtils.CityNameStatus cityNameStatus) {
		if (NetUtil.getNetworkState(this) == 0) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			if (mLocationUtils == null) {
				mLocationUtils = new LocationUtils(this, cityNameStatus);
			}
			if (!mLocationUtils.isStarted()) {
				mLocationUtils.startLocation();
			}
		}
	}
	public void startLocation(LocationUtils.AddressStatus addressStatus) {
		if (NetUtil.getNetworkState(this) == 0) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			if (mLocationUtils == null) {
				mLocationUtils = new LocationUtils(this, addressStatus);
			}
			if (!mLocationUtils.isStarted()) {
				mLocationUtils.startLocation();
			}
		}
	}

	protected void stopLocation() {
		if (mLocationUtils != null && mLocationUtils.isStarted()) {
			mLocationUtils.stopLocation();
		}
	}

	/**
	 * Always returns a City carrying the given name. postID is set from the first city row whose
	 * name matches exactly, and stays unset when no row matches or the query returns null.
	 */
	public City getLocationCityFromDB(String name) {
		City city = new City();
		city.setName(name);
		Cursor c = mContentResolver.query(CityProvider.CITY_CONTENT_URI,
				new String[] { "postID" }, "name=?", new String[] { name },
				null);
		if (c != null && c.moveToNext()) {
			city.setPostID(c.getString(c.getColumnIndex("postID")));
		}
		if (c != null) {
			c.close();
		}
		return city;
	}

	/**
	 * Stores the city in the temporary-city table as the located row, with refreshTime reset to 0
	 * and isLocation set to 1. It then marks the hot-city row with the same postID as selected.
	 */
	public void addOrUpdateLocationCity(City city) {
		ContentValues tmpContentValues = new ContentValues();
		tmpContentValues.put("name", city.getName());
		tmpContentValues.put("postID", city.getPostID());
		tmpContentValues.put("refreshTime", 0l);
		tmpContentValues.put("isLocation", 1);
		// The branch depends on whether the name equals the one stored under
		// AUTO_LOCATION_CITY_KEY; an absent preference compares as "". Both update the located
		// row, and a row is inserted only when there is none yet.
		if (!SharedPreferenceTool.getPrefString(mActivity,
				AUTO_LOCATION_CITY_KEY, "").equals(city.getName())) {
			mContentResolver.update(CityProvider.TMPCITY_CONTENT_URI,
					tmpContentValues, "isLocation=?", new String[] { "1" });
		}else if (mContentResolver.update(CityProvider.TMPCITY_CONTENT_URI,
				tmpContentValues, "isLocation=?", new String[] { "1" }) == 0) {
			mContentResolver.insert(CityProvider.TMPCITY_CONTENT_URI, tmpContentValues);
		}
		ContentValues hotContentValues = new ContentValues();
		hotContentValues.put("isSelected", 1);
		mContentResolver.update(CityProvider.HOTCITY_CONTENT_URI,
				hotContentValues, "postID=?", new String[] { city.getPostID() });
	}

	/**
	 * @param tag
	 *            请求标示符
	 * @param method
	 *            请求方式
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 */
	public void requestData(int tag, String method, String url,
			Map<String, String> params) {
		// With no network the request is dropped after a toast, so neither onComplete nor onError
		// runs.
		if (NetUtil.getNetworkState(mActivity) == 0) {
			ToastShow.show1sToast(mActivity, "您的网络不给力");

		} else {
			QXBSRunner.getData(tag, method, url, params, this);
		}
	}

	@Override
	public void onError(String error) {
		// Only logs; handleMsg is not called for failed requests.
		LG.d("gtgt", "错误");
	}

	@Override
	public void onComplete(int tag, String json) {
		LG.d("gtgt", "---json---" + json);
		// Packs the tag and body into a Message, so the subclass can switch on msg.what and read
		// the body with getData().getString("json").
		Message msg = handler.obtainMessage();
		msg.what = tag;
		Bundle bundle = new Bundle();
		bundle.putString("json", json);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
