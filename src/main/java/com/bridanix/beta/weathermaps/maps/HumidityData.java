/*
 * Immutable holder of one point's latitude, longitude, humidity value and unit string, set once in
 * the constructor and read back through getters.
 */
package com.bridanix.beta.weathermaps.maps;

/**
 * One city's current humidity.
 */
public class HumidityData {

	private int lat;
	private int lon;
	private int value;
	private String unity;

	public HumidityData(int lat, int lon, int value, String unity) {
		this.lat = lat;
		this.lon = lon;
		this.value = value;
		this.unity = unity;
	}

	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}

	public int getValue() {
		return value;
	}

	public String getUnity() {
		return unity;
	}
}
