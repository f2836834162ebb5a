package com.bridanix.beta.weathermaps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.WebServicesStandIn;

/** Starts the web services stand-in and the app as it is joined, and waits for its refreshes. */
public class AppHarness {

	public static final String HEADER = "woeid,code,temp,humidity,pressure,wind_speed,wind_direction,sunrise,sunset,"
			+ "code1,high1,low1,code2,high2,low2,code3,high3,low3,code4,high4,low4,code5,high5,low5";

	private static HttpServer server;

	/** Serves the app's cities and the given weather rows (or the shipped data with none). */
	public static void serve(String... weatherRows) throws Exception {
		stop();
		File weather = new File("stubs/data/weather.csv");
		if (weatherRows.length > 0) {
			weather = File.createTempFile("weather", ".csv");
			weather.deleteOnExit();
			List<String> lines = new ArrayList<String>(Arrays.asList(weatherRows));
			lines.add(0, HEADER);
			Files.write(weather.toPath(), lines);
		}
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
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (activity.mRefreshViewTask != null && activity.mRefreshViewTask.getStatus() == AsyncTask.Status.FINISHED) {
				shadowOf(Looper.getMainLooper()).idle();
				if (activity.mRefreshViewTask.getStatus() == AsyncTask.Status.FINISHED) return activity;
			}
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
		fail("the refresh did not finish");
		return activity;
	}

	/** The page paths handed to the analytics tracker. */
	public static List<String> tracked() {
		List<String> pages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) pages.add(item.msg);
		return pages;
	}
}
