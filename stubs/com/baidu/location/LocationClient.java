// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: reports what Android's
// LocationManager knows (its newest last known location) with the address Geocoder gives for it.
// After start() returns, a fix is posted to the main thread, then one every scanSpan ms until stop().
// With no known location the fix has no coordinates and no address, as the Baidu SDK's error fixes.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan < 1000) {
				started = false;
			} else if (started) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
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
			handler.post(tick);
		}
	}

	/** Safe to call from inside onReceiveLocation. */
	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	private BDLocation locate() {
		BDLocation bd = new BDLocation();
		Location fix = lastKnownLocation();
		if (fix == null) {
			return bd;
		}
		bd.latitude = fix.getLatitude();
		bd.longitude = fix.getLongitude();
		bd.radius = fix.getAccuracy();
		if ("all".equals(option.addrType)) {
			Address a = address(fix);
			if (a != null) {
				bd.country = orEmpty(a.getCountryName());
				bd.province = orEmpty(a.getAdminArea());
				bd.city = orEmpty(a.getLocality());
				bd.district = orEmpty(a.getSubLocality());
				bd.street = orEmpty(a.getThoroughfare());
				bd.streetNumber = orEmpty(a.getSubThoroughfare());
				bd.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
						: bd.country + bd.province + bd.city + bd.district + bd.street + bd.streetNumber;
			}
		}
		return bd;
	}

	/** The newest last known location of the enabled providers, or null. */
	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
					continue;
				}
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	private Address address(Location fix) {
		try {
			List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
