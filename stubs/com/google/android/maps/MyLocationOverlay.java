// Stand-in for com.google.android.maps.MyLocationOverlay of the Google Maps add-on for Android,
// which no registry serves: reads the device's location from the LocationManager.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager manager;
	private final ArrayList<Runnable> onFirstFix = new ArrayList<Runnable>();

	public MyLocationOverlay(Context context, MapView mapView) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enableMyLocation() {
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		return true;
	}

	public void disableMyLocation() {
		manager.removeUpdates(this);
	}

	/** The newest fix of any provider, or null without one. */
	public GeoPoint getMyLocation() {
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
		}
		return best == null ? null : new GeoPoint((int) (best.getLatitude() * 1E6), (int) (best.getLongitude() * 1E6));
	}

	/** Runs now when a fix is known, else on the first fix. */
	public boolean runOnFirstFix(Runnable runnable) {
		if (getMyLocation() != null) {
			runnable.run();
			return true;
		}
		onFirstFix.add(runnable);
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		for (Runnable r : onFirstFix) r.run();
		onFirstFix.clear();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
