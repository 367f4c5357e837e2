// Stand-in for the Baidu location SDK (a device, not served). It reports the position that the
// system property "baidu.location" gives, as "province,city,district,latitude,longitude[,altitude]",
// once on start and then every scan span (a span under 1000 ms means one fix). With no property
// set the device has no fix and nothing is reported. Fixes arrive on the main thread.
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

	private final Runnable fix = new Runnable() {
		public void run() {
			String[] f = System.getProperty("baidu.location", "").split(",");
			// With no valid property no callback runs at all, whereas the SDK still calls the
			// listener with a fix whose type reports the failure.
			if (!started || f.length < 5)
				return;
			BDLocation l = new BDLocation();
			l.province = f[0];
			l.city = f[1];
			l.district = f[2];
			l.latitude = Double.parseDouble(f[3]);
			l.longitude = Double.parseDouble(f[4]);
			l.altitude = f.length > 5 ? Double.parseDouble(f[5]) : 0;
			for (BDLocationListener li : new ArrayList<BDLocationListener>(listeners))
				li.onReceiveLocation(l);
			if (option.getScanSpan() >= 1000)
				handler.postDelayed(this, option.getScanSpan());
		}
	};

	public LocationClient(Context context) {}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}
}
