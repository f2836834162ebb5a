package com.bridanix.beta.weathermaps.maps;

import android.graphics.drawable.Drawable;

/**
 * Draws its marker, a cloud, centered on each item's point.
 */
public class SatelliteItemizedOverlay extends MarkerItemizedOverlay {

	public SatelliteItemizedOverlay(Drawable defaultMarker) {
		super(boundCenter(defaultMarker));
	}
}
