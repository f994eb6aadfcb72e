/*
 * Wraps a Baidu LocationClient for a single fix. init turns on GPS, asks for bd09ll coordinates
 * and an address, sets a scan span of 0, and registers a listener. Each constructor stores one
 * kind of callback. startLocation starts the client and first tells a city callback that detection
 * has begun. The first result carrying a city stops the client. It then delivers either the city
 * name without "市" or the city, district and street.
 */
package com.zj.qixiangboshi.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：CityNameStatus 得到城市表中的城市名（去掉"市"），AddressStatus 得到城市、区县和街道
 */
public class LocationUtils {
	public interface CityNameStatus {
		void detecting();

		void update(String cityName);
	}

	public interface AddressStatus {
		void update(String city, String quxian, String jiedao);
	}

	private LocationClient mLocationClient;
	private CityNameStatus mCityNameStatus;
	private AddressStatus mAddressStatus;

	public LocationUtils(Context context, CityNameStatus cityNameStatus) {
		mCityNameStatus = cityNameStatus;
		init(context);
	}

	public LocationUtils(Context context, AddressStatus addressStatus) {
		mAddressStatus = addressStatus;
		init(context);
	}

	private void init(Context context) {
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(0);// 只定位一次
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A result without a city is ignored and does not stop the client.
				if (location == null || location.getCity() == null) {
					return;
				}
				stopLocation();
				if (mCityNameStatus != null) {
					// For example, "洛阳市" becomes "洛阳". replace removes every "市" in the name.
					mCityNameStatus.update(location.getCity().replace("市", ""));
				}
				if (mAddressStatus != null) {
					mAddressStatus.update(location.getCity(), location.getDistrict(),
							location.getStreet());
				}
			}
		});
	}

	public boolean isStarted() {
		return mLocationClient.isStarted();
	}

	public void startLocation() {
		if (mCityNameStatus != null) {
			mCityNameStatus.detecting();
		}
		mLocationClient.start();
	}

	public void stopLocation() {
		mLocationClient.stop();
	}
}
