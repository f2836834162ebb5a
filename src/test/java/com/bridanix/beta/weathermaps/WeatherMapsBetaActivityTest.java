/*
 * Drives WeatherMapsBetaActivity end to end under Robolectric. Each test has AppHarness serve
 * weather rows, launches the activity, picks options-menu ids through choose and waits with
 * settle. It then reads overlays, list rows, dialogs, the database or the tracked page paths. Ids
 * 100 to 104 pick the map mode (weather, satellite, temperature, humidity, wind), ids from 200
 * pick the date (200 is now, 202 is tomorrow), and 2 to 5 open search, theme, settings and info.
 * Some tests stop the harness midway or launch a second activity to show what the database and
 * preferences keep.
 */
package com.bridanix.beta.weathermaps;

import static com.bridanix.beta.weathermaps.AppHarness.LONDON;
import static com.bridanix.beta.weathermaps.AppHarness.choose;
import static com.bridanix.beta.weathermaps.AppHarness.launch;
import static com.bridanix.beta.weathermaps.AppHarness.map;
import static com.bridanix.beta.weathermaps.AppHarness.row;
import static com.bridanix.beta.weathermaps.AppHarness.rows;
import static com.bridanix.beta.weathermaps.AppHarness.serve;
import static com.bridanix.beta.weathermaps.AppHarness.settle;
import static com.bridanix.beta.weathermaps.AppHarness.text;
import static com.bridanix.beta.weathermaps.AppHarness.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridanix.beta.weathermaps.database.BeanCity;
import com.bridanix.beta.weathermaps.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherMapsBetaActivityTest.PlaceGeocoder.class)
public class WeatherMapsBetaActivityTest {

	/** The device's geocoder: knows Paris only. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		/**
		 * Replaces Geocoder.getFromLocationName in every test of this class. max is ignored; only
		 * the exact string Paris yields one address, at 48.8566, 2.3522. Any other name yields an
		 * empty list, and a null name throws NullPointerException.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			List<Address> found = new ArrayList<Address>();
			if (name.equals("Paris")) {
				Address a = new Address(Locale.US);
				a.setLatitude(48.8566);
				a.setLongitude(2.3522);
				found.add(a);
			}
			return found;
		}
	}

	// London: sunny and 85°F now, rain with 90/70 on forecast days; the other cities have no data.
	private static final String LONDON_HOT = row(LONDON, 32, 85, 40, 10, 0, 12, 90, 70);

	/**
	 * Stops the served data after every test, including tests that already stopped it midway.
	 */
	@After
	public void tearDown() {
		AppHarness.stop();
	}

	/**
	 * Truncates degrees to microdegrees (51.5074 gives 51507400) and returns the first city
	 * getNearestCity lists for a range of 15000. get(0) throws IndexOutOfBoundsException when the
	 * list is empty.
	 */
	private static BeanCity city(WeatherMapsBetaActivity a, double lat, double lon) {
		return a.dbManager.getNearestCity((int) (lat * 1E6), (int) (lon * 1E6), 15000).get(0);
	}

