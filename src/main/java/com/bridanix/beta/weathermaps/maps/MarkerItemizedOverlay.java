/*
 * Keeps its items in a list that the Maps ItemizedOverlay base reads through size and createItem.
 * addOverlay appends an item and calls populate, and draw always passes false as the shadow flag,
 * so no marker shadow is drawn.
 */
package com.bridanix.beta.weathermaps.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;

/**
 * Draws its marker, already bound by the subclass, at each item's point, with no text.
 */
public class MarkerItemizedOverlay extends ItemizedOverlay<WeatherItem> {

	private ArrayList<WeatherItem> mOverlays = new ArrayList<WeatherItem>();

	public MarkerItemizedOverlay(Drawable boundMarker) {
		super(boundMarker);
	}

	/**
	 * populate makes the base class re-read size and createItem, so each added item becomes
	 * drawable and tappable straight away.
	 */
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
