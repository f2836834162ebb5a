/*
 * Builds, from a Context and a date format, the localized labels and the drawable lookup tables
 * the interface reads: date menu entries, condition names, map-layer menu items, theme names, a
 * condition-by-theme icon grid and wind icons. The constructor fills every table. updateDateMenus
 * later rewrites only the date-dependent entries in place. codConditionToIcon and codWindToIcon
 * read the tables and fall back to a fixed icon when an index is out of range. All fields are
 * public and mutable, so any caller holding an array sees later updates and can also change it.
 */
package com.bridanix.beta.weathermaps.util;

import android.content.Context;

import com.bridanix.beta.weathermaps.R;

import java.util.ArrayList;

public class UserInterface {
	/**
	 * Index 0 is the localized "now" string; index 1 is today, and 2–5 are the next four days,
	 * each formatted by Utilities.dateToMenu with the given dateFormat.
	 */
	public String[] menuDateLabels;
	
	/**
	 * Uppercased "now" and "today" strings, then days +1 to +4 formatted by dateToWeatherDetails,
	 * which takes no format argument. updateDateMenus never touches this array, so it keeps the
	 * dates from construction.
	 */
	public String[] weatherDetailsDateLabels;
	
	/**
	 * Indexed by condition code, matching rows 0–7 of codIconWeather. Slot 7 reuses the clear
	 * description while icon row 7 holds the moon drawable.
	 */
	public String[] codConditionLabels;
	
	/**
	 * Five map-layer labels. itemsMap_NotNow keeps the first three in the same order, so the
	 * weather, satellite and temperature positions agree in both lists, and humidity and wind
	 * appear only here.
	 */
	public CharSequence[] itemsMap_Now;
	
	public CharSequence[] itemsMap_NotNow;

	/**
	 * Holds the same strings as menuDateLabels, except that slot 1 gets a " (today)" suffix in the
	 * current locale.
	 */
	public CharSequence[] itemsDate_All;

	/**
	 * A single-entry list holding only the "now" label.
	 */
	public CharSequence[] itemsDate_OnlyNow;
		
	/**
	 * The position of each name is the theme code, which is also the column index into
	 * codIconWeather; there are nine names for nine columns.
	 */
	public CharSequence[] codThemeLabels;
	
	// Rows are condition codes, columns are icon themes
	public int[][]codIconWeather;
	
	// Same order as WIND_DIRS
	public int[]codIconWind;
	
	/**
	 * The position of a direction string in this list is the index into codIconWind, so both must
	 * keep the same order.
	 */
	public ArrayList<String> WIND_DIRS = new ArrayList<String>(); 
	
	/**
	 * Minimum width of the default square N/A drawable plus one, as reported by
	 * Drawable.getMinimumWidth.
	 */
	public int iconsMaxDimension; 


