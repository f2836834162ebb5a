/*
 * Test helper that runs the app against a local HTTP server. The server serves the shipped
 * cities.csv and a weather CSV, and the system property weathermaps.services holds its address.
 * launch builds the main activity under Robolectric, and settle runs the main looper until the
 * activity's refresh task has finished. Other helpers pick menu items, send touches and read back
 * list rows, overlay item titles and analytics page paths. serve sets the property before any
 * later launch, and stop shuts the server down between tests.
 */
package com.bridanix.beta.weathermaps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.beta.weathermaps.maps.ReactiveMapView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import standin.WebServicesStandIn;

/** Starts the web services stand-in and the app as it is joined, and waits for its refreshes. */
public class AppHarness {

	/**
	 * Column order that row must follow: WOEID, the current condition, temperature, humidity,
	 * pressure and wind, sunrise and sunset, then a code, high and low for each of five days.
	 */
	public static final String HEADER = "woeid,code,temp,humidity,pressure,wind_speed,wind_direction,sunrise,sunset,"
			+ "code1,high1,low1,code2,high2,low2,code3,high3,low3,code4,high4,low4,code5,high5,low5";

	private static HttpServer server;

	/** A weather row: now, then the same forecast for all five days. */
	public static String row(int woeid, int code, int temp, int humidity, int windSpeed, int windDirection, int dayCode, int high, int low) {
		String day = "," + dayCode + "," + high + "," + low;
		return woeid + "," + code + "," + temp + "," + humidity + ",1013," + windSpeed + "," + windDirection + ",7:45 am,4:00 pm"
				+ day + day + day + day + day;
	}

	public static final int LONDON = 44418;

	/** Serves the app's cities and the given weather rows (or the shipped data with none). */
	public static void serve(String... weatherRows) throws Exception {
		// Any earlier server is stopped first, so calling serve again within one test replaces it
		// rather than leaving two running.
		stop();
		File weather = new File("stubs/data/weather.csv");
		// With no rows the file stubs/data/weather.csv is served; otherwise a temporary file is
		// written with HEADER as its first line.
		if (weatherRows.length > 0) {
			weather = File.createTempFile("weather", ".csv");
			weather.deleteOnExit();
			List<String> lines = new ArrayList<String>(Arrays.asList(weatherRows));
			lines.add(0, HEADER);
			Files.write(weather.toPath(), lines);
		}
		// Port 0 lets the system choose a free port, which the next line reads back into the
		// property.
		server = WebServicesStandIn.start(0, new File("src/main/assets/cities.csv"), weather);
		System.setProperty("weathermaps.services", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	public static ActivityController<WeatherMapsBetaActivity> controller;

	public static WeatherMapsBetaActivity launch() {
		controller = Robolectric.buildActivity(WeatherMapsBetaActivity.class).setup();
		return settle(controller.get());
	}

	/** Runs the main looper until the latest refresh has finished. */
	public static WeatherMapsBetaActivity settle(WeatherMapsBetaActivity activity) {
		// Polls up to 1000 times with 10 ms sleeps between rounds, about ten seconds plus idle
		// time, then fails the test.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The task can report FINISHED while the callbacks it posted still wait on the main
			// looper. A second idle runs them, and the field is read again because those callbacks
			// may have started a new refresh task.
			if (activity.mRefreshViewTask != null && activity.mRefreshViewTask.getStatus() == AsyncTask.Status.FINISHED) {
				shadowOf(Looper.getMainLooper()).idle();
				if (activity.mRefreshViewTask.getStatus() == AsyncTask.Status.FINISHED) return activity;
			}
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
		fail("the refresh did not finish");
		return activity;
	}

	/** Chooses a menu item as the user does, and waits for the redraw. */
	public static WeatherMapsBetaActivity choose(WeatherMapsBetaActivity activity, int itemId) {
		// Passes a RoboMenuItem that carries only the item id, straight to onOptionsItemSelected.
		activity.onOptionsItemSelected(new RoboMenuItem(itemId));
		return settle(activity);
	}

	public static ReactiveMapView map(WeatherMapsBetaActivity activity) {
		return (ReactiveMapView) activity.findViewById(R.id.mapview);
	}

	public static Point pixelsOf(WeatherMapsBetaActivity activity, double lat, double lon) {
		// Degrees become E6 by a truncating cast, so 51.5074 becomes 51507400.
		return map(activity).getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), null);
	}

	public static void touch(WeatherMapsBetaActivity activity, int action, int x, int y) {
		// The event has down time, event time and meta state all 0; only the action and position
		// vary.
		map(activity).onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The rows of the city list, each as "name|now temp|humidity|wind". */
	public static List<String> rows(WeatherMapsBetaActivity activity) {
		List<String> rows = new ArrayList<String>();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.listviewCities);
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			rows.add(text(v, R.id.city_detail_city_name) + "|" + text(v, R.id.city_detail_temp_now) + "|"
					+ text(v, R.id.city_detail_humidity_now) + "|" + text(v, R.id.city_detail_wind_now));
		}
		return rows;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The titles of an overlay's items. */
	public static List<String> titles(ItemizedOverlay<?> overlay) {
		List<String> titles = new ArrayList<String>();
		// A null overlay gives an empty list instead of failing.
		for (int i = 0; overlay != null && i < overlay.size(); i++) titles.add(overlay.getItem(i).getTitle());
		return titles;
	}

	/** The page paths handed to the analytics tracker. */
	public static List<String> tracked() {
		List<String> pages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			// Only messages beginning with "/" count as page paths; other log lines under this tag
			// are skipped.
			if (item.msg.startsWith("/")) pages.add(item.msg);
		}
		return pages;
	}
}
