/*
 * Collects the fixed values shared across the app: zoom limits, database location, default
 * position, themes, menu and time codes, wind, temperature and weather codes, icon indexes and
 * stored key names. Several groups are laid out so that one value can be derived from another,
 * such as menu ids from map and time codes or wind degrees from direction order, so related groups
 * have to be changed together.
 */
package com.bridanix.beta.weathermaps.util;

import android.annotation.SuppressLint;

public class Constants {
	//Analytics
	public static final String ANALYTICS_TRACKER_CODE = "UA-00000000-0";
	public static final int ANALYTICS_DISPATCH_INTERVAL = 20;
	//default
	public static final String FILE_PREFERENCES = ".WeatherMaps";
	/**
	 * Zoom is kept between 3 and 11; DEFAULT_ZOOM of 6 lies inside this range and a new default
	 * should too.
	 */
	public static final int ABSOLUTE_MAX_ZOOM = 11;
	public static final int ABSOLUTE_MIN_ZOOM = 3;
	//database
	@SuppressLint("SdCardPath")
	public static final String DB_PATH = "/data/data/com.bridanix.beta.weathermaps/databases/";
	public static final String DB_NAME = "wmaps.sqlite";
	//default position
	public static final String DEFAULT_COUNTRY_CODE = "GB";
	public static final String DEFAULT_COUNTRY_NAME = "Great Britain";
	/**
	 * The default position is held twice, as decimal strings here and as microdegree doubles in
	 * DEFAULT_LAT_E6 and DEFAULT_LON_E6, so the two pairs must be edited together.
	 */
	public static final String DEFAULT_LAT = "51.48";
	public static final String DEFAULT_LON = "0";
	public static final int DEFAULT_POPULATION = 0;
	public static final String DEFAULT_CITY_NAME = "Greenwich";
	public static final long DEFAULT_CITY_ID = 0;
	public static final int DEFAULT_PRIORITY = 0;
	//default data
	public static final String DEFAULT_DATA = "201201010000";
	public static final int DEFAULT_DATA_ELAPSE = 180;
	public static final int DEFAULT_ZOOM = 6;
	public static final int DEFAULT_LAT_LON_MARGIN = 15000;
	/**
	 * The low, medium and high density steps use 10, 14 and 18 for both the visible city count and
	 * the text overlay size.
	 */
	public static final int VISIBLE_CITIES_IN_LOW_DENSITY_MAP = 10;
	public static final int VISIBLE_CITIES_IN_MEDIUM_DENSITY_MAP = 14;
	public static final int VISIBLE_CITIES_IN_HIGH_DENSITY_MAP = 18;
	public static final float TEXT_OVERLAY_DIM_IN_LOW_DENSITY_MAP = 10;
	public static final float TEXT_OVERLAY_DIM_IN_MEDIUM_DENSITY_MAP = 14;
	public static final float TEXT_OVERLAY_DIM_IN_HIGH_DENSITY_MAP = 18;
	//default themes
	public static final int THEME_DEFAULTSQUARE = 0;
	public static final int THEME_DEFAULTROUND = 1;
	public static final int THEME_ANDROID = 2;
	public static final int THEME_IKONKO = 3;
	public static final int THEME_STICKER = 4;
	public static final int THEME_THYRAZ = 5;
	public static final int THEME_TICKNATURE = 6;
	public static final int THEME_UMUTAVCI = 7;
	public static final int THEME_WEEZLE = 8;
	public static final int DEFAULT_THEME = THEME_DEFAULTSQUARE;
	/**
	 * Multiplying degrees by this gives integer microdegrees, e.g. 51.48 × 1000000 = 51480000.
	 */
	public static final int VAL_E6 = 1000000;
	public static final String VAL_SEP = "|";
	public static final int MAP_COD_WEATHER = 0;
	public static final int MAP_COD_SATELLITE = 1;
	public static final int MAP_COD_TEMP = 2;
	public static final int MAP_COD_HUMIDITY = 3;
	public static final int MAP_COD_WIND = 4;
	/**
	 * 5.148E07 is DEFAULT_LAT 51.48 times VAL_E6, i.e. 51480000; longitude 0 stays 0.0.
	 */
	public static final double DEFAULT_LAT_E6 = 5.148E07;
	public static final double DEFAULT_LON_E6 = 0.0;
	//menu
	public static final int MENU_GROUP_MAIN = 0;
	public static final int MENU_GROUP_MAP = 1;
	public static final int MENU_GROUP_DATE = 2;
	public static final int MENU_MAP = 0;
	public static final int MENU_DATE = 1;
	public static final int MENU_SEARCH = 2;
	public static final int MENU_THEME = 3;
	public static final int MENU_SETTINGS = 4;
	public static final int MENU_INFO = 5;
	/**
	 * Each map menu id is 100 plus the MAP_COD_* of the same name, e.g. MENU_MAP_TEMP 102 = 100 +
	 * MAP_COD_TEMP 2, so subtracting 100 recovers the map code.
	 */
	public static final int MENU_MAP_WEATHER = 100;
	public static final int MENU_MAP_SATELLITE = 101;
	public static final int MENU_MAP_TEMP = 102;
	public static final int MENU_MAP_HUMIDITY = 103;
	public static final int MENU_MAP_WIND = 104;
	/**
	 * Each date menu id is 200 plus the TIME_COD_* of the same name, e.g. MENU_DATE_TOMORROW3 204
	 * = 200 + TIME_COD_TOMORROW3 4.
	 */
	public static final int MENU_DATE_NOW = 200;
	public static final int MENU_DATE_TODAY = 201;
	public static final int MENU_DATE_TOMORROW = 202;
	public static final int MENU_DATE_TOMORROW2 = 203;
	public static final int MENU_DATE_TOMORROW3 = 204;
	public static final int MENU_DATE_TOMORROW4 = 205;
	//cities priority
	public static final int PRIORITY_NONE = 0;
	public static final int PRIORITY_CLICKED = 1;
	public static final int PRIORITY_FAVOURITE = 8;
	public static final int PRIORITY_MY_POSITION = 16;
	public static final String UNITY_TEMP = "°";
	public static final String UNITY_UMIDITY = "%";
	//settings
	public static final String SETTING_TEMPERATURE_C_CODE = "C";
	public static final String SETTING_TEMPERATURE_C_DESC = "°C";
	public static final String SETTING_TEMPERATURE_F_CODE = "F";
	public static final String SETTING_TEMPERATURE_F_DESC = "°F";
	public static final String SETTING_WINDSPEED_KMH_CODE = "KMH";
	public static final String SETTING_WINDSPEED_KMH_DESC = "Km/h";
	public static final String SETTING_WINDSPEED_MPH_CODE = "MPH";
	public static final String SETTING_WINDSPEED_MPH_DESC = "mph";
	public static final String SETTING_DATEFORMAT_MMDD_CODE = "MM/d"; //04/2
	public static final String SETTING_DATEFORMAT_DDMM_CODE = "d/MM"; //2/04
	public static final String SETTING_DATEFORMAT_EEED_CODE = "EEE d"; //Fri 2
	public static final String SETTING_DATEFORMAT_DEEE_CODE = "d EEE"; // 2 Fri
	public static final String SETTING_DATEFORMAT_D_CODE = "d"; //2
	public static final String SETTING_DATEFORMAT_EEE_CODE = "EEE"; //Fri
	//time
	public static final int TIME_COD_NOW = 0;
	public static final int TIME_COD_TODAY = 1;
	public static final int TIME_COD_TOMORROW = 2;
	public static final int TIME_COD_TOMORROW2 = 3;
	public static final int TIME_COD_TOMORROW3 = 4;
	public static final int TIME_COD_TOMORROW4 = 5;
	//wind
	public static final String WIND_DIR_VAR = "VAR";
	public static final String WIND_DIR_N = "N";
	public static final String WIND_DIR_NE = "NE";
	public static final String WIND_DIR_E = "E";
	public static final String WIND_DIR_SE = "SE";
	public static final String WIND_DIR_S = "S";
	public static final String WIND_DIR_SW = "SW";
	public static final String WIND_DIR_W = "W";
	public static final String WIND_DIR_NW = "NW";
	/**
	 * Each degree value is the direction's position in the N, NE, E, SE, S, SW, W, NW order times
	 * 45, e.g. SW is position 5 and 5 × 45 = 225.
	 */
	public static final int WIND_DEGREE_N = 0;
	public static final int WIND_DEGREE_NE = 45;
	public static final int WIND_DEGREE_E = 90;
	public static final int WIND_DEGREE_SE = 135;
	public static final int WIND_DEGREE_S = 180;
	public static final int WIND_DEGREE_SW = 225;
	public static final int WIND_DEGREE_W = 270;
	public static final int WIND_DEGREE_NW = 315;
	/**
	 * Low codes 0 to 7 use the same direction order, and each HIGH code is its LOW code plus 8,
	 * e.g. WIND_COD_HIGH_SW 13 = 5 + 8.
	 */
	public static final int WIND_COD_LOW_N = 0;
	public static final int WIND_COD_LOW_NE = 1;
	public static final int WIND_COD_LOW_E = 2;
	public static final int WIND_COD_LOW_SE = 3;
	public static final int WIND_COD_LOW_S = 4;
	public static final int WIND_COD_LOW_SW = 5;
	public static final int WIND_COD_LOW_W = 6;
	public static final int WIND_COD_LOW_NW = 7;
	public static final int WIND_COD_HIGH_N = 8;
	public static final int WIND_COD_HIGH_NE = 9;
	public static final int WIND_COD_HIGH_E = 10;
	public static final int WIND_COD_HIGH_SE = 11;
	public static final int WIND_COD_HIGH_S = 12;
	public static final int WIND_COD_HIGH_SW = 13;
	public static final int WIND_COD_HIGH_W = 14;
	public static final int WIND_COD_HIGH_NW = 15;
	/**
	 * The two wind thresholds are expressed in miles per hour: 3.0 for the low bound and 30.0 for
	 * the high bound.
	 */
	public static final double WIND_LOW_VAL_MPH = 3.0;
	public static final double WIND_HIGH_VAL_MPH = 30.0;
	//temperature
	public static final double TEMP_HIGH_VAL_C = 27.0;
	public static final double TEMP_HIGH_VAL_F = 80.0;
	//weather
	public static final int WEATHER_COD_NA = 0;
	public static final int WEATHER_COD_SUNNY = 1;
	public static final int WEATHER_COD_FOG = 2;
	public static final int WEATHER_COD_CLOUDY = 3;
	public static final int WEATHER_COD_RAIN = 4;
	public static final int WEATHER_COD_STORM = 5;
	public static final int WEATHER_COD_SNOW = 6;
	public static final int WEATHER_COD_MOON = 7;
	//icon
	public static final int ICON_DATA_NA = 0;
	/**
	 * Wind icon indexes put VAR at 0 and shift the direction order by one, so each ICON_WIND_x
	 * equals WIND_COD_LOW_x + 1, e.g. NE is 1 + 1 = 2; icon numbers repeat across groups
	 * (ICON_WIND_NW and ICON_TEMP_LOW are both 8), so a value only makes sense within its group.
	 */
	public static final int ICON_WIND_VAR = 0;
	public static final int ICON_WIND_N = 1;
	public static final int ICON_WIND_NE = 2;
	public static final int ICON_WIND_E = 3;
	public static final int ICON_WIND_SE = 4;
	public static final int ICON_WIND_S = 5;
	public static final int ICON_WIND_SW = 6;
	public static final int ICON_WIND_W = 7;
	public static final int ICON_WIND_NW = 8;
	public static final int ICON_TEMP_LOW = 8;
	public static final int ICON_TEMP_HIGH = 9;
	public static final int ICON_TEMP_MAXMIN = 10;
	public static final int ICON_HUMIDITY = 11;
	public static final int ICON_WEATHER_SUNNY = 1;
	public static final int ICON_WEATHER_FOG = 2;
	public static final int ICON_WEATHER_CLOUDY = 3;
	public static final int ICON_WEATHER_RAIN = 4;
	public static final int ICON_WEATHER_STORM = 5;
	public static final int ICON_WEATHER_SNOW = 6;
	public static final int ICON_WEATHER_MOON = 7;
	/**
	 * Seven values rising from 0 to 1 in steps of 0.25, with the first two and the last two equal.
	 */
	public static final double[] SATELLITE_VAL = new double[]{0,0,0.25,0.50,0.75,1,1};
	/**
	 * The six lists share no values and together hold each integer from 0 through 47 exactly once,
	 * so any code in that range lands in one category and a code outside it matches none.
	 */
	public static final int[] YWEATHER_COD_SUNNY = new int[]{24,25,31,32,33,34,36};
	public static final int[] YWEATHER_COD_FOG = new int[]{19,20,21,22};
	public static final int[] YWEATHER_COD_CLOUDY = new int[]{26,27,28,29,30,44};
	public static final int[] YWEATHER_COD_RAIN = new int[]{5,6,9,11,12,17,35,40};
	public static final int[] YWEATHER_COD_STORM = new int[]{0,1,2,3,4,23,37,38,39,45,47};
	public static final int[] YWEATHER_COD_SNOW = new int[]{7,8,10,13,14,15,16,18,41,42,43,46};
	//application variables
	public static final String APPVAR_USER_INTERFACE_THEME = "userInterfaceTheme";
	public static final String APPVAR_INITIALIZE_DATABASE = "initializeDatabase33";
	public static final String APPVAR_MENU_MAPITEM_SELECTED = "menuMapItemSelected";
	public static final String APPVAR_MENU_DATEITEM_SELECTED = "menuDateItemSelected";
	public static final String APPVAR_MENU_TIMECODE_SELECTED = "menuTimeCodeSelected";
}
