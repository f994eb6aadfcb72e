// Stand-in for the Baidu location SDK (a device service that can't run here). start() hands every
// registered listener a fix on the main thread, again every scan span until stop(). The fix comes
// from system properties that a run sets: location.city, location.district, location.street,
// location.address, location.latitude, location.longitude (a fix needs at least location.city).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			} else {
				started = false;
			}
			BDLocation fix = currentFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private static BDLocation currentFix() {
		String city = System.getProperty("location.city");
		return new BDLocation(city, System.getProperty("location.district"),
				System.getProperty("location.street"), System.getProperty("location.address"),
				Double.parseDouble(System.getProperty("location.latitude", "0")),
				Double.parseDouble(System.getProperty("location.longitude", "0")));
	}
}
