// Stand-in for com.google.android.maps.Projection of the Google Maps add-on for Android, which no
// registry serves: Web Mercator with 256-pixel tiles for the view's size, centre and zoom.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Converts E6 coordinates to and from view pixels, offset from the map centre; this stub is a
 * class built on a MapView, unlike the add-on's interface.
 */
public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	private double worldSize() {
		return 256.0 * (1 << map.zoom);
	}

	private double x(int lonE6) {
		return (lonE6 / 1E6 / 360.0 + 0.5) * worldSize();
	}

	private double y(int latE6) {
		double s = Math.sin(Math.toRadians(latE6 / 1E6));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) out = new Point();
		GeoPoint c = map.getMapCenter();
		out.x = (int) Math.round(x(in.getLongitudeE6()) - x(c.getLongitudeE6()) + map.getWidth() / 2.0);
		out.y = (int) Math.round(y(in.getLatitudeE6()) - y(c.getLatitudeE6()) + map.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int px, int py) {
		GeoPoint c = map.getMapCenter();
		double wx = px - map.getWidth() / 2.0 + x(c.getLongitudeE6());
		double wy = py - map.getHeight() / 2.0 + y(c.getLatitudeE6());
		double lon = (wx / worldSize() - 0.5) * 360.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}
}
