/*
 * Map overlay that writes each WeatherItem's title in opaque blue bold text, centred on the item's
 * map point above its marker. Items are added through addOverlay, which repopulates after every
 * add, and the text size is read on each draw from the hosting ReactiveMapView.
 */
package com.bridanix.beta.weathermaps.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;

public class HumidityItemizedOverlay extends ItemizedOverlay<WeatherItem> {

	private ArrayList<WeatherItem> mOverlays = new ArrayList<WeatherItem>();

	private GeoPoint g = null;
	private Point p = new Point();

	private Paint testo = new Paint();
	private Rect testoBound = new Rect();

	public HumidityItemizedOverlay(Drawable defaultMarker) {
		super(boundCenter(defaultMarker));
		testo.setARGB(255, 0, 74, 145);
		testo.setTextAlign(Paint.Align.CENTER);
		testo.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public void addOverlay(WeatherItem overlay) {
		// Calling populate after every add keeps the count that ItemizedOverlay reads through size
		// in step with the list.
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
		
		// This cast requires the overlay to be attached to a ReactiveMapView.
		testo.setTextSize(((ReactiveMapView)m).getTextOverlayDimension());				
		// The bounds of one digit give the text height; adding half of it to y centres the label
		// vertically on the point.
		testo.getTextBounds("0", 0, 1, testoBound);

		for (int i = 0; i < size(); i++) {
			g = new GeoPoint(mOverlays.get(i).getPoint().getLatitudeE6(),
					mOverlays.get(i).getPoint().getLongitudeE6());
			m.getProjection().toPixels(g, p);
			c.drawText(mOverlays.get(i).getTitle(), p.x, p.y + testoBound.height() / 2, testo);					
		}
	}
}
