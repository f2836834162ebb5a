package com.bridanix.beta.weathermaps.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;

/**
 * Marks my position or my favourites. As a note (isNote true) the marker sits beside the point,
 * at its upper right, so the city's own icon drawn there stays visible; otherwise it is centered
 * on the point, where nothing else marks the city.
 */
public class MyLatLonItemizedOverlay extends ItemizedOverlay<WeatherItem> {

	private ArrayList<WeatherItem> mOverlays = new ArrayList<WeatherItem>();

	public MyLatLonItemizedOverlay(Drawable defaultMarker, boolean isNote) {
		super(isNote ? boundNote(defaultMarker) : boundCenter(defaultMarker));
	}

	private static Drawable boundNote(Drawable marker) {
		marker.setBounds(marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight() * 3 / 2,
				marker.getIntrinsicWidth() * 3 / 2, -marker.getIntrinsicHeight() / 2);
		return marker;
	}

	public void addOverlay(WeatherItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	@Override
	protected WeatherItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	public void draw(Canvas c, MapView m, boolean shadow) {
		super.draw(c, m, false);
	}
}
