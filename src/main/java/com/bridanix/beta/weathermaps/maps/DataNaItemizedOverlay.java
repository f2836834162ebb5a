/*
 * Map overlay that shows WeatherItem markers for places with no data. It writes each item's title
 * in opaque dark grey bold text, centred on the item's map point. Items are added one at a time
 * through addOverlay, which repopulates the overlay, and draw takes its text size from the hosting
 * ReactiveMapView.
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

public class DataNaItemizedOverlay extends ItemizedOverlay<WeatherItem> {

	private ArrayList<WeatherItem> mOverlays = new ArrayList<WeatherItem>();

	private GeoPoint g = null;
	private Point p = new Point();

	private Paint testo = new Paint();
	private Rect testoBound = new Rect();

	public DataNaItemizedOverlay(Drawable defaultMarker) {
		super(boundCenter(defaultMarker));
		testo.setARGB(255, 34, 34, 34);
		testo.setTextAlign(Paint.Align.CENTER);
		testo.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public void addOverlay(WeatherItem overlay) {
		// populate makes ItemizedOverlay read size and createItem again, so each added item shows
		// on the next draw.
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
		
		// The overlay must sit on a ReactiveMapView; on any other MapView this cast throws.
		testo.setTextSize(((ReactiveMapView)m).getTextOverlayDimension());				
		// Half the height of a digit is added to the baseline so the text is centred vertically on
		// the point.
		testo.getTextBounds("0", 0, 1, testoBound);
		
		for (int i = 0; i < size(); i++) {
			g = new GeoPoint(mOverlays.get(i).getPoint().getLatitudeE6(),
					mOverlays.get(i).getPoint().getLongitudeE6());
			m.getProjection().toPixels(g, p);
			c.drawText(mOverlays.get(i).getTitle(), p.x, p.y + testoBound.height() / 2, testo);
		}
	}
}
