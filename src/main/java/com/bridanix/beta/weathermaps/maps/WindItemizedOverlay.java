package com.bridanix.beta.weathermaps.maps;

import android.graphics.drawable.Drawable;

/**
 * Draws its marker, an arrow, centered on each item's point.
 */
public class WindItemizedOverlay extends MarkerItemizedOverlay {

	public WindItemizedOverlay(Drawable defaultMarker) {
		super(boundCenter(defaultMarker));
	}
}
