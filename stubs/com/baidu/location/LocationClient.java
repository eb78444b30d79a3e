// Stand-in for the Baidu location SDK (an outside service, not to be had).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. There is no Baidu positioning service here: a fix is
 * the platform LocationManager's last known position (GPS first when the option asks for it, then
 * network and passive), handed to every registered listener on the main thread. While started, it
 * repeats every scan span (at least 1000 ms); a smaller span gives one fix. No known position means
 * no fix until one is known.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = lastKnownFix();
			if (fix != null) {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
			if (started && (option.scanSpan >= 1000 || fix == null)) {
				handler.postDelayed(this, Math.max(option.scanSpan, 1000));
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	private BDLocation lastKnownFix() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		providers.add(LocationManager.PASSIVE_PROVIDER);
		for (String p : providers) {
			Location loc = null;
			try {
				loc = lm.getLastKnownLocation(p);
			} catch (SecurityException e) {
				// no location permission: no fix
			} catch (IllegalArgumentException e) {
				// unknown provider
			}
			if (loc != null) {
				BDLocation fix = new BDLocation();
				fix.setLatitude(loc.getLatitude());
				fix.setLongitude(loc.getLongitude());
				fix.setRadius(loc.getAccuracy());
				return fix;
			}
		}
		return null;
	}
}
