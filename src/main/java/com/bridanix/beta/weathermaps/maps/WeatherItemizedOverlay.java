/*
 * Keeps a list of weather markers for a map and, when one is tapped, opens a dialog showing that
 * place's six forecast slots together with a star that toggles it as a favourite. Markers are
 * added through addOverlay, whose populate call makes the base class read them back through size
 * and createItem. List positions are therefore the indexes later handed to onTap. onTap casts the
 * stored context to WeatherMapsBetaActivity to reach its database manager, settings, map updates
 * and tracking, so tapping needs an overlay built with the constructor that takes a context.
 */
package com.bridanix.beta.weathermaps.maps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.beta.weathermaps.R;
import com.bridanix.beta.weathermaps.WeatherMapsBetaActivity;
import com.bridanix.beta.weathermaps.util.Utilities;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;

public class WeatherItemizedOverlay extends ItemizedOverlay<WeatherItem> {

	/**
	 * Insertion order is the item index: createItem and onTap both look items up by position in
	 * this list.
	 */
	private ArrayList<WeatherItem> mOverlays = new ArrayList<WeatherItem>();
	/**
	 * Left null by the single-argument constructor; onTap dereferences it, so only overlays given
	 * a context can handle taps.
	 */
	private Context mContext;

	public WeatherItemizedOverlay(Drawable defaultMarker) {
		// boundCenter sets the marker's bounds so the image is centred on its map point rather
		// than anchored at its bottom edge.
		super(boundCenter(defaultMarker));
	}

