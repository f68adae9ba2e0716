// Stand-in for the Baidu location SDK's client, as a device: the position comes from the system
// property "zhsc.location" ("lon,lat,address"); with no setting the device has no fix and hands on
// nothing. While started, each fix is handed to the listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String SETTING = "zhsc.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		postFix();
	}

	public void stop() {
		started = false;
	}

	/** Asks for a fix now; a client that has not been started answers nothing. */
	public void requestLocation() {
		if (started) {
			postFix();
		}
	}

	private void postFix() {
		final BDLocation location = readSetting();
		if (location == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// stop() before the fix arrives means it is dropped
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readSetting() {
		String value = System.getProperty(SETTING);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		String[] parts = value.split(",", 3);
		double lon = Double.parseDouble(parts[0].trim());
		double lat = Double.parseDouble(parts[1].trim());
		String addr = parts.length > 2 ? parts[2].trim() : "";
		return new BDLocation(lon, lat, addr);
	}
}
