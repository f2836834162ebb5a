package com.bridanix.beta.weathermaps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridanix.beta.weathermaps.util.Constants;
import com.bridanix.beta.weathermaps.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The cities and their latest weather, in one SQLite table built from assets/cities.csv.
 * Priority codes: 0 none, 1 visited, 8 favourite, 16 my position, 17 my position and visited, 24
 * my position and favourite.
 */
public class DatabaseManager {

	private static final String CITY_COLUMNS = "id, name, country_code, country_name, lat_e6, lon_e6, population, priority, latest_update, woeid";
	private static final String[] WEATHER_COLUMNS = new String[] {
		"now_cod", "now_des", "now_wind_velocity", "now_wind_direction", "now_temp", "now_humidity", "now_pressure", "sunrise", "sunset",
		"today_cod", "today_des", "today_min", "today_max", "tomorrow_cod", "tomorrow_des", "tomorrow_min", "tomorrow_max",
		"tomorrow2_cod", "tomorrow2_des", "tomorrow2_min", "tomorrow2_max", "tomorrow3_cod", "tomorrow3_des", "tomorrow3_min", "tomorrow3_max",
		"tomorrow4_cod", "tomorrow4_des", "tomorrow4_min", "tomorrow4_max" };

	private static final String ALL_COLUMNS = CITY_COLUMNS + ", " + String.join(", ", WEATHER_COLUMNS);

	private SQLiteDatabase db;

	/**
	 * With recreate true the database is built again from the shipped city data, deleting what
	 * was there; with false it is opened, and built only if it does not exist yet.
	 */
	public DatabaseManager(Context context, boolean recreate) {
		if (recreate) {
			context.deleteDatabase(Constants.DB_NAME);
		}
		File file = context.getDatabasePath(Constants.DB_NAME);
		boolean exists = file.exists();
		file.getParentFile().mkdirs();
		this.db = SQLiteDatabase.openOrCreateDatabase(file, null);
		if (!exists) {
			create(context);
		}
	}

