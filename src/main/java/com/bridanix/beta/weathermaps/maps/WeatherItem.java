/*
 * Map item that extends OverlayItem with a city's identity, its per-day dates, icons, descriptions
 * and temperatures, and wind details. The point, title and snippet go to OverlayItem, and these
 * are the only parts the overlays here read when drawing.
 */
package com.bridanix.beta.weathermaps.maps;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class WeatherItem extends OverlayItem {

	private long cityId;
	private int priority;
	private String cityName;
	private String countryCode;
	
	private String[] dates;
	private int[] icons;	
	private String[] iconsDescr;
	private String[] maxTemps;
	private String[] minTemps;
	
	private int windIcon;
	private String windDescr;
	private String windText;	
	
	/**
	 * Leaves every extra field at its default, so ids are zero and arrays and strings are null.
	 */
	public WeatherItem(GeoPoint point, String title, String snippet) {		
		super(point, title, snippet);
	}	
	public WeatherItem(GeoPoint point, String title, String snippet,
			long cityId,
			int priority,
			String cityName,
			String countryCode,
			String[] dates,
			int[] icons,
			String[] iconsDescr,
			String[] maxTemps,
			String[] minTemps,
			int windIcon,
			String windDescr,
			String windText) {
		super(point, title, snippet);
		
		this.cityId=cityId;
		this.priority=priority;
		this.cityName=cityName;
		this.countryCode=countryCode;
		// Arrays are cloned so the item keeps its own copy; a null array here throws
		// NullPointerException.
		this.dates= dates.clone();
		this.icons= icons.clone();
		this.iconsDescr= iconsDescr.clone();
		this.maxTemps= maxTemps.clone();
		this.minTemps= minTemps.clone();		
		this.windIcon=windIcon;
		this.windDescr=windDescr;
		this.windText=windText;
	}
	
	public long getCityId() {
		return cityId;
	}
	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	/**
	 * The array getters and setters share the reference without copying, unlike the full
	 * constructor.
	 */
	public String[] getDates() {
		return dates;
	}
	public void setDates(String[] dates) {
		this.dates = dates;
	}
	public int[] getIcons() {
		return icons;
	}
	public void setIcons(int[] icons) {
		this.icons = icons;
	}
	public String[] getIconsDescr() {
		return iconsDescr;
	}
	public void setIconsDescr(String[] iconsDescr) {
		this.iconsDescr = iconsDescr;
	}
	public String[] getMaxTemps() {
		return maxTemps;
	}
	public void setMaxTemps(String[] maxTemps) {
		this.maxTemps = maxTemps;
	}
	public String[] getMinTemps() {
		return minTemps;
	}
	public void setMinTemps(String[] minTemps) {
		this.minTemps = minTemps;
	}
	
	
	public int getWindIcon() {
		return windIcon;
	}
	public void setWindIcon(int windIcon) {
		this.windIcon = windIcon;
	}
	public String getWindDescr() {
		return windDescr;
	}
	public void setWindDescr(String windDescr) {
		this.windDescr = windDescr;
	}
	public String getWindText() {
		return windText;
	}
	public void setWindText(String windText) {
		this.windText = windText;
	}
}
