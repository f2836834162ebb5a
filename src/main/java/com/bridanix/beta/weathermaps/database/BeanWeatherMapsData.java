/*
 * Carries one city's identity and location together with its weather: current conditions, sun
 * times, and a condition code, description and min/max temperature for today and four following
 * days. The long constructor fills every field and marks the data as available. The eight-argument
 * constructor fills only the city part and sets naData, leaving every weather field at its Java
 * default of zero or null. The no-argument constructor sets nothing, so naData stays false, and
 * callers filling the bean through setters must set that flag themselves.
 */
package com.bridanix.beta.weathermaps.database;

public class BeanWeatherMapsData {	
	
	private long cityId;
	private String cityName;	
	private String countryCode;
	private String countryName;
	private double cityLatE6;
	private double cityLonE6;
	private int priority;
	private int woeid;
	/**
	 * True means the weather fields hold no real data. Only the eight-argument constructor sets it
	 * true, and setNaData can change it later without touching any other field.
	 */
	private boolean naData;
	
	/**
	 * The current condition is kept both as an int code and as a text description. Pressure is
	 * kept as text, while temperature, wind speed and humidity are ints.
	 */
	private int now_CodCondition;
	private String now_DesCondition;
	private int now_WindVelocity;
	private String now_WindDirection;	
	private int now_Temp;
	private int now_Humidity;	
	private String now_Pressure;
	/**
	 * Sun times are stored as text exactly as passed in; nothing in this class parses or checks
	 * them.
	 */
	private String sunrise;
	private String sunset;
	
	/**
	 * Each forecast day, from today through tomorrow4, repeats the same four-field shape:
	 * condition code, description, minimum and maximum temperature.
	 */
	private int today_CodCondition;
	private String today_DesCondition;
	private int today_TempMin;
	private int today_TempMax;	
	
	private int tomorrow_CodCondition;
	private String tomorrow_DesCondition;
	private int tomorrow_TempMin;
	private int tomorrow_TempMax;	
	
	private int tomorrow2_CodCondition;
	private String tomorrow2_DesCondition;
	private int tomorrow2_TempMin;
	private int tomorrow2_TempMax;	
	
	private int tomorrow3_CodCondition;
	private String tomorrow3_DesCondition;
	private int tomorrow3_TempMin;
	private int tomorrow3_TempMax;	
	
	private int tomorrow4_CodCondition;
	private String tomorrow4_DesCondition;
	private int tomorrow4_TempMin;	
	private int tomorrow4_TempMax;
	
	public BeanWeatherMapsData(){}

	/**
	 * Arguments follow the field order: the city part first, then current conditions, then sun
	 * times, then four values per day from today through tomorrow4. Because so many arguments are
	 * same-typed ints, two swapped arguments still compile and are stored silently.
	 */
	public BeanWeatherMapsData(long cityId, String cityName, String countryCode, String countryName, double cityLatE6,
			double cityLonE6, int priority, int woeid, int now_CodCondition, String now_DesCondition,
			int now_WindVelocity, String now_WindDirection, int now_Temp, int now_Humidity, String now_Pressure,
			String sunrise, String sunset,
			int today_CodCondition, String today_DesCondition, int today_TempMin, int today_TempMax,
			int tomorrow_CodCondition, String tomorrow_DesCondition, int tomorrow_TempMin, int tomorrow_TempMax,
			int tomorrow2_CodCondition, String tomorrow2_DesCondition, int tomorrow2_TempMin, int tomorrow2_TempMax,
			int tomorrow3_CodCondition, String tomorrow3_DesCondition, int tomorrow3_TempMin, int tomorrow3_TempMax,
			int tomorrow4_CodCondition, String tomorrow4_DesCondition, int tomorrow4_TempMin, int tomorrow4_TempMax) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.cityLatE6 = cityLatE6;
		this.cityLonE6 = cityLonE6;
		this.priority = priority;
		this.woeid = woeid;
		
		// Set explicitly so that a bean built with weather values is marked as having data.
		this.naData = false;
		
		this.now_CodCondition = now_CodCondition;
		this.now_DesCondition = now_DesCondition;
		this.now_WindVelocity = now_WindVelocity;
		this.now_WindDirection = now_WindDirection;
		this.now_Temp = now_Temp;
		this.now_Humidity = now_Humidity;	
		this.now_Pressure = now_Pressure;	
		this.sunrise = sunrise;
		this.sunset = sunset;
		
