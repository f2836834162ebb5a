package com.bridanix.beta.weathermaps.maps;

/**
 * A point of my places (my position, a favourite, a city without data), in E6 values.
 */
public class MyLatLonData {

	private int lat;
	private int lon;

	public MyLatLonData(int lat, int lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}
}
