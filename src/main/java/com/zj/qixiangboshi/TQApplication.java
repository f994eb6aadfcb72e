/*
 * Sets up process-wide state when the app starts: a static handle to the Application, a weather
 * map shared across the app and keyed by city name, and a list of Activities that GuideAty adds
 * itself to. onCreate makes memory and disk caching the image loader's default display options.
 * Adapters that call displayImage without options therefore get caching, and the loader must be
 * initialized here before any of those calls.
 */
package com.zj.qixiangboshi;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zj.qixiangboshi.beans.WeatherBean;
import com.zj.qixiangboshi.updata.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TQApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null if it is called before the Application has been
	 * created.
	 */
	private static TQApplication mApplication;
	/** 各城市的天气，以城市名为键 */
	public static Map<String, WeatherBean> mMainMap = new HashMap<String, WeatherBean>();
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static TQApplication getInstance() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		UpdateManager.getInstance().init();
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}
}