		this.today_CodCondition = today_CodCondition;
		this.today_DesCondition = today_DesCondition;
		this.today_TempMin = today_TempMin;
		this.today_TempMax = today_TempMax;		
		
		this.tomorrow_CodCondition = tomorrow_CodCondition;
		this.tomorrow_DesCondition = tomorrow_DesCondition;
		this.tomorrow_TempMin = tomorrow_TempMin;
		this.tomorrow_TempMax = tomorrow_TempMax;
		
		this.tomorrow2_CodCondition = tomorrow2_CodCondition;
		this.tomorrow2_DesCondition = tomorrow2_DesCondition;
		this.tomorrow2_TempMin = tomorrow2_TempMin;
		this.tomorrow2_TempMax = tomorrow2_TempMax;		
		
		this.tomorrow3_CodCondition = tomorrow3_CodCondition;
		this.tomorrow3_DesCondition = tomorrow3_DesCondition;
		this.tomorrow3_TempMin = tomorrow3_TempMin;
		this.tomorrow3_TempMax = tomorrow3_TempMax;
		
		this.tomorrow4_CodCondition = tomorrow4_CodCondition;
		this.tomorrow4_DesCondition = tomorrow4_DesCondition;
		this.tomorrow4_TempMin = tomorrow4_TempMin;		
		this.tomorrow4_TempMax = tomorrow4_TempMax;
	}
	
	/**
	 * Used when only the city is known. The weather getters of such a bean return 0 for ints and
	 * null for strings.
	 */
	public BeanWeatherMapsData(long cityId, String cityName, String countryCode, String countryName, double cityLatE6,
			double cityLonE6, int priority, int woeid) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
		this.countryCode = countryCode;
		this.countryName = countryName;
		this.cityLatE6 = cityLatE6;
		this.cityLonE6 = cityLonE6;
		this.priority = priority;
		this.woeid = woeid;
		
		// Marks that none of the weather fields were assigned.
		this.naData = true;
	}
	
	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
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

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getWoeid() {
		return woeid;
	}

	public void setWoeid(int woeid) {
		this.woeid = woeid;
	}

	/**
	 * A bean built without weather returns zeros that look like real readings, such as a
	 * temperature of 0. This flag is the only way to tell them apart.
	 */
	public boolean isNaData() {
		return naData;
	}

	public void setNaData(boolean naData) {
		this.naData = naData;
	}

	/**
	 * Returned exactly as stored; this class applies no E6 scaling in either direction.
	 */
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
	 * The code and description are set independently, so nothing keeps them consistent with each
	 * other.
	 */
	public int getNow_CodCondition() {
		return now_CodCondition;
	}

	public void setNow_CodCondition(int now_CodCondition) {
		this.now_CodCondition = now_CodCondition;
	}

	public String getNow_DesCondition() {
		return now_DesCondition;
	}

	public void setNow_DesCondition(String now_DesCondition) {
		this.now_DesCondition = now_DesCondition;
	}

	public int getNow_WindVelocity() {
		return now_WindVelocity;
	}

	public void setNow_WindVelocity(int now_WindVelocity) {
		this.now_WindVelocity = now_WindVelocity;
	}

	public String getNow_WindDirection() {
		return now_WindDirection;
	}

	public void setNow_WindDirection(String now_WindDirection) {
		this.now_WindDirection = now_WindDirection;
	}

	public int getNow_Temp() {
		return now_Temp;
	}

	public void setNow_Temp(int now_Temp) {
		this.now_Temp = now_Temp;
	}

	public int getNow_Humidity() {
		return now_Humidity;
	}

	public void setNow_Humidity(int now_Humidity) {
		this.now_Humidity = now_Humidity;
	}

	/**
	 * Pressure is returned as the text given, with no unit handling or number parsing.
	 */
	public String getNow_Pressure() {
		return now_Pressure;
	}

	public void setNow_Pressure(String now_Pressure) {
		this.now_Pressure = now_Pressure;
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

	public int getToday_CodCondition() {
		return today_CodCondition;
	}

	public void setToday_CodCondition(int today_CodCondition) {
		this.today_CodCondition = today_CodCondition;
	}

	public String getToday_DesCondition() {
		return today_DesCondition;
	}

	public void setToday_DesCondition(String today_DesCondition) {
		this.today_DesCondition = today_DesCondition;
	}

	/**
	 * The minimum and maximum are independent fields, so nothing checks that the minimum does not
	 * exceed the maximum.
	 */
	public int getToday_TempMin() {
		return today_TempMin;
	}

	public void setToday_TempMin(int today_TempMin) {
		this.today_TempMin = today_TempMin;
	}

	public int getToday_TempMax() {
		return today_TempMax;
	}

	public void setToday_TempMax(int today_TempMax) {
		this.today_TempMax = today_TempMax;
	}

	public int getTomorrow_CodCondition() {
		return tomorrow_CodCondition;
	}

	public void setTomorrow_CodCondition(int tomorrow_CodCondition) {
		this.tomorrow_CodCondition = tomorrow_CodCondition;
	}

	public String getTomorrow_DesCondition() {
		return tomorrow_DesCondition;
	}

	public void setTomorrow_DesCondition(String tomorrow_DesCondition) {
		this.tomorrow_DesCondition = tomorrow_DesCondition;
	}

	public int getTomorrow_TempMin() {
		return tomorrow_TempMin;
	}

	public void setTomorrow_TempMin(int tomorrow_TempMin) {
		this.tomorrow_TempMin = tomorrow_TempMin;
	}

	public int getTomorrow_TempMax() {
		return tomorrow_TempMax;
	}

	public void setTomorrow_TempMax(int tomorrow_TempMax) {
		this.tomorrow_TempMax = tomorrow_TempMax;
	}

	/**
	 * The tomorrow2, tomorrow3 and tomorrow4 accessors mirror tomorrow's, each reading or writing
	 * only its own day's fields.
	 */
	public int getTomorrow2_CodCondition() {
		return tomorrow2_CodCondition;
	}

	public void setTomorrow2_CodCondition(int tomorrow2_CodCondition) {
		this.tomorrow2_CodCondition = tomorrow2_CodCondition;
	}

	public String getTomorrow2_DesCondition() {
		return tomorrow2_DesCondition;
	}

	public void setTomorrow2_DesCondition(String tomorrow2_DesCondition) {
		this.tomorrow2_DesCondition = tomorrow2_DesCondition;
	}

	public int getTomorrow2_TempMin() {
		return tomorrow2_TempMin;
	}

	public void setTomorrow2_TempMin(int tomorrow2_TempMin) {
		this.tomorrow2_TempMin = tomorrow2_TempMin;
	}

	public int getTomorrow2_TempMax() {
		return tomorrow2_TempMax;
	}

	public void setTomorrow2_TempMax(int tomorrow2_TempMax) {
		this.tomorrow2_TempMax = tomorrow2_TempMax;
	}

	public int getTomorrow3_CodCondition() {
		return tomorrow3_CodCondition;
	}

	public void setTomorrow3_CodCondition(int tomorrow3_CodCondition) {
		this.tomorrow3_CodCondition = tomorrow3_CodCondition;
	}

	public String getTomorrow3_DesCondition() {
		return tomorrow3_DesCondition;
	}

	public void setTomorrow3_DesCondition(String tomorrow3_DesCondition) {
		this.tomorrow3_DesCondition = tomorrow3_DesCondition;
	}

	public int getTomorrow3_TempMin() {
		return tomorrow3_TempMin;
	}

	public void setTomorrow3_TempMin(int tomorrow3_TempMin) {
		this.tomorrow3_TempMin = tomorrow3_TempMin;
	}

	public int getTomorrow3_TempMax() {
		return tomorrow3_TempMax;
	}

	public void setTomorrow3_TempMax(int tomorrow3_TempMax) {
		this.tomorrow3_TempMax = tomorrow3_TempMax;
	}

	public int getTomorrow4_CodCondition() {
		return tomorrow4_CodCondition;
	}

	public void setTomorrow4_CodCondition(int tomorrow4_CodCondition) {
		this.tomorrow4_CodCondition = tomorrow4_CodCondition;
	}

	public String getTomorrow4_DesCondition() {
		return tomorrow4_DesCondition;
	}

	public void setTomorrow4_DesCondition(String tomorrow4_DesCondition) {
		this.tomorrow4_DesCondition = tomorrow4_DesCondition;
	}

	public int getTomorrow4_TempMin() {
		return tomorrow4_TempMin;
	}

	public void setTomorrow4_TempMin(int tomorrow4_TempMin) {
		this.tomorrow4_TempMin = tomorrow4_TempMin;
	}

	/**
	 * This is the last forecast day. A further day would need new fields, constructor arguments
	 * and accessors.
	 */
	public int getTomorrow4_TempMax() {
		return tomorrow4_TempMax;
	}

	public void setTomorrow4_TempMax(int tomorrow4_TempMax) {
		this.tomorrow4_TempMax = tomorrow4_TempMax;
	}	
	
}
