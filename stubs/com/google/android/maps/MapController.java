// Stand-in for com.google.android.maps.MapController of the Google Maps add-on for Android, which
// no registry serves: moves and zooms its MapView at once, with no animation.
package com.google.android.maps;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public boolean zoomIn() {
		return map.setZoom(map.zoom + 1);
	}

	public boolean zoomOut() {
		return map.setZoom(map.zoom - 1);
	}

	public void animateTo(GeoPoint point) {
		map.center = point;
		map.invalidate();
	}

	/** The runnable runs after the move, posted to the view as the real animation ends. */
	public void animateTo(GeoPoint point, Runnable runnable) {
		animateTo(point);
		map.post(runnable);
	}
}
