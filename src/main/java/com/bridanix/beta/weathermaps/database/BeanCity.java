/*
 * Holds one city's identity, country, coordinates, population, priority, last-update text and
 * woeid as mutable fields. The no-argument constructor seeds every field from defaults, so a
 * partly filled bean still carries values. The other constructor copies each argument as given.
 */
package com.bridanix.beta.weathermaps.database;

import com.bridanix.beta.weathermaps.util.Constants;

public class BeanCity {

	private long id;
	private String name;
	private String countryCode;
	private String countryName;
	private double latE6;
	/**
	 * Both coordinates are doubles; ReaderCity stores degrees multiplied by Constants.VAL_E6 in
	 * them.
	 */
	private double lonE6;
	private int population;
	private int priority;
	private String latestUpdate;
	private int woeid;

	public BeanCity(){
		id = Constants.DEFAULT_CITY_ID;
		name = Constants.DEFAULT_CITY_NAME;
		countryCode = Constants.DEFAULT_COUNTRY_CODE;
		countryName = Constants.DEFAULT_COUNTRY_NAME;
		latE6 = Constants.DEFAULT_LAT_E6;
		lonE6 = Constants.DEFAULT_LON_E6;
		population = Constants.DEFAULT_POPULATION;
		priority = Constants.DEFAULT_PRIORITY;
		latestUpdate = Constants.DEFAULT_DATA;
		// woeid is the one field whose default is a literal zero rather than a Constants entry.
		woeid = 0; // DEFAULT VALUE
	}
	
	/**
	 * Arguments are stored without checks, so null strings and out-of-range coordinates or counts
	 * pass straight through.
	 */
	public BeanCity(long id, String name, String countryCode, String countryName, double latE6, double lonE6, int population, int priority, String latestUpdate, int woeid){
		this.id = id;
		this.name = name;
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.latE6 = latE6;
		this.lonE6 = lonE6;
		this.population = population;
		this.priority = priority;		
		this.latestUpdate = latestUpdate;
		this.woeid = woeid;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public double getLatE6() {
		return latE6;
	}
	/**
	 * This setter, like every setter in the class, assigns the value without validation or
	 * scaling.
	 */
	public void setLatE6(double latE6) {
		this.latE6 = latE6;
	}
	public double getLonE6() {
		return lonE6;
	}
	public void setLonE6(double lonE6) {
		this.lonE6 = lonE6;
	}
	public int getPopulation() {
		return population;
	}
	public void setPopulation(int population) {
		this.population = population;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getLatestUpdate() {
		return latestUpdate;
	}
	public void setLatestUpdate(String latestUpdate) {
		this.latestUpdate = latestUpdate;
	}
	public int getWoeid() {
		return woeid;
	}
	public void setWoeid(int woeid) {
		this.woeid = woeid;
	}
	
}