	/**
	 * Must be given a Context that can resolve the app's string and drawable resources.
	 * menuDateLabels is filled before itemsDate_All and itemsDate_OnlyNow because those arrays
	 * copy its entries.
	 */
	public UserInterface(Context context, String dateFormat) {		
		this.menuDateLabels = new String[6];
		this.menuDateLabels[0] = context.getString(R.string.menu_date_now);
		this.menuDateLabels[1] = Utilities.dateToMenu(Utilities.today(),dateFormat);
		this.menuDateLabels[2] = Utilities.dateToMenu(Utilities.today(1),dateFormat);
		this.menuDateLabels[3] = Utilities.dateToMenu(Utilities.today(2),dateFormat);
		this.menuDateLabels[4] = Utilities.dateToMenu(Utilities.today(3),dateFormat);
		this.menuDateLabels[5] = Utilities.dateToMenu(Utilities.today(4),dateFormat);

		this.weatherDetailsDateLabels = new String[6];
		this.weatherDetailsDateLabels[0] = context.getString(R.string.menu_date_now).toUpperCase();
		this.weatherDetailsDateLabels[1] = context.getString(R.string.menu_date_today).toUpperCase();
		this.weatherDetailsDateLabels[2] = Utilities.dateToWeatherDetails(Utilities.today(1));
		this.weatherDetailsDateLabels[3] = Utilities.dateToWeatherDetails(Utilities.today(2));
		this.weatherDetailsDateLabels[4] = Utilities.dateToWeatherDetails(Utilities.today(3));
		this.weatherDetailsDateLabels[5] = Utilities.dateToWeatherDetails(Utilities.today(4));

		this.codConditionLabels = new String[8];
		this.codConditionLabels[0] = context.getString(R.string.label_na);
		this.codConditionLabels[1] = context.getString(R.string.cond_des_clear);
		this.codConditionLabels[2] = context.getString(R.string.cond_des_fog);
		this.codConditionLabels[3] = context.getString(R.string.cond_des_cloudy);
		this.codConditionLabels[4] = context.getString(R.string.cond_des_rain);
		this.codConditionLabels[5] = context.getString(R.string.cond_des_storm);
		this.codConditionLabels[6] = context.getString(R.string.cond_des_snow);
		this.codConditionLabels[7] = context.getString(R.string.cond_des_clear);

		this.itemsMap_Now = new CharSequence[5];
		this.itemsMap_Now[0] = context.getString(R.string.menu_map_weather);
		this.itemsMap_Now[1] = context.getString(R.string.menu_map_satellite);
		this.itemsMap_Now[2] = context.getString(R.string.menu_map_temp);
		this.itemsMap_Now[3] = context.getString(R.string.menu_map_humidity);
		this.itemsMap_Now[4] = context.getString(R.string.menu_map_wind);	
		
		this.itemsMap_NotNow = new CharSequence[3];
		this.itemsMap_NotNow[0] = context.getString(R.string.menu_map_weather);
		this.itemsMap_NotNow[1] = context.getString(R.string.menu_map_satellite);
		this.itemsMap_NotNow[2] = context.getString(R.string.menu_map_temp);

		this.itemsDate_All = new CharSequence[6];
		// Entries are copied by reference at this moment. Later changes to menuDateLabels do not
		// reach this array unless it is rewritten too, which updateDateMenus does.
		this.itemsDate_All[0] = this.menuDateLabels[0];
		// Example: if dateToMenu gives "Mon 3" and the today string is "Today", the entry becomes
		// "Mon 3 (Today)".
		this.itemsDate_All[1] = this.menuDateLabels[1]+" ("+context.getString(R.string.menu_date_today)+")";
		this.itemsDate_All[2] = this.menuDateLabels[2];
		this.itemsDate_All[3] = this.menuDateLabels[3];
		this.itemsDate_All[4] = this.menuDateLabels[4];
		this.itemsDate_All[5] = this.menuDateLabels[5];

		this.itemsDate_OnlyNow = new CharSequence[1];
		this.itemsDate_OnlyNow[0] = this.menuDateLabels[0];

		// Theme names are literal strings, not resources, so they are the same in every locale.
		this.codThemeLabels = new CharSequence[9];
		this.codThemeLabels[0] = "WMaps Original"; //0
		this.codThemeLabels[1] = "WMaps Rounded";  //1
		this.codThemeLabels[2] = "Android";        //2
		this.codThemeLabels[3] = "Ikonko";         //3
		this.codThemeLabels[4] = "Sticker";        //4
		this.codThemeLabels[5] = "Thyraz";         //5
		this.codThemeLabels[6] = "Tick Nature";    //6
		this.codThemeLabels[7] = "Umutavci";       //7
		this.codThemeLabels[8] = "Weezle";         //8

		// 12 rows by 9 columns. Rows 0–7 are condition codes, from the N/A icon in row 0 to the
		// moon icon in row 7. Rows 8–11 are the low-temperature, high-temperature, max/min and
		// humidity icons. Example: codIconWeather[4][2] is the rain icon of the third theme.
		this.codIconWeather = new int[12][9];

		codIconWeather[0][0] = R.drawable.icon_defaultsquare_data_na;
		codIconWeather[1][0] = R.drawable.icon_defaultsquare_weather_sunny;
		codIconWeather[2][0] = R.drawable.icon_defaultsquare_weather_fog;
		codIconWeather[3][0] = R.drawable.icon_defaultsquare_weather_cloudy;
		codIconWeather[4][0] = R.drawable.icon_defaultsquare_weather_rain;
		codIconWeather[5][0] = R.drawable.icon_defaultsquare_weather_storm;
		codIconWeather[6][0] = R.drawable.icon_defaultsquare_weather_snow;
		codIconWeather[7][0] = R.drawable.icon_defaultsquare_weather_moon;
		
		codIconWeather[8][0] = R.drawable.icon_defaultsquare_temp_low;
		codIconWeather[9][0] = R.drawable.icon_defaultsquare_temp_high;
		codIconWeather[10][0] = R.drawable.icon_defaultsquare_temp_maxmin;
		codIconWeather[11][0] = R.drawable.icon_defaultsquare_humidity;
				
		codIconWeather[0][1] = R.drawable.icon_defaultround_data_na;
		codIconWeather[1][1] = R.drawable.icon_defaultround_weather_sunny;
		codIconWeather[2][1] = R.drawable.icon_defaultround_weather_fog;
		codIconWeather[3][1] = R.drawable.icon_defaultround_weather_cloudy;
		codIconWeather[4][1] = R.drawable.icon_defaultround_weather_rain;
		codIconWeather[5][1] = R.drawable.icon_defaultround_weather_storm;
		codIconWeather[6][1] = R.drawable.icon_defaultround_weather_snow;
		codIconWeather[7][1] = R.drawable.icon_defaultround_weather_moon;
		
		codIconWeather[8][1] = R.drawable.icon_defaultround_temp_low;
		codIconWeather[9][1] = R.drawable.icon_defaultround_temp_high;
		codIconWeather[10][1] = R.drawable.icon_defaultround_temp_maxmin;
		codIconWeather[11][1] = R.drawable.icon_defaultround_humidity;

		codIconWeather[0][2] = R.drawable.icon_android_data_na;
		codIconWeather[1][2] = R.drawable.icon_android_weather_sunny;
		codIconWeather[2][2] = R.drawable.icon_android_weather_fog;
		codIconWeather[3][2] = R.drawable.icon_android_weather_cloudy;
		codIconWeather[4][2] = R.drawable.icon_android_weather_rain;
		codIconWeather[5][2] = R.drawable.icon_android_weather_storm;
		codIconWeather[6][2] = R.drawable.icon_android_weather_snow;
		codIconWeather[7][2] = R.drawable.icon_android_weather_moon;
		
		codIconWeather[8][2] = R.drawable.icon_android_temp_low;
		codIconWeather[9][2] = R.drawable.icon_android_temp_high;
		codIconWeather[10][2] = R.drawable.icon_android_temp_maxmin;
		codIconWeather[11][2] = R.drawable.icon_android_humidity;

		codIconWeather[0][3] = R.drawable.icon_ikonko_data_na;
		codIconWeather[1][3] = R.drawable.icon_ikonko_weather_sunny;
		codIconWeather[2][3] = R.drawable.icon_ikonko_weather_fog;
		codIconWeather[3][3] = R.drawable.icon_ikonko_weather_cloudy;
		codIconWeather[4][3] = R.drawable.icon_ikonko_weather_rain;
		codIconWeather[5][3] = R.drawable.icon_ikonko_weather_storm;
		codIconWeather[6][3] = R.drawable.icon_ikonko_weather_snow;
		codIconWeather[7][3] = R.drawable.icon_ikonko_weather_moon;
		
		codIconWeather[8][3] = R.drawable.icon_ikonko_temp_low;
		codIconWeather[9][3] = R.drawable.icon_ikonko_temp_high;
		codIconWeather[10][3] = R.drawable.icon_ikonko_temp_maxmin;
		codIconWeather[11][3] = R.drawable.icon_ikonko_humidity;
		
		codIconWeather[0][4] = R.drawable.icon_sticker_data_na;
		codIconWeather[1][4] = R.drawable.icon_sticker_weather_sunny;
		codIconWeather[2][4] = R.drawable.icon_sticker_weather_fog;
		codIconWeather[3][4] = R.drawable.icon_sticker_weather_cloudy;
		codIconWeather[4][4] = R.drawable.icon_sticker_weather_rain;
		codIconWeather[5][4] = R.drawable.icon_sticker_weather_storm;
		codIconWeather[6][4] = R.drawable.icon_sticker_weather_snow;
		codIconWeather[7][4] = R.drawable.icon_sticker_weather_moon;
		
		codIconWeather[8][4] = R.drawable.icon_sticker_temp_low;
		codIconWeather[9][4] = R.drawable.icon_sticker_temp_high;
		codIconWeather[10][4] = R.drawable.icon_sticker_temp_maxmin;
		codIconWeather[11][4] = R.drawable.icon_sticker_humidity;

		codIconWeather[0][5] = R.drawable.icon_thyraz_data_na;
		codIconWeather[1][5] = R.drawable.icon_thyraz_weather_sunny;
		codIconWeather[2][5] = R.drawable.icon_thyraz_weather_fog;
		codIconWeather[3][5] = R.drawable.icon_thyraz_weather_cloudy;
		codIconWeather[4][5] = R.drawable.icon_thyraz_weather_rain;
		codIconWeather[5][5] = R.drawable.icon_thyraz_weather_storm;
		codIconWeather[6][5] = R.drawable.icon_thyraz_weather_snow;
		codIconWeather[7][5] = R.drawable.icon_thyraz_weather_moon;
		
		codIconWeather[8][5] = R.drawable.icon_thyraz_temp_low;
		codIconWeather[9][5] = R.drawable.icon_thyraz_temp_high;
		codIconWeather[10][5] = R.drawable.icon_thyraz_temp_maxmin;
		codIconWeather[11][5] = R.drawable.icon_thyraz_humidity;
		
		codIconWeather[0][6] = R.drawable.icon_ticknature_data_na;
		codIconWeather[1][6] = R.drawable.icon_ticknature_weather_sunny;
		codIconWeather[2][6] = R.drawable.icon_ticknature_weather_fog;
		codIconWeather[3][6] = R.drawable.icon_ticknature_weather_cloudy;
		codIconWeather[4][6] = R.drawable.icon_ticknature_weather_rain;
		codIconWeather[5][6] = R.drawable.icon_ticknature_weather_storm;
		codIconWeather[6][6] = R.drawable.icon_ticknature_weather_snow;
		codIconWeather[7][6] = R.drawable.icon_ticknature_weather_moon;
		
		codIconWeather[8][6] = R.drawable.icon_ticknature_temp_low;
		codIconWeather[9][6] = R.drawable.icon_ticknature_temp_high;
		codIconWeather[10][6] = R.drawable.icon_ticknature_temp_maxmin;
		codIconWeather[11][6] = R.drawable.icon_ticknature_humidity;
		
		codIconWeather[0][7] = R.drawable.icon_umutavci_data_na;
		codIconWeather[1][7] = R.drawable.icon_umutavci_weather_sunny;
		codIconWeather[2][7] = R.drawable.icon_umutavci_weather_fog;
		codIconWeather[3][7] = R.drawable.icon_umutavci_weather_cloudy;
		codIconWeather[4][7] = R.drawable.icon_umutavci_weather_rain;
		codIconWeather[5][7] = R.drawable.icon_umutavci_weather_storm;
		codIconWeather[6][7] = R.drawable.icon_umutavci_weather_snow;
		codIconWeather[7][7] = R.drawable.icon_umutavci_weather_moon;
		
		codIconWeather[8][7] = R.drawable.icon_umutavci_temp_low;
		codIconWeather[9][7] = R.drawable.icon_umutavci_temp_high;
		codIconWeather[10][7] = R.drawable.icon_umutavci_temp_maxmin;
		codIconWeather[11][7] = R.drawable.icon_umutavci_humidity;
		
		codIconWeather[0][8] = R.drawable.icon_weezle_data_na;
		codIconWeather[1][8] = R.drawable.icon_weezle_weather_sunny;
		codIconWeather[2][8] = R.drawable.icon_weezle_weather_fog;
		codIconWeather[3][8] = R.drawable.icon_weezle_weather_cloudy;
		codIconWeather[4][8] = R.drawable.icon_weezle_weather_rain;
		codIconWeather[5][8] = R.drawable.icon_weezle_weather_storm;
		codIconWeather[6][8] = R.drawable.icon_weezle_weather_snow;
		codIconWeather[7][8] = R.drawable.icon_weezle_weather_moon;
		
		codIconWeather[8][8] = R.drawable.icon_weezle_temp_low;
		codIconWeather[9][8] = R.drawable.icon_weezle_temp_high;
		codIconWeather[10][8] = R.drawable.icon_weezle_temp_maxmin;
		codIconWeather[11][8] = R.drawable.icon_weezle_humidity;
		
		// Slot 0 is the variable-wind icon. Slots 1–8 run N, NE, E, SE, S, SW, W, NW, in step with
		// the entries added to WIND_DIRS below.
		this.codIconWind = new int[9];
		this.codIconWind[0] = R.drawable.wind_var;
		this.codIconWind[1] = R.drawable.wind_high_n;
		this.codIconWind[2] = R.drawable.wind_high_ne;
		this.codIconWind[3] = R.drawable.wind_high_e;
		this.codIconWind[4] = R.drawable.wind_high_se;
		this.codIconWind[5] = R.drawable.wind_high_s;
		this.codIconWind[6] = R.drawable.wind_high_sw;
		this.codIconWind[7] = R.drawable.wind_high_w;
		this.codIconWind[8] = R.drawable.wind_high_nw;
		
		// The add order must stay identical to the codIconWind slots above, or codWindToIcon
		// returns the arrow for the wrong direction.
		this.WIND_DIRS = new ArrayList<String>();
		this.WIND_DIRS.add(Constants.WIND_DIR_VAR);
		this.WIND_DIRS.add(Constants.WIND_DIR_N);
		this.WIND_DIRS.add(Constants.WIND_DIR_NE);
		this.WIND_DIRS.add(Constants.WIND_DIR_E);
		this.WIND_DIRS.add(Constants.WIND_DIR_SE);
		this.WIND_DIRS.add(Constants.WIND_DIR_S);
		this.WIND_DIRS.add(Constants.WIND_DIR_SW);
		this.WIND_DIRS.add(Constants.WIND_DIR_W);
		this.WIND_DIRS.add(Constants.WIND_DIR_NW);
		
		// Loads the drawable only to measure it, once per instance.
		this.iconsMaxDimension = context.getResources().getDrawable(R.drawable.icon_defaultsquare_data_na).getMinimumWidth()+1;
	}
	
