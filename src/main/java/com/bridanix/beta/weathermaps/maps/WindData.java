package com.bridanix.beta.weathermaps.maps;

/**
 * One point of the wind grid; codDirection (0 to 15) is its overlayWind slot.
 */
public class WindData {

	private int lat;
	private int lon;
	private int codDirection;

	public WindData(int lat, int lon, int codDirection) {
		this.lat = lat;
		this.lon = lon;
		this.codDirection = codDirection;
	}

	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}

	public int getCodDirection() {
		return codDirection;
	}
}