	public WeatherItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenter(defaultMarker));
		this.mContext = context;
	}

	public void addOverlay(WeatherItem overlay) {
		mOverlays.add(overlay);
		// populate has to follow every add so the base class re-reads size and createItem; without
		// it a new item would not be drawn or tappable.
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
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The caller's shadow flag is ignored, and the base class is always asked for the
		// non-shadow pass.
		super.draw(canvas, mapView, false);    	
	}
	
	@SuppressLint("NewApi")
	@Override
	protected boolean onTap(int index) {
		
		// The index comes from the base class, which got items from createItem over this same
		// list, so it matches the list position.
		WeatherItem item = mOverlays.get(index);
		Dialog dialog = new Dialog(mContext);
		TextView text;
		ImageView image;

		dialog.setContentView(R.layout.weather_details);
		dialog.setTitle(item.getTitle());
		
		// Copied into final locals so the click listener below can use them after onTap returns;
		// both values stay as read when the dialog opened.
		final long cityId = item.getCityId();
		final int cityPriority = item.getPriority();
		// The star's long-clickable flag doubles as its favourite state: it is set here from the
		// city's priority and flipped on each click.
		final ImageView star = (ImageView) dialog.findViewById(R.id.city_detail_favourite);
		// Evidenzio la posizione se compreso tra i preferiti
		if (Utilities.isFavouriteCity(cityPriority)) {
			star.setImageResource(R.drawable.ic_favourite_yes);
			star.setLongClickable(true);
		} else {
			star.setImageResource(R.drawable.ic_favourite_no);
			star.setLongClickable(false);
		}
		star.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A click flips the icon and the flag first, then updates the database and the
				// map, and finally refreshes the view, passing the priority captured at tap time
				// in both branches.
				if (star.isLongClickable()) {
					star.setImageResource(R.drawable.ic_favourite_no);
					star.setLongClickable(false);
					((WeatherMapsBetaActivity)mContext).dbManager.updateCityFavouriteNo(cityId, cityPriority, false);
					((WeatherMapsBetaActivity)mContext).updateOnMapCityFavouriteNo(cityId, cityPriority, false);
				} else {
					star.setImageResource(R.drawable.ic_favourite_yes);
					star.setLongClickable(true);
					((WeatherMapsBetaActivity)mContext).dbManager.updateCityFavouriteYes(cityId, cityPriority);
					((WeatherMapsBetaActivity)mContext).updateOnMapCityFavouriteYes(cityId, cityPriority);
				}
				((WeatherMapsBetaActivity)mContext).refreshView(false);
			}
		});
		// Slot 0 is shown with its date, icon and temperature values; slots 1 to 5 follow below,
		// so getDates, getIcons, getMaxTemps and getMinTemps each need at least six entries.
		text = (TextView) dialog.findViewById(R.id.weather_detail_date_now);
		text.setText(item.getDates()[0]);
		image = (ImageView) dialog.findViewById(R.id.weather_detail_icon_now);
		image.setImageResource(item.getIcons()[0]);
		// Content descriptions are set only when the activity's isOverDonut flag is true.
		if(((WeatherMapsBetaActivity)this.mContext).isOverDonut){
			image.setContentDescription(item.getIconsDescr()[0]);
		}
		text = (TextView) dialog.findViewById(R.id.weather_detail_temp_now);
		text.setText(item.getMaxTemps()[0]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_humidity_now);
		// The view whose id mentions humidity receives getMinTemps()[0].
		text.setText(item.getMinTemps()[0]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_wind_now);
		Drawable wind = mContext.getResources().getDrawable(item.getWindIcon());
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
		// minimum size first; with empty bounds the wind icon would not appear.
		wind.setBounds(0, 0, wind.getMinimumWidth(), wind.getMinimumHeight());
		text.setCompoundDrawables(null, wind, null, null);
		if(((WeatherMapsBetaActivity)this.mContext).isOverDonut){
			text.setContentDescription(item.getWindDescr());
		}
		text.setText(item.getWindText());
		// Slots 1 through 5 repeat one pattern: date, icon, maximum and minimum.
		text = (TextView) dialog.findViewById(R.id.weather_detail_date_today);
		text.setText(item.getDates()[1]);
		image = (ImageView) dialog.findViewById(R.id.weather_detail_icon_today);
		image.setImageResource(item.getIcons()[1]);
		if(((WeatherMapsBetaActivity)this.mContext).isOverDonut){
			image.setContentDescription(item.getIconsDescr()[1]);
		}
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmax_today);
		text.setText(item.getMaxTemps()[1]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmin_today);
		text.setText(item.getMinTemps()[1]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_date_tomorrow);
		text.setText(item.getDates()[2]);
		image = (ImageView) dialog.findViewById(R.id.weather_detail_icon_tomorrow);
		image.setImageResource(item.getIcons()[2]);
		if(((WeatherMapsBetaActivity)this.mContext).isOverDonut){
			image.setContentDescription(item.getIconsDescr()[2]);
		}
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmax_tomorrow);
		text.setText(item.getMaxTemps()[2]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmin_tomorrow);
		text.setText(item.getMinTemps()[2]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_date_tomorrow2);
		text.setText(item.getDates()[3]);
		image = (ImageView) dialog.findViewById(R.id.weather_detail_icon_tomorrow2);
		image.setImageResource(item.getIcons()[3]);
		if(((WeatherMapsBetaActivity)this.mContext).isOverDonut){
			image.setContentDescription(item.getIconsDescr()[3]);
		}
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmax_tomorrow2);
		text.setText(item.getMaxTemps()[3]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmin_tomorrow2);
		text.setText(item.getMinTemps()[3]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_date_tomorrow3);
		text.setText(item.getDates()[4]);
		image = (ImageView) dialog.findViewById(R.id.weather_detail_icon_tomorrow3);
		image.setImageResource(item.getIcons()[4]);
		if(((WeatherMapsBetaActivity)this.mContext).isOverDonut){
			image.setContentDescription(item.getIconsDescr()[4]);
		}
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmax_tomorrow3);
		text.setText(item.getMaxTemps()[4]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmin_tomorrow3);
		text.setText(item.getMinTemps()[4]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_date_tomorrow4);
		text.setText(item.getDates()[5]);
		image = (ImageView) dialog.findViewById(R.id.weather_detail_icon_tomorrow4);
		image.setImageResource(item.getIcons()[5]);
		if(((WeatherMapsBetaActivity)this.mContext).isOverDonut){
			image.setContentDescription(item.getIconsDescr()[5]);
		}
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmax_tomorrow4);
		text.setText(item.getMaxTemps()[5]);
		text = (TextView) dialog.findViewById(R.id.weather_detail_tempmin_tomorrow4);
		text.setText(item.getMinTemps()[5]);
		
		// The priority update and tracking call run after the dialog is shown and read the
		// activity's current My Places settings.
		dialog.show();
		
		((WeatherMapsBetaActivity)mContext).dbManager.updateCityAddPriority(cityId, cityPriority, ((WeatherMapsBetaActivity)mContext).setting_MyPlaces_SuggestedCities,  ((WeatherMapsBetaActivity)mContext).setting_MyPlaces_FavouriteCities);
		((WeatherMapsBetaActivity)mContext).trackClickMenu("city_detail", item.getCountryCode(), item.getSnippet()+" - "+item.getCityName());
		
	    // Returning true marks the tap as handled by this overlay.
	    return true;
	}

}