	/**
	 * Recomputes slots 1–5 of menuDateLabels and itemsDate_All from the current day and the given
	 * format, mutating the existing arrays so that holders of references see the new text. Slot 0,
	 * the "now" entry, and weatherDetailsDateLabels are left as they were.
	 */
	public void updateDateMenus(Context context, String dateFormat) {
		// Utilities.today() is evaluated again here, so calling this after midnight shifts every
		// date entry forward by one day.
		this.menuDateLabels[1] = Utilities.dateToMenu(Utilities.today(),dateFormat);
		this.menuDateLabels[2] = Utilities.dateToMenu(Utilities.today(1),dateFormat);
		this.menuDateLabels[3] = Utilities.dateToMenu(Utilities.today(2),dateFormat);
		this.menuDateLabels[4] = Utilities.dateToMenu(Utilities.today(3),dateFormat);
		this.menuDateLabels[5] = Utilities.dateToMenu(Utilities.today(4),dateFormat);

		// The " (today)" suffix is rebuilt from the Context passed now, so a changed locale string
		// is also picked up.
		this.itemsDate_All[1] = this.menuDateLabels[1]+" ("+context.getString(R.string.menu_date_today)+")";
		this.itemsDate_All[2] = this.menuDateLabels[2];
		this.itemsDate_All[3] = this.menuDateLabels[3];
		this.itemsDate_All[4] = this.menuDateLabels[4];
		this.itemsDate_All[5] = this.menuDateLabels[5];		
	}
	
