/*
 * MapView subclass that scales its reported zoom and its label size to screen density, zooms in on
 * a double tap, and clamps the zoom after a touch. It also tells the hosting
 * WeatherMapsBetaActivity to refresh once the map settles. Touch handling sets flags that
 * computeScroll reads to notice when scrolling has stopped after the finger lifted.
 */
package com.bridanix.beta.weathermaps.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.bridanix.beta.weathermaps.WeatherMapsBetaActivity;
import com.bridanix.beta.weathermaps.util.Constants;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

public class ReactiveMapView extends MapView{

	private long lastTouchTime = -1;
	private boolean isTouchEnded;	
	private boolean isFirstComputeScroll;
	private GeoPoint gp,lastMapCenter;
	private Context contextActivity;	
	private int densityValueCorrection;	
	private float textOverlayDimension;	
	private int maxNumVisibleCities;
	
	public ReactiveMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ReactiveMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		initialize(context);
	}

	public ReactiveMapView(Context context, String apiKey) {
		super(context, apiKey);		
		initialize(context);		
	}
	
	
	
	/**
	 * The context must be a WeatherMapsBetaActivity, since it is cast to one here and on every
	 * refresh.
	 */
	private void initialize(Context context){
		this.contextActivity=context;
		lastMapCenter=new GeoPoint(0, 0);
		isTouchEnded=false;
		isFirstComputeScroll=true;
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WeatherMapsBetaActivity)contextActivity).getWindowManager()
			.getDefaultDisplay().getMetrics(outMetrics);
		// Density 2.0 gives a correction of 2. Density 1.0 falls in the middle branch but, not
		// being above 1, gets the low-density text size.
		if (outMetrics.density > 1.5){
			densityValueCorrection = 2;
			maxNumVisibleCities = Constants.VISIBLE_CITIES_IN_HIGH_DENSITY_MAP;
			textOverlayDimension=Constants.TEXT_OVERLAY_DIM_IN_HIGH_DENSITY_MAP;
		}
		else if (outMetrics.density > 0.75){
			densityValueCorrection = 1;
			maxNumVisibleCities = Constants.VISIBLE_CITIES_IN_MEDIUM_DENSITY_MAP;
			if (outMetrics.density > 1)
				textOverlayDimension=Constants.TEXT_OVERLAY_DIM_IN_MEDIUM_DENSITY_MAP;
			else 
				textOverlayDimension=Constants.TEXT_OVERLAY_DIM_IN_LOW_DENSITY_MAP;
		}
		else{
			densityValueCorrection = 0;
			maxNumVisibleCities = Constants.VISIBLE_CITIES_IN_LOW_DENSITY_MAP;
			textOverlayDimension=Constants.TEXT_OVERLAY_DIM_IN_LOW_DENSITY_MAP;			
		}		
	}

	/**
	 * Every zoom comparison in this class goes through this corrected level, so the zoom constants
	 * are in corrected units; at a correction of 2, a raw level of 12 reports 10.
	 */
	@Override
	public int getZoomLevel() {
		return super.getZoomLevel() - densityValueCorrection;
	}
	
	public int getMaxNumVisibleCities(){
		return this.maxNumVisibleCities;
	}
	
	public float getTextOverlayDimension(){
		return this.textOverlayDimension;
	}
	
	
	
	/**
	 * Steps the zoom one level at a time until it equals the default, then refreshes the activity
	 * once the animation to gp finishes.
	 */
	public void resetZoomCenter(GeoPoint gp) {
		while (getZoomLevel() > Constants.DEFAULT_ZOOM) {
			getController().zoomOut();
		}
		
		while (getZoomLevel() < Constants.DEFAULT_ZOOM) {
			getController().zoomIn();
		}
		
		getController().animateTo(gp, new Runnable() {
			public void run() {
				((WeatherMapsBetaActivity) contextActivity).refreshView(true);					
			}
		});
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isTouchEnded = false;
			long thisTime = System.currentTimeMillis();		
			// Two downs within 250 ms count as a double tap. Resetting lastTouchTime to -1 stops a
			// third quick tap from counting as another double tap.
			if (thisTime - lastTouchTime < 250) {		
				getOverlays().clear();					
				lastTouchTime = -1;
				if (getZoomLevel() < Constants.ABSOLUTE_MAX_ZOOM) {				
					getController().zoomIn();
				} 
								
				gp = getProjection().fromPixels((int) event.getX(),(int) event.getY());
				getController().animateTo(gp, new Runnable() {
							@Override
							public void run() {
								((WeatherMapsBetaActivity) contextActivity).refreshView(true);
								}
							});
			} else {
				lastTouchTime = thisTime;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {			
			isTouchEnded = true;						
			// After each lift the zoom is pulled back into the allowed range before the refresh.
			while (getZoomLevel() > Constants.ABSOLUTE_MAX_ZOOM){		
				getController().zoomOut();
			}
			while (getZoomLevel() < Constants.ABSOLUTE_MIN_ZOOM){			
				getController().zoomIn();
			}
			((WeatherMapsBetaActivity)contextActivity).refreshView(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Re-arms the one-shot refresh in computeScroll for the next time the map stops.
			isFirstComputeScroll = true;
		}

		// The event always reaches MapView, so normal panning still works.
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Refreshes once when the touch has ended and the centre has not moved since the previous
		// call, meaning any fling has stopped. Otherwise it records the centre for the next
		// comparison.
		if (isTouchEnded && lastMapCenter.equals(getMapCenter())
				&& isFirstComputeScroll) {
			isFirstComputeScroll = false;
			((WeatherMapsBetaActivity)contextActivity).refreshView(true);
		} else {
			lastMapCenter = getMapCenter();
		}
	}
}
