// Stand-in for the Baidu location SDK's LocationClient: no positioning service. start() and
// requestLocation() report, on the main thread, the location given by the system properties
// baidu.location.lat, baidu.location.lng, baidu.location.city, baidu.location.citycode and
// baidu.location.addr (default: Futian, Shenzhen), repeated every scan span of 1000 ms or more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = current();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public static BDLocation current() {
		return new BDLocation(Double.parseDouble(System.getProperty("baidu.location.lat", "22.543099")),
				Double.parseDouble(System.getProperty("baidu.location.lng", "114.057868")),
				System.getProperty("baidu.location.city", "深圳市"),
				System.getProperty("baidu.location.citycode", "340"),
				System.getProperty("baidu.location.addr", "广东省深圳市福田区深南大道"));
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			handler.post(report);
		}
	}
}