	// Falls back to the default N/A icon for out-of-range codes
	public int codConditionToIcon(int codCondition, int codTheme) {
		int codIcon;
		try {
			// A condition outside 0–11 or a theme outside 0–8, negatives included, makes the array
			// access throw. Example: (12, 0) or (3, 9) both go to the catch below.
			codIcon = this.codIconWeather[codCondition][codTheme];
		} catch (Exception e) {
			// The fallback uses fixed constants, so the requested theme is ignored once either
			// index is invalid.
			codIcon = this.codIconWeather[Constants.ICON_DATA_NA][Constants.DEFAULT_THEME];
		}
		return codIcon;		
	}
	
	// Unknown directions map to the variable-wind icon
	public int codWindToIcon(String codWind) {
		int codIcon;
		try {
			// ArrayList.indexOf returns -1 for any string not in WIND_DIRS. Indexing with -1
			// throws, and the catch turns it into the fallback. Example: "XYZ" gives -1, an
			// exception, and then the ICON_WIND_VAR entry.
			codIcon = this.codIconWind[WIND_DIRS.indexOf(codWind)];
		} catch (Exception e) {
			// Relies on Constants.ICON_WIND_VAR being a valid index into codIconWind. Otherwise
			// this line throws as well, and nothing catches it here.
			codIcon = this.codIconWind[Constants.ICON_WIND_VAR];
		}
		return codIcon;		
	}
}