	private void create(Context context) {
		StringBuilder sql = new StringBuilder("CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT, country_code TEXT, country_name TEXT,"
				+ " lat_e6 INTEGER, lon_e6 INTEGER, population INTEGER, priority INTEGER, latest_update TEXT, woeid INTEGER");
		for (String column : WEATHER_COLUMNS) {
			sql.append(", ").append(column).append(column.endsWith("_des") || column.equals("now_wind_direction")
					|| column.equals("now_pressure") || column.startsWith("sun") ? " TEXT" : " INTEGER");
		}
		db.beginTransaction();
		try {
			db.execSQL(sql.append(")").toString());
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("cities.csv"), "UTF-8"));
			in.readLine(); // header
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.split(",");
				db.execSQL("INSERT INTO city (" + CITY_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { Long.parseLong(f[0]), f[1], f[2], f[3], Math.round(Double.parseDouble(f[4]) * Constants.VAL_E6),
								Math.round(Double.parseDouble(f[5]) * Constants.VAL_E6), Integer.parseInt(f[6]), Constants.PRIORITY_NONE,
								Constants.DEFAULT_DATA, Integer.parseInt(f[7]) });
			}
			in.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new RuntimeException("The city data cannot be loaded", e);
		} finally {
			db.endTransaction();
		}
	}

	private ArrayList<BeanCity> readCities(String where, String orderBy, String... args) {
		ArrayList<BeanCity> cities = new ArrayList<BeanCity>();
		Cursor c = db.rawQuery("SELECT " + CITY_COLUMNS + " FROM city WHERE " + where + " ORDER BY " + orderBy, args);
		while (c.moveToNext()) {
			cities.add(new BeanCity(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getLong(5),
					c.getInt(6), c.getInt(7), c.getString(8), c.getInt(9)));
		}
		c.close();
		return cities;
	}

	/**
	 * mapEdges is (lat down, lat up, lon left, lon right) in E6, as Utilities.getMapEdges gives it.
	 * The cities the user cares about come first, then the larger ones.
	 */
	public ArrayList<BeanCity> getVisibleCities(int[] mapEdges, int max) {
		return readCities("lat_e6 BETWEEN ? AND ? AND lon_e6 BETWEEN ? AND ?", "priority DESC, population DESC LIMIT CAST(? AS INTEGER)",
				String.valueOf(mapEdges[0]), String.valueOf(mapEdges[1]), String.valueOf(mapEdges[2]), String.valueOf(mapEdges[3]),
				String.valueOf(max));
	}

	/**
	 * Cities within margin (E6) of the point, nearest first.
	 */
	public ArrayList<BeanCity> getNearestCity(int latE6, int lonE6, int margin) {
		String lat = String.valueOf(latE6), lon = String.valueOf(lonE6);
		return readCities("lat_e6 BETWEEN ? AND ? AND lon_e6 BETWEEN ? AND ?",
				"(lat_e6 - ?) * (lat_e6 - ?) + (lon_e6 - ?) * (lon_e6 - ?)",
				String.valueOf(latE6 - margin), String.valueOf(latE6 + margin), String.valueOf(lonE6 - margin),
				String.valueOf(lonE6 + margin), lat, lat, lon, lon);
	}

	/**
	 * The places of the search dialog: visited, favourite and my position.
	 */
	public ArrayList<BeanCity> getFavouriteCities() {
		return readCities("priority > ?", "priority DESC, name", String.valueOf(Constants.PRIORITY_NONE));
	}

	/**
	 * Stores the weather of one city and stamps it with now, so that it stays fresh for 180
	 * minutes.
	 */
	public void updateWeatherOfCity(long cityId, int now_CodCondition, String now_DesCondition, int now_WindVelocity,
			String now_WindDirection, int now_Temp, int now_Humidity, String now_Pressure, String sunrise, String sunset,
			int today_CodCondition, String today_DesCondition, int today_TempMin, int today_TempMax,
			int tomorrow_CodCondition, String tomorrow_DesCondition, int tomorrow_TempMin, int tomorrow_TempMax,
			int tomorrow2_CodCondition, String tomorrow2_DesCondition, int tomorrow2_TempMin, int tomorrow2_TempMax,
			int tomorrow3_CodCondition, String tomorrow3_DesCondition, int tomorrow3_TempMin, int tomorrow3_TempMax,
			int tomorrow4_CodCondition, String tomorrow4_DesCondition, int tomorrow4_TempMin, int tomorrow4_TempMax) {
		Object[] values = new Object[] { now_CodCondition, now_DesCondition, now_WindVelocity, now_WindDirection, now_Temp,
				now_Humidity, now_Pressure, sunrise, sunset,
				today_CodCondition, today_DesCondition, today_TempMin, today_TempMax,
				tomorrow_CodCondition, tomorrow_DesCondition, tomorrow_TempMin, tomorrow_TempMax,
				tomorrow2_CodCondition, tomorrow2_DesCondition, tomorrow2_TempMin, tomorrow2_TempMax,
				tomorrow3_CodCondition, tomorrow3_DesCondition, tomorrow3_TempMin, tomorrow3_TempMax,
				tomorrow4_CodCondition, tomorrow4_DesCondition, tomorrow4_TempMin, tomorrow4_TempMax };
		ContentValues row = new ContentValues();
		for (int i = 0; i < values.length; i++) {
			row.put(WEATHER_COLUMNS[i], String.valueOf(values[i]));
		}
		row.put("latest_update", Utilities.todayToString());
		db.update("city", row, "id = ?", new String[] { String.valueOf(cityId) });
	}

	/**
	 * ids as Utilities.arrayToString joins them with "," ("12,15"); an empty string gives an empty list.
	 */
	public ArrayList<BeanWeatherMapsData> getWeatherOfCities(String ids) {
		ArrayList<BeanWeatherMapsData> data = new ArrayList<BeanWeatherMapsData>();
		if (ids.trim().length() == 0) {
			return data;
		}
		String[] args = ids.split(",");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			args[i] = args[i].trim();
			marks.append(i == 0 ? "?" : ", ?");
		}
		Cursor c = db.rawQuery("SELECT " + ALL_COLUMNS + " FROM city WHERE id IN (" + marks + ")", args);
		while (c.moveToNext()) {
			data.add(new BeanWeatherMapsData(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getLong(5),
					c.getInt(7), c.getInt(9),
					c.getInt(10), c.getString(11), c.getInt(12), c.getString(13), c.getInt(14), c.getInt(15), c.getString(16),
					c.getString(17), c.getString(18),
					c.getInt(19), c.getString(20), c.getInt(21), c.getInt(22), c.getInt(23), c.getString(24), c.getInt(25), c.getInt(26),
					c.getInt(27), c.getString(28), c.getInt(29), c.getInt(30), c.getInt(31), c.getString(32), c.getInt(33), c.getInt(34),
					c.getInt(35), c.getString(36), c.getInt(37), c.getInt(38)));
		}
		c.close();
		return data;
	}

	private void setPriority(long cityId, int priority) {
		db.execSQL("UPDATE city SET priority = ? WHERE id = ?", new Object[] { priority, cityId });
	}

	/** Starring keeps my position: 16 or more becomes 24, anything lower 8. */
	public void updateCityFavouriteYes(long cityId, int priority) {
		setPriority(cityId, priority >= Constants.PRIORITY_MY_POSITION ? 24 : Constants.PRIORITY_FAVOURITE);
	}

	/** Unstarring turns 24 into 17 and anything else into 1; delete gives 16 and 0 instead. */
	public void updateCityFavouriteNo(long cityId, int priority, boolean delete) {
		setPriority(cityId, priority == 24 ? Constants.PRIORITY_MY_POSITION + (delete ? Constants.PRIORITY_NONE : Constants.PRIORITY_CLICKED)
				: (delete ? Constants.PRIORITY_NONE : Constants.PRIORITY_CLICKED));
	}

	/**
	 * A tap on a city's icon. With suggested cities on, a city not yet visited becomes visited (0
	 * to 1, 16 to 17); with favourite cities on too, a visited city tapped again joins the
	 * favourites (1 to 8, 17 to 24). Favourites and my position are never taken away.
	 */
	public void updateCityAddPriority(long cityId, int priority, boolean suggestedCities, boolean favouriteCities) {
		int base = priority >= Constants.PRIORITY_MY_POSITION ? Constants.PRIORITY_MY_POSITION : Constants.PRIORITY_NONE;
		if (suggestedCities && priority == base) {
			setPriority(cityId, base + Constants.PRIORITY_CLICKED);
		} else if (suggestedCities && favouriteCities && priority == base + Constants.PRIORITY_CLICKED) {
			setPriority(cityId, base + Constants.PRIORITY_FAVOURITE);
		}
	}

	/** The previous holder of my position gives it up (24 to 8, 17 to 1, 16 to 0). */
	private void leaveMyPosition() {
		db.execSQL("UPDATE city SET priority = priority - ? WHERE priority >= ?",
				new Object[] { Constants.PRIORITY_MY_POSITION, Constants.PRIORITY_MY_POSITION });
	}

	public void updateCityInMyPosition(long cityId, int priority) {
		leaveMyPosition();
		setPriority(cityId, priority + Constants.PRIORITY_MY_POSITION);
	}

	/** A new place with no country ("--", hidden in labels) and no WOEID. */
	public void insertNewCityInMyPosition(String name, int latE6, int lonE6) {
		leaveMyPosition();
		db.execSQL("INSERT INTO city (" + CITY_COLUMNS + ") SELECT MAX(id) + 1, ?, ?, ?, ?, ?, ?, ?, ?, ? FROM city",
				new Object[] { name, "--", "", latE6, lonE6, Constants.DEFAULT_POPULATION, Constants.PRIORITY_MY_POSITION,
						Constants.DEFAULT_DATA, 0 });
	}
}
