/*
 * Plain holder for one city's weather: its identity, location, per-day condition codes, icons,
 * descriptions and temperatures, and wind values. The constructor copies the arrays it receives,
 * while the setters and getters pass array references through unchanged.
 */
package com.bridanix.beta.weathermaps.maps;

public class WeatherData {

	private long cityId;
	private int priority;
	private String cityCode;
	private String cityName;
	private String countryCode;
	private String countryName;
	private double cityLatE6;
	private double cityLonE6;	
	private String[] maxTemps;
	private String[] minTemps;	
	private String codWind;
	private int iconWind;	
	private int velocityWind;
	private int[] codCondition;
	private int[] iconsCondition;
	private String[] desCondition;
	
	public WeatherData(long cityId,
			int priority,
			String cityCode,
			String cityName,
			String countryCode,
			String countryName,
			double cityLatE6,
			double cityLonE6,
			int[] codCondition,
			int[] iconsCondition,
			String[] desCondition,
			String[] maxTemps,
			String[] minTemps,
			String codWind,
			int iconWind,
			int velocityWind){
				this.cityId=cityId;
				this.priority=priority;
				this.cityCode=cityCode;
				this.cityName=cityName;
				this.countryCode=countryCode;
				this.countryName=countryName;
				this.cityLatE6=cityLatE6;
				this.cityLonE6=cityLonE6;							
				// The arrays are cloned so later changes to the caller's arrays do not reach this
				// object. The clone is shallow, and a null array argument throws
				// NullPointerException.
				this.codCondition = codCondition.clone();
				this.iconsCondition = iconsCondition.clone();
				this.desCondition = desCondition.clone(); 
				this.maxTemps=maxTemps.clone();
				this.minTemps=minTemps.clone();				
				this.codWind=codWind;
				this.iconWind=iconWind;
				this.velocityWind=velocityWind;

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

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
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

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
	public double getCityLatE6() {
		return cityLatE6;
	}

	public void setCityLatE6(double cityLatE6) {
		this.cityLatE6 = cityLatE6;
	}

	public double getCityLonE6() {
		return cityLonE6;
	}

	public void setCityLonE6(double cityLonE6) {
		this.cityLonE6 = cityLonE6;
	}

	/**
	 * Returns the internal array, so changes made by the caller alter this object.
	 */
	public int[] getCodCondition() {
		return codCondition;
	}

	/**
	 * Stores the given array itself rather than a copy, unlike the constructor.
	 */
	public void setCodCondition(int[] codCondition) {
		this.codCondition = codCondition;
	}

	public int[] getIconsCondition() {
		return iconsCondition;
	}

	public void setIconsCondition(int[] iconsCondition) {
		this.iconsCondition = iconsCondition;
	}
	
	/**
	 * As with the other array getters, the returned array is shared, not copied.
	 */
	public String[] getDesCondition() {
		return desCondition;
	}

	public void setDesCondition(String[] desCondition) {
		this.desCondition = desCondition;
	}

	public String[] getMaxTemps() {
		return maxTemps;
	}

	/**
	 * Keeps the caller's reference, so the caller's later writes show through.
	 */
	public void setMaxTemps(String[] maxTemps) {
		this.maxTemps = maxTemps;
	}
	
	public String[] getMinTemps() {
		return minTemps;
	}

	/**
	 * Keeps the caller's reference, so the caller's later writes show through.
	 */
	public void setMinTemps(String[] minTemps) {
		this.minTemps = minTemps;
	}
	
	public String getCodWind() {
		return codWind;
	}

	public void setCodWind(String codWind) {
		this.codWind = codWind;
	}
	
	public int getVelocityWind() {
		return velocityWind;
	}

	public void setVelocityWind(int velocityWind) {
		this.velocityWind = velocityWind;
	}
	
	public int getIconWind() {
		return iconWind;
	}

	public void setIconWind(int iconWind) {
		this.iconWind = iconWind;
	}
}