	@Test
	public void startDownloadsStaleCitiesThenReadsFreshOnesFromTheDatabase() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		assertEquals(1, rows(a).size());
		assertEquals("London - GB|85°|40%|10 mph", rows(a).get(0));
		// Cities without data still get markers, in the N/A overlay.
		assertTrue(titles(a.overlayDataNA).size() > 3);
		assertFalse(Utilities.isDataOld(city(a, 51.5074, -0.1278).getLatestUpdate()));
		assertTrue(Utilities.isDataOld(city(a, 51.1279, 1.3134).getLatestUpdate())); // Dover: no data, not written
		// With the service stopped, the refresh can only fill London's row from the database,
		// which the first launch wrote as fresh.
		AppHarness.stop();
		a.refreshView(true);
		settle(a);
		assertEquals("London - GB|85°|40%|10 mph", rows(a).get(0));
	}

	@Test
	public void weatherModeHasOneOverlayPerConditionForTheChosenDate() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		// Condition 32 at the current time puts London in overlayWeather[1], and that overlay is
		// on the map.
		assertEquals("[London - Great Britain]", titles(a.overlayWeather[1]).toString());
		assertTrue(map(a).getOverlays().contains(a.overlayWeather[1]));
		assertTrue(titles(a.overlayDataNA).contains("N/A"));
		// Date 202 sorts by the forecast condition 12, which empties index 1 and fills index 4.
		choose(a, 202);
		assertEquals(0, a.overlayWeather[1].size());
		assertEquals("[London - Great Britain]", titles(a.overlayWeather[4]).toString());
	}

	@Test
	public void satelliteModeDrawsCloudsWhereTheNearestCitiesAreCloudy() throws Exception {
		serve(row(LONDON, 4, 50, 80, 10, 0, 32, 55, 45)); // storm now, sunny on forecast days
		WeatherMapsBetaActivity a = choose(launch(), 101);
		// The storm now gives more than twenty cloud markers. On 202 the forecast is sunny, so the
		// satellite overlay is emptied.
		assertTrue(a.overlaySatellite.size() > 20);
		assertTrue(map(a).getOverlays().contains(a.overlaySatellite));
		choose(a, 202);
		assertEquals(0, a.overlaySatellite.size());
	}

	@Test
	public void cloudAndWindGridsCoverTheMapWhenTheFirstCityHasNoData() throws Exception {
		serve(); // Dover has no data, and as a stale city it comes first once the others are fresh
		WeatherMapsBetaActivity a = launch();
		// A second refresh after launch is needed for the order that test relies on. Clouds and
		// wind arrows must still reach the right half of the map.
		a.refreshView(true);
		settle(a);
		choose(a, 101);
		assertTrue(rightHalf(a, a.overlaySatellite) > 0);
		choose(a, 104);
		int arrows = 0;
		for (int i = 0; i < 16; i++) arrows += rightHalf(a, a.overlayWind[i]);
		assertTrue(arrows > 10);
	}

	/**
	 * Counts the overlay's markers whose pixel x lies past the middle of the map's width.
	 */
	private static int rightHalf(WeatherMapsBetaActivity a, com.google.android.maps.ItemizedOverlay<?> overlay) {
		int n = 0;
		for (int i = 0; i < overlay.size(); i++) {
			if (map(a).getProjection().toPixels(overlay.getItem(i).getPoint(), null).x > map(a).getWidth() / 2) n++;
		}
		return n;
	}

	@Test
	public void temperatureModeSplitsHighAndLowAtNowAndShowsMaxMinOnForecastDays() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = choose(launch(), 102);
		// 85 is above the split, so London is in the high overlay and the low one is empty. On 202
		// the forecast max 90 is the title and the min 70 is the snippet.
		assertEquals("[85°]", titles(a.overlayTempHigh).toString());
		assertEquals(0, a.overlayTempLow.size());
		choose(a, 202);
		assertEquals("[90°]", titles(a.overlayTempMaxMin).toString());
		assertEquals("70°", a.overlayTempMaxMin.getItem(0).getSnippet());
		// in Celsius the split still follows 80°F
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("settings_temperature", "C").commit();
		choose(a, 200);
		// Pausing and resuming makes the activity pick up the new unit: 85°F is (85 − 32) × 5 / 9
		// = 29.4, shown as 29°.
		AppHarness.controller.pause().resume();
		settle(a);
		assertEquals("[29°]", titles(a.overlayTempHigh).toString());
	}

	@Test
	public void humidityModeShowsHumidityAndIsOfferedOnlyWithNow() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = choose(launch(), 103);
		assertEquals("[40%]", titles(a.overlayHumidity).toString());
		Menu menu = shadowOf(a).getOptionsMenu();
		a.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(103).isEnabled());
		// In humidity mode at the current time, humidity is offered and date 202 is not.
		assertFalse(menu.findItem(202).isEnabled());
		choose(a, 100);
		choose(a, 202);
		a.onPrepareOptionsMenu(menu);
		// At date 202 in weather mode, humidity and wind are disabled while date 205 stays
		// enabled.
		assertFalse(menu.findItem(103).isEnabled());
		assertFalse(menu.findItem(104).isEnabled());
		assertTrue(menu.findItem(205).isEnabled());
	}

	@Test
	public void windModeDrawsHighArrowsForStrongWindAndNoneForCalm() throws Exception {
		serve(row(LONDON, 32, 50, 60, 40, 0, 32, 55, 45));
		WeatherMapsBetaActivity a = choose(launch(), 104);
		// Wind 40 from direction 0 fills only index 8, with more than ten arrows; the other
		// fifteen overlays stay empty.
		assertTrue(a.overlayWind[8].size() > 10); // high, north
		for (int i = 0; i < 16; i++) if (i != 8) assertEquals(0, a.overlayWind[i].size());
		// mergeWindStrings gives N for NN and E, and NE for N and E.
		assertEquals("N NE", Utilities.mergeWindStrings("NN", "E") + " " + Utilities.mergeWindStrings("N", "E"));
		// Opposite directions N and S must throw with the message no wind direction. If the call
		// returns, fail throws an AssertionError, which catch of Exception does not take, so the
		// test fails.
		try { fail(Utilities.mergeWindStrings("N", "S")); } catch (Exception e) { assertEquals("no wind direction", e.getMessage()); }
	}

	@Test
	public void calmWindIsVariableAndDrawsNoArrow() throws Exception {
		serve(row(LONDON, 32, 50, 60, 2, 90, 32, 55, 45));
		WeatherMapsBetaActivity a = choose(launch(), 104);
		// Wind 2 marks the first row's current-wind view as VAR, and no arrow is drawn.
		assertEquals("VAR", ((LinearLayout) a.findViewById(R.id.listviewCities)).getChildAt(0)
				.findViewById(R.id.city_detail_wind_now).getContentDescription());
		for (int i = 0; i < 16; i++) assertEquals(0, a.overlayWind[i].size());
	}

	@Test
	public void aShortForecastLeavesTheCityWithoutData() throws Exception {
		// The regex blanks the last three values, so the forecast fields are empty. London then
		// gets no row, and an N/A marker sits on its exact pixel.
		serve(LONDON_HOT.replaceFirst(",12,90,70$", ",,,"));
		WeatherMapsBetaActivity a = launch();
		assertEquals(0, rows(a).size());
		Point london = AppHarness.pixelsOf(a, 51.5074, -0.1278);
		boolean na = false;
		for (int i = 0; i < a.overlayDataNA.size(); i++) {
			Point p = map(a).getProjection().toPixels(a.overlayDataNA.getItem(i).getPoint(), null);
			na |= p.equals(london);
		}
		assertTrue(na);
	}

	@Test
	public void dateRerendersWithoutDownloadingAndModeDateAndThemeAreKeptAcrossRestarts() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		// With the service stopped, the mode and date changes must work from stored data, since
		// nothing can be downloaded.
		AppHarness.stop();
		choose(a, 102);
		choose(a, 203);
		// Date 203 gives menu item 1 the title of today(2)'s date.
		assertEquals("[90°]", titles(a.overlayTempMaxMin).toString());
		assertEquals(Utilities.dateToMenu(Utilities.today(2), "EEE d"), shadowOf(a).getOptionsMenu().findItem(1).getTitle());
		serve(LONDON_HOT);
		// A second launch restores temperature mode and date 203.
		WeatherMapsBetaActivity b = launch();
		assertEquals("[90°]", titles(b.overlayTempMaxMin).toString());
		assertEquals(Utilities.dateToMenu(Utilities.today(2), "EEE d"), shadowOf(b).getOptionsMenu().findItem(1).getTitle());
	}

	@Test
	public void searchRecentresOnAFoundPlaceAndSaysNotFoundOtherwise() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = choose(launch(), 2);
		Dialog search = ShadowDialog.getLatestDialog();
		EditText field = (EditText) search.findViewById(R.id.editTextSearch);
		// An empty query and an unknown one both give the not-found toast and keep the dialog
		// open. The toast reset makes the second check see a new toast, not the first one.
		field.setText("");
		search.findViewById(R.id.buttonSearch).performClick();
		assertEquals(a.getString(R.string.label_search_notfound), ShadowToast.getTextOfLatestToast());
		field.setText("Atlantis");
		ShadowToast.reset();
		search.findViewById(R.id.buttonSearch).performClick();
		assertEquals(a.getString(R.string.label_search_notfound), ShadowToast.getTextOfLatestToast());
		assertTrue(search.isShowing());
		field.setText("Paris");
		search.findViewById(R.id.buttonSearch).performClick();
		settle(a);
		assertFalse(search.isShowing());
		// Paris is centred at 48.8566 × 1E6 = 48856600 at zoom 6, and London is no longer the
		// first row.
		assertEquals(48856600, map(a).getMapCenter().getLatitudeE6());
		assertEquals(6, map(a).getZoomLevel());
		assertTrue(rows(a).isEmpty() || !rows(a).get(0).startsWith("London"));
	}

	@Test
	public void myPlacesListStarsAndDeletesPlaces() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		// Marking London favourite makes it the only entry of the dialog's places list.
		a.dbManager.updateCityFavouriteYes(city(a, 51.5074, -0.1278).getId(), 0);
		choose(a, 2);
		LinearLayout places = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.listviewFavourite);
		assertEquals(1, places.getChildCount());
		View london = places.getChildAt(0);
		assertEquals("London - Great Britain", text(london, R.id.favourite_detail_name));
		london.findViewById(R.id.favourite_detail_favourite).performClick();
		// The star sets priority 1; delete then sets it to 0 and hides the row.
		assertEquals(1, city(a, 51.5074, -0.1278).getPriority());
		london.findViewById(R.id.favourite_detail_delete).performClick();
		assertEquals(0, city(a, 51.5074, -0.1278).getPriority());
		assertEquals(View.GONE, london.getVisibility());
	}

	@Test
	public void themeDialogListsNineThemesAndTheChoiceRedrawsAndIsSaved() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = choose(launch(), 3);
		LinearLayout themes = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.listviewThemes);
		assertEquals(9, themes.getChildCount());
		// The fifth of nine themes uses the sticker icons. The first row's current icon shows the
		// redraw, and a second launch shows the choice was saved.
		themes.getChildAt(4).performClick();
		settle(a);
		ImageView now = (ImageView) ((LinearLayout) a.findViewById(R.id.listviewCities)).getChildAt(0).findViewById(R.id.city_detail_icon_now);
		assertEquals(R.drawable.icon_sticker_weather_sunny, shadowOf(now.getDrawable()).getCreatedFromResId());
		WeatherMapsBetaActivity b = launch();
		now = (ImageView) ((LinearLayout) b.findViewById(R.id.listviewCities)).getChildAt(0).findViewById(R.id.city_detail_icon_now);
		assertEquals(R.drawable.icon_sticker_weather_sunny, shadowOf(now.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void settingsOpenAndNewUnitsAndDateFormatShowBackOnTheMap() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = choose(launch(), 4);
		// Option 4 only starts SettingsActivity. The settings screen is built separately to read
		// the default summaries, °F and mph.
		assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SettingsActivity settings = org.robolectric.Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("°F", settings.findPreference("settings_temperature").getSummary());
		assertEquals("mph", settings.findPreference("settings_windspeed").getSummary());
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("settings_temperature", "C")
				.putString("settings_windspeed", "KMH").putString("settings_dateformat", "d/MM").commit();
		// After pause and resume, 85°F reads 29° and 10 mph reads 16 Km/h (10 × 1.609 ≈ 16.1). The
		// 202 title uses the d/MM format with today(1)'s date.
		AppHarness.controller.pause().resume();
		settle(a);
		assertEquals("London - GB|29°|40%|16 Km/h", rows(a).get(0));
		a.onPrepareOptionsMenu(shadowOf(a).getOptionsMenu());
		assertEquals(Utilities.dateToMenu(Utilities.today(1), "d/MM"), shadowOf(a).getOptionsMenu().findItem(202).getTitle());
	}

	@Test
	public void infoShowsVersionAndTexts() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = choose(launch(), 5);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.startsWith("Version 1.0"));
		assertTrue(message.contains(a.getString(R.string.app_disclaimer)));
		assertTrue(message.endsWith(a.getString(R.string.app_copyright)));
	}

	@Test
	public void myPositionMarksTheNearestCityOrInsertsANewPlace() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("settings_myposition", true).commit();
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		View button = a.findViewById(R.id.buttonMyPosition);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// With no fix yet, a click gives the not-found toast.
		assertEquals(a.getString(R.string.label_myposition_notfound), ShadowToast.getTextOfLatestToast());
		LocationManager lm = (LocationManager) a.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.51);
		fix.setLongitude(-0.12);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		button.performClick();
		settle(a);
		// A fix near London gives that nearest city priority 16. It also centres the map at 51.51
		// (51510000) and puts one marker in the my-position overlay.
		assertEquals(16, city(a, 51.5074, -0.1278).getPriority());
		assertEquals(51510000, map(a).getMapCenter().getLatitudeE6());
		assertEquals(1, a.overlayMyPosition.size());
		fix.setLatitude(45.0);
		fix.setLongitude(0.5);
		shadowOf(lm).simulateLocation(fix);
		button.performClick();
		settle(a);
		// A fix far from every city drops London back to priority 0. It adds a favourite named My
		// position, with country -- and priority 16.
		assertEquals(0, city(a, 51.5074, -0.1278).getPriority());
		BeanCity place = a.dbManager.getFavouriteCities().get(0);
		assertEquals("My position|--|16", place.getName() + "|" + place.getCountryCode() + "|" + place.getPriority());
	}

	@Test
	public void zoomButtonsStayWithinThreeAndElevenAndRefresh() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		// The map starts at zoom 6, so ten clicks each way reach the bounds: zoom in stops at 11
		// and zoom out at 3. London's row survives the refreshes.
		for (int i = 0; i < 10; i++) settle(clickZoom(a, R.id.buttonZoomIn));
		assertEquals(11, map(a).getZoomLevel());
		for (int i = 0; i < 10; i++) settle(clickZoom(a, R.id.buttonZoomOut));
		assertEquals(3, map(a).getZoomLevel());
		assertEquals("London - GB|85°|40%|10 mph", rows(a).get(0));
	}

	private static WeatherMapsBetaActivity clickZoom(WeatherMapsBetaActivity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	@Test
	public void dragPansAndRefreshesAndDoubleTapZoomsIn() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		int zoom = map(a).getZoomLevel();
		AppHarness.touch(a, MotionEvent.ACTION_DOWN, 100, 100);
		// Dragging 200 pixels down moves the centre north past latitude 53°, so London's row is no
		// longer listed.
		AppHarness.touch(a, MotionEvent.ACTION_MOVE, 100, 300);
		AppHarness.touch(a, MotionEvent.ACTION_UP, 100, 300);
		settle(a);
		assertTrue(map(a).getMapCenter().getLatitudeE6() > 53000000);
		assertFalse(rows(a).contains("London - GB|85°|40%|10 mph"));
		// Two press-and-release pairs at one spot with no move form a double tap, which raises the
		// zoom by one.
		AppHarness.touch(a, MotionEvent.ACTION_DOWN, 150, 100);
		AppHarness.touch(a, MotionEvent.ACTION_UP, 150, 100);
		AppHarness.touch(a, MotionEvent.ACTION_DOWN, 150, 100);
		AppHarness.touch(a, MotionEvent.ACTION_UP, 150, 100);
		settle(a);
		assertEquals(zoom + 1, map(a).getZoomLevel());
	}

	@Test
	public void tapOnACityIconOpensItsDetailsRaisesItsPriorityAndStarsIt() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		Point p = AppHarness.pixelsOf(a, 51.5074, -0.1278);
		// A press and release without a move on London's pixel is a tap. The details dialog then
		// shows 85°, 40% and 10 mph now, and 90° and 70° in the tomorrow4 fields.
		AppHarness.touch(a, MotionEvent.ACTION_DOWN, p.x, p.y);
		AppHarness.touch(a, MotionEvent.ACTION_UP, p.x, p.y);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("85°|40%|10 mph|90°|70°", text(details.getWindow().getDecorView(), R.id.weather_detail_temp_now) + "|"
				+ text(details.getWindow().getDecorView(), R.id.weather_detail_humidity_now) + "|"
				+ text(details.getWindow().getDecorView(), R.id.weather_detail_wind_now) + "|"
				+ text(details.getWindow().getDecorView(), R.id.weather_detail_tempmax_tomorrow4) + "|"
				+ text(details.getWindow().getDecorView(), R.id.weather_detail_tempmin_tomorrow4));
		// Opening the details gives priority 1. Starring the city in the dialog raises it to 8,
		// adds it to the favourites overlay and tracks a city_detail path with GB, the id and the
		// name.
		assertEquals(1, city(a, 51.5074, -0.1278).getPriority());
		details.findViewById(R.id.city_detail_favourite).performClick();
		settle(a);
		assertEquals(8, city(a, 51.5074, -0.1278).getPriority());
		assertEquals(1, a.overlayMyFavourites.size());
		assertTrue(AppHarness.tracked().contains("/city_detail/GB/" + city(a, 51.5074, -0.1278).getId() + " - London"));
	}

	@Test
	public void starInAListRowTogglesTheFavouriteAndItSurvivesARestart() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		((LinearLayout) a.findViewById(R.id.listviewCities)).getChildAt(0).findViewById(R.id.city_detail_favourite).performClick();
		// The row's star sets priority 8. A new launch shows the filled star and the favourite
		// marker, and a second click sets priority 1.
		settle(a);
		assertEquals(8, city(a, 51.5074, -0.1278).getPriority());
		WeatherMapsBetaActivity b = launch();
		ImageView star = (ImageView) ((LinearLayout) b.findViewById(R.id.listviewCities)).getChildAt(0).findViewById(R.id.city_detail_favourite);
		assertEquals(R.drawable.ic_favourite_yes, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals(1, b.overlayMyFavourites.size());
		star.performClick();
		assertEquals(1, city(b, 51.5074, -0.1278).getPriority());
	}

	@Test
	public void eachMenuChoiceIsTracked() throws Exception {
		serve(LONDON_HOT);
		WeatherMapsBetaActivity a = launch();
		// Launch tracks /home first; the later paths follow the order of the ids.
		for (int id : new int[] { 101, 104, 100, 202, 2, 3, 4, 5 }) choose(a, id);
		assertEquals("[/home, /map/satellite, /map/wind, /map/weather, /date/tomorrow, /search, /theme, /settings, /info]",
				AppHarness.tracked().toString());
	}

	@Test
	public void olderAndroidMenuChoosesMapAndDateInDialogs() throws Exception {
		serve(LONDON_HOT);
		// In the older-Android menu, position 2 of the map dialog picks temperature. Position 2 of
		// the date dialog picks a forecast date, which shows the max 90.
		WeatherMapsBetaActivity a = choose(launch(), R.id.menu_map);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		assertEquals("[85°]", titles(a.overlayTempHigh).toString());
		choose(a, R.id.menu_date);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		settle(a);
		assertEquals("[90°]", titles(a.overlayTempMaxMin).toString());
	}

	@Test
	public void overlappingCitiesAreDroppedFromTheMap() throws Exception {
		serve();
		WeatherMapsBetaActivity a = launch();
		List<Point> shown = new ArrayList<Point>();
		// Indexes 1 to 7 of overlayWeather are read, and any that are null are skipped.
		for (int c = 1; c < 8; c++) {
			for (int i = 0; a.overlayWeather[c] != null && i < a.overlayWeather[c].size(); i++) {
				shown.add(map(a).getProjection().toPixels(a.overlayWeather[c].getItem(i).getPoint(), null));
			}
		}
		assertTrue(shown.size() >= 5);
		for (Point p : shown) for (Point q : shown) {
			// No two shown markers may lie within 37 pixels of each other on both axes at once.
			if (p != q) assertFalse(Math.abs(p.x - q.x) < 37 && Math.abs(p.y - q.y) < 37);
		}
		assertNotEquals(0, a.overlayDataNA.size());
	}
}
