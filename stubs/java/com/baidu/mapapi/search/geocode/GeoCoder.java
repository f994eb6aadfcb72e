// Stand-in for the Baidu map SDK (a map renderer that is not rebuilt here). geocode() answers on the main
// thread through the listener: the city of the device's location setting (system properties
// location.city, location.latitude, location.longitude, as the location stand-in reads them)
// lies at that setting's point; any other place is not found.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		LatLng point = null;
		if (option.city != null && option.city.equals(System.getProperty("location.city"))) {
			point = new LatLng(Double.parseDouble(System.getProperty("location.latitude", "0")),
					Double.parseDouble(System.getProperty("location.longitude", "0")));
		}
		final GeoCodeResult result = new GeoCodeResult(point);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
