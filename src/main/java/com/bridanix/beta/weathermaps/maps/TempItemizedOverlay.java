/*
 * Map overlay that writes each WeatherItem's title in white bold text on its marker, adding the
 * snippet as a second line when one is set. Like the other item overlays, it repopulates on every
 * add and takes its text size from the hosting ReactiveMapView.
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

public class TempItemizedOverlay extends ItemizedOverlay<WeatherItem> {

	private ArrayList<WeatherItem> mOverlays=new ArrayList<WeatherItem>();
		
	private GeoPoint g=null;
	private Point p=new Point();	
	
	private Paint testo=new Paint();
	private Rect testoBound=new Rect();
	private int defaultMarkerHeight=0;

	public TempItemizedOverlay(Drawable defaultMarker) {
		super(boundCenter(defaultMarker));
		testo.setARGB(255, 255, 255, 255);
		testo.setTextAlign(Paint.Align.CENTER);
		testo.setTypeface(Typeface.DEFAULT_BOLD);
		// Stores the marker's minimum width, which sets the spacing of the two text lines.
		defaultMarkerHeight=defaultMarker.getMinimumWidth();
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
		
		testo.setTextSize(((ReactiveMapView)m).getTextOverlayDimension());				
		// Half the height of a digit is added to each baseline so every line is centred vertically
		// on its target y.
		testo.getTextBounds("0", 0, 1, testoBound);
		
		for(int i=0;i<size();i++){  			
			g=new GeoPoint(mOverlays.get(i).getPoint().getLatitudeE6(),mOverlays.get(i).getPoint().getLongitudeE6());
			m.getProjection().toPixels(g,p);
			// A null snippet gives one centred line. Otherwise the lines sit a quarter of the
			// stored width above and below the point, so a width of 40 puts the title 10 pixels up
			// and the snippet 10 pixels down.
			if(mOverlays.get(i).getSnippet()==null){
				c.drawText(mOverlays.get(i).getTitle(),p.x,p.y+testoBound.height()/2,testo);
			}
			else{
				c.drawText(mOverlays.get(i).getTitle(),p.x,p.y-defaultMarkerHeight/4+testoBound.height()/2,testo);				
				c.drawText(mOverlays.get(i).getSnippet(),p.x,p.y+defaultMarkerHeight/4+testoBound.height()/2,testo);
			}
		}	
	}
	
	
}
