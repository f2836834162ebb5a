/*
 * Each test rebuilds the city database from cities.csv, so every priority starts at 0 and no city
 * has stored weather. The tests check the bounding-box query and the nearest-city query, a full
 * round trip of stored weather, and the priority codes. Those codes change through starring,
 * unstarring, deleting, taps and my position. The priority argument passed to the update methods
 * is the caller's idea of the current code; the code stored in the table is not read first.
 */
package com.bridanix.beta.weathermaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridanix.beta.weathermaps.database.BeanCity;
import com.bridanix.beta.weathermaps.database.BeanWeatherMapsData;
import com.bridanix.beta.weathermaps.database.DatabaseManager;
import com.bridanix.beta.weathermaps.util.Utilities;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	private DatabaseManager db;

	@Before
	public void setUp() {
		// true deletes any previous database, so changes made by one test never reach the next.
		db = new DatabaseManager(RuntimeEnvironment.getApplication(), true);
	}

	private String names(ArrayList<BeanCity> cities) {
		String s = "";
		for (BeanCity c : cities) s += c.getName() + ",";
		return s;
	}

	private int priority(long id) {
		// Reads through a whole-world box with a limit of 100 and returns -1 when the id is not
		// among the cities returned.
		for (BeanCity c : db.getVisibleCities(new int[] { -90000000, 90000000, -180000000, 180000000 }, 100)) {
			if (c.getId() == id) return c.getPriority();
		}
		return -1;
	}

	@Test
	public void visibleCitiesAreInsideTheBoxWithMyPlacesFirstThenTheLargest() {
		int[] box = Utilities.getMapEdges(51500000, 2000000, 0, 4000000); // 50.3..52.7, -2.4..2.4
		// All priorities are 0, so the order falls to population alone.
		assertEquals("London,Birmingham,Brighton,Southampton,Oxford,Cambridge,Dover,", names(db.getVisibleCities(box, 10)));
		assertEquals("London,Birmingham,", names(db.getVisibleCities(box, 2)));
		// Dover moves from 0 to 8 and outranks London despite its smaller population; the limit of
		// 2 then leaves Birmingham out.
		db.updateCityFavouriteYes(6, 0); // Dover
		assertEquals("Dover,London,", names(db.getVisibleCities(box, 2)));
	}

	@Test
	public void weatherIsStoredFreshAndReadBackWhole() {
		// A freshly built city has DEFAULT_DATA as its update stamp, which isDataOld treats as
		// old.
		assertTrue(Utilities.isDataOld(db.getNearestCity(51507400, -127800, 1000).get(0).getLatestUpdate()));
		db.updateWeatherOfCity(1, 1, "Clear", 10, "N", 85, 40, "1013", "7:45 am", "4:00 pm",
				4, "Rain", 70, 90, 3, "Cloudy", 61, 71, 2, "Fog", 62, 72, 6, "Snow", 30, 33, 5, "Storm", 64, 74);
		assertFalse(Utilities.isDataOld(db.getNearestCity(51507400, -127800, 1000).get(0).getLatestUpdate()));
		assertEquals(0, db.getWeatherOfCities("").size());
		ArrayList<String> ids = new ArrayList<String>();
		ids.add("1");
		ids.add("2");
		// The separator is a parameter: ";" gives "1;2", while getWeatherOfCities needs ",".
		assertEquals("1;2", Utilities.arrayToString(ids, ";"));
		ArrayList<BeanWeatherMapsData> data = db.getWeatherOfCities(Utilities.arrayToString(ids, ","));
		// City 2 has no stored weather but is still returned, so both ids give a row.
		assertEquals(2, data.size());
		BeanWeatherMapsData london = data.get(0);
		// Each getter must give back the matching argument of the update, for example 30 and 33
		// for the tomorrow3 minimum and maximum.
		assertEquals("London|1|Clear|10|N|85|40|7:45 am|4:00 pm|4|70|90|Cloudy|Fog|30|33|5|Storm|64|74",
				london.getCityName() + "|" + london.getNow_CodCondition() + "|" + london.getNow_DesCondition() + "|"
				+ london.getNow_WindVelocity() + "|" + london.getNow_WindDirection() + "|" + london.getNow_Temp() + "|"
				+ london.getNow_Humidity() + "|" + london.getSunrise() + "|" + london.getSunset() + "|"
				+ london.getToday_CodCondition() + "|" + london.getToday_TempMin() + "|" + london.getToday_TempMax() + "|"
				+ london.getTomorrow_DesCondition() + "|" + london.getTomorrow2_DesCondition() + "|"
				+ london.getTomorrow3_TempMin() + "|" + london.getTomorrow3_TempMax() + "|"
				+ london.getTomorrow4_CodCondition() + "|" + london.getTomorrow4_DesCondition() + "|"
				+ london.getTomorrow4_TempMin() + "|" + london.getTomorrow4_TempMax());
		assertEquals(51507400, (int) london.getCityLatE6());
	}

	@Test
	public void favouriteStarUnstarAndDeleteFollowThePriorityCodes() {
		db.updateCityFavouriteYes(1, 0);
		assertEquals(8, priority(1));
		// Unstarring 8 gives 1, since the city stays visited.
		db.updateCityFavouriteNo(1, 8, false);
		assertEquals(1, priority(1));
		// Passes 8 although 1 is stored, because the result comes only from the argument: a delete
		// from anything but 24 gives 0.
		db.updateCityFavouriteNo(1, 8, true);
		assertEquals(0, priority(1));
		// 17 counts as my position, so starring gives 24, not 8.
		db.updateCityFavouriteYes(1, 17);
		assertEquals(24, priority(1));
		db.updateCityFavouriteNo(1, 24, false);
		assertEquals(17, priority(1));
		db.updateCityFavouriteNo(1, 24, true);
		assertEquals(16, priority(1));
		// 16 is above 0, so London still counts among the favourite cities after the delete.
		assertEquals("London,", names(db.getFavouriteCities()));
	}

	@Test
	public void aTapMarksAVisitThenAFavouriteButNeverTakesOneAway() {
		// With suggested cities off, a tap changes nothing, even with favourites on.
		db.updateCityAddPriority(1, 0, false, true);
		assertEquals(0, priority(1));
		db.updateCityAddPriority(1, 0, true, true);
		assertEquals(1, priority(1));
		// With favourite cities off, a visited city stays at 1.
		db.updateCityAddPriority(1, 1, true, false);
		assertEquals(1, priority(1));
		db.updateCityAddPriority(1, 1, true, true);
		assertEquals(8, priority(1));
		// 8 equals neither base 0 nor base plus 1, so a favourite is left unchanged.
		db.updateCityAddPriority(1, 8, true, true);
		assertEquals(8, priority(1));
		// 16 gives base 16, so the same steps run on top of it: 16 to 17, then 17 to 24.
		db.updateCityAddPriority(2, 16, true, true);
		assertEquals(17, priority(2));
		db.updateCityAddPriority(2, 17, true, true);
		assertEquals(24, priority(2));
		db.updateCityAddPriority(2, 24, false, false);
		assertEquals(24, priority(2));
	}

	@Test
	public void oneCityAtATimeHoldsMyPosition() {
		// A margin of 15000 E6, which is 0.015 degrees, reaches only London.
		assertEquals("London,", names(db.getNearestCity(51510000, -120000, 15000)));
		// With 0.8 degrees Cambridge is also inside the box; London comes first because its
		// squared E6 distance is smaller.
		assertEquals("London,Cambridge,", names(db.getNearestCity(51700000, -100000, 800000)));
		db.updateCityFavouriteYes(1, 0);
		// 8 plus 16 gives 24.
		db.updateCityInMyPosition(1, 8);
		assertEquals(24, priority(1));
		// Every code of 16 or more first loses 16, so London drops from 24 to 8; city 2 then gets
		// 0 plus 16.
		db.updateCityInMyPosition(2, 0);
		assertEquals(8, priority(1));
		assertEquals(16, priority(2));
		// The new row takes MAX(id) + 1 as its id, and city 2 gives up my position, falling from
		// 16 to 0.
		db.insertNewCityInMyPosition("My position", 45000000, 500000);
		assertEquals(0, priority(2));
		BeanCity place = db.getNearestCity(45000000, 500000, 15000).get(0);
		assertEquals("My position|--|16|0", place.getName() + "|" + place.getCountryCode() + "|" + place.getPriority() + "|" + place.getWoeid());
	}
}
