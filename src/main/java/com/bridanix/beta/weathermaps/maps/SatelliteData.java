package com.bridanix.beta.weathermaps.maps;

/**
 * One point of the cloud grid: its cloud values in six slots, now to tomorrow4.
 */
public class SatelliteData {

	private int lat;
	private int lon;
	private double[] val;

	public SatelliteData(int lat, int lon, double[] val) {
		this.lat = lat;
		this.lon = lon;
		this.val = val;
	}

	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}

	public double[] getVal() {
		return val;
	}
}
