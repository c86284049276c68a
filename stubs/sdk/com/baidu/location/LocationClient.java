// Stand-in for the Baidu location SDK (not served by any registry): reads Android's LocationManager,
// turns the fix into an address with Geocoder and hands it to the listeners as a BDLocation, once at
// start and then every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/**
	 * Unlike the Baidu SDK, which determines a position itself on each scan, this stub only reads
	 * the last fix Android already holds, trying GPS then network. When an address is needed, it
	 * passes over a fix that Geocoder cannot resolve.
	 */
	private BDLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		int[] types = { BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation };
		for (int i = 0; i < providers.length; i++) {
			Location fix;
			try {
				fix = lm.getLastKnownLocation(providers[i]);
			} catch (SecurityException e) {
				fix = null;
			}
			String addr = fix == null || !option.needAddress ? null : address(fix);
			if (fix != null && (addr != null || !option.needAddress)) {
				return new BDLocation(types[i], addr, fix.getBearing());
			}
		}
		return new BDLocation(BDLocation.TypeServerError, null, 0);
	}

	private String address(Location fix) {
		try {
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(),
					fix.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address a = found.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				sb.append(a.getAddressLine(i));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
