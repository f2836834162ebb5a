package com.bridanix.beta.weathermaps.maps;

import android.graphics.drawable.Drawable;

/**
 * Marks my position or my favourites. As a note (isNote true) the marker sits beside the point,
 * at its upper right, so the city's own icon drawn there stays visible; otherwise it is centered
 * on the point, where nothing else marks the city.
 */
public class MyLatLonItemizedOverlay extends MarkerItemizedOverlay {

	public MyLatLonItemizedOverlay(Drawable defaultMarker, boolean isNote) {
		super(isNote ? boundNote(defaultMarker) : boundCenter(defaultMarker));
	}

	private static Drawable boundNote(Drawable marker) {
		marker.setBounds(marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight() * 3 / 2,
				marker.getIntrinsicWidth() * 3 / 2, -marker.getIntrinsicHeight() / 2);
		return marker;
	}
}
