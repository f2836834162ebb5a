/*
 * Holds weather for one woeid as returned by a web service: an availability flag, update text,
 * current readings, sun times, and three forecast strings for conditions, minimum and maximum
 * temperatures. The constructor sets woeid to 0, marks the data as not available and takes the
 * default update text from Constants. Every other field stays zero or null until set.
 */
package com.bridanix.beta.weathermaps.database;

import com.bridanix.beta.weathermaps.util.Constants;

public class BeanWebserviceWeather {
	
	private int woeid;
	/**
	 * Starts true, and only setDataNA can clear it; clearing it does not fill any other field.
	 */
	private boolean dataNA;
	private String lastUpdate;
	
	private int currentCondition;
	private int currentHumidity;
	private int currentWindVelocity;
	private String currentWindDirection;
	private int currentTempF;
	private String currentPressure;
	private String sunrise;
	private String sunset;
			
	/**
	 * Each forecast field is a single String covering all days, unlike the per-day fields of
	 * BeanWeatherMapsData. This class does not define the format of that string.
	 */
	private String forecastConditions;
	private String forecastMinTemps;
	private String forecastMaxTemps;
	
	public BeanWebserviceWeather() {
		super();
		
		this.woeid = 0;
		this.dataNA = true;
		this.lastUpdate = Constants.DEFAULT_DATA;
		
	}
		
	public int getWoeid() {
		return woeid;
	}

	public void setWoeid(int woeid) {
		this.woeid = woeid;
	}

	public boolean isDataNA() {
		return dataNA;
	}

	/**
	 * Clearing the flag without also setting the readings leaves zeros and nulls that read like
	 * real values.
	 */
	public void setDataNA(boolean dataNA) {
		this.dataNA = dataNA;
	}
	
	public String getLastUpdate() {
		return lastUpdate;
	}
	
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public int getCurrentCondition() {
		return currentCondition;
	}
	
	public void setCurrentCondition(int currentCondition) {
		this.currentCondition = currentCondition;
	}
	
	public int getCurrentHumidity() {
		return currentHumidity;
	}
	
	public void setCurrentHumidity(int currentHumidity) {
		this.currentHumidity = currentHumidity;
	}
	
	public int getCurrentWindVelocity() {
		return currentWindVelocity;
	}
		
	public void setCurrentWindVelocity(int currentWindVelocity) {
		this.currentWindVelocity = currentWindVelocity;
	}
	
	public String getCurrentWindDirection() {
		return currentWindDirection;
	}
	
	public void setCurrentWindDirection(String currentWindDirection) {
		this.currentWindDirection = currentWindDirection;
	}
	
	/**
	 * Returned exactly as stored; this class performs no unit conversion.
	 */
	public int getCurrentTempF() {
		return currentTempF;
	}

	public void setCurrentTempF(int currentTempF) {
		this.currentTempF = currentTempF;
	}

	
	public String getCurrentPressure() {
		return currentPressure;
	}
	
	public void setCurrentPressure(String currentPressure) {
		this.currentPressure = currentPressure;
	}
	
	public String getSunrise() {
		return sunrise;
	}
	
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}
	
	public String getSunset() {
		return sunset;
	}
	
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
	public String getForecastConditions() {
		return forecastConditions;
	}
	
	public void setForecastConditions(String forecastConditions) {
		this.forecastConditions = forecastConditions;
	}
	
	public String getForecastMinTemps() {
		return forecastMinTemps;
	}
	
	public void setForecastMinTemps(String forecastMinTemps) {
		this.forecastMinTemps = forecastMinTemps;
	}

	public String getForecastMaxTemps() {
		return forecastMaxTemps;
	}

	public void setForecastMaxTemps(String forecastMaxTemps) {
		this.forecastMaxTemps = forecastMaxTemps;
	}

}
