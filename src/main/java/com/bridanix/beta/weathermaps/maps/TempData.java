/*
 * Immutable holder of one point's coordinates, minimum and maximum temperatures per slot, and the
 * unit string.
 */
package com.bridanix.beta.weathermaps.maps;

/**
 * One city's temperatures in six slots, now to tomorrow4, in Fahrenheit.
 */
public class TempData {

	private int lat;
	private int lon;
	/**
	 * Both arrays are kept as passed, not copied, so later changes by the caller show through the
	 * getters.
	 */
	private int[] valueMin;
	private int[] valueMax;
	private String unity;

	public TempData(int lat, int lon, int[] valueMin, int[] valueMax, String unity) {
		this.lat = lat;
		this.lon = lon;
		this.valueMin = valueMin;
		this.valueMax = valueMax;
		this.unity = unity;
	}

	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}

	public int[] getValueMin() {
		return valueMin;
	}

	public int[] getValueMax() {
		return valueMax;
	}

	public String getUnity() {
		return unity;
	}
}
