/*
 * Runs the city and weather readers against the local HTTP server started by AppHarness, and stops
 * that server after every test. The tests check the cities found inside a box, weather for several
 * WOEIDs fetched in one request, and beans marked as having no data when the request fails. They
 * also check how condition codes and wind degrees are decoded.
 */
package com.bridanix.beta.weathermaps;

import static com.bridanix.beta.weathermaps.AppHarness.LONDON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridanix.beta.weathermaps.database.BeanCity;
import com.bridanix.beta.weathermaps.database.BeanWebserviceWeather;
import com.bridanix.beta.weathermaps.database.ReaderCity;
import com.bridanix.beta.weathermaps.database.ReaderWebserviceWeather;
import com.bridanix.beta.weathermaps.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@After
	public void tearDown() {
		AppHarness.stop();
	}

	@Test
	public void retrieveCitiesReturnsTheCitiesInsideTheBox() throws Exception {
		AppHarness.serve();
		ReaderCity reader = new ReaderCity();
		// From the served cities, only London and Brighton are expected, with latitudes in E6.
		reader.retrieveCities(0, new int[] { 52, 50, 1, -1 });
		String found = "";
		for (BeanCity c : reader.getBean()) found += c.getName() + " " + (long) c.getLatE6() + ",";
		assertEquals("London 51507400,Brighton 50822500,", found);
	}

	@Test
	public void weatherOfSeveralWoeidsComesInOneRequestInRequestOrder() throws Exception {
		// Only London has a weather row, so the request for 19190 finds no weather.
		AppHarness.serve(AppHarness.row(LONDON, 32, 85, 40, 10, 200, 12, 90, 70));
		ReaderWebserviceWeather reader = new ReaderWebserviceWeather(2);
		reader.updateWebserviceWeather(new ArrayList<String>(Arrays.asList("19190", String.valueOf(LONDON))));
		// The beans follow the order of the requested WOEIDs, not the order of the served rows.
		BeanWebserviceWeather dover = reader.getBean()[0], london = reader.getBean()[1];
		assertEquals(19190, dover.getWoeid());
		assertTrue(dover.isDataNA());
		assertFalse(london.isDataNA());
		// Wind at 200 degrees becomes "S". Each forecast getter ends with its own "|", so the
		// joining "|" produces the "||" between the lists.
		assertEquals("44418|32|85|40|10|S|12|12|12|12|12||90|90|90|90|90||70|70|70|70|70|", london.getWoeid() + "|"
				+ london.getCurrentCondition() + "|" + london.getCurrentTempF() + "|" + london.getCurrentHumidity() + "|"
				+ london.getCurrentWindVelocity() + "|" + london.getCurrentWindDirection() + "|" + london.getForecastConditions() + "|"
				+ london.getForecastMaxTemps() + "|" + london.getForecastMinTemps());
	}

	@Test
	public void aFailedRequestLeavesTheBeansWithoutData() throws Exception {
		// The server is stopped while the property still holds its port, so the request fails.
		AppHarness.serve();
		AppHarness.stop();
		ReaderWebserviceWeather reader = new ReaderWebserviceWeather(1);
		reader.updateWebserviceWeather(new ArrayList<String>(Arrays.asList(String.valueOf(LONDON))));
		assertTrue(reader.getBean()[0].isDataNA());
	}

	@Test
	public void conditionCodesAndWindDegreesAreDecoded() {
		// Codes 32, 20, 26, 11, 4 and 14 decode to 1 through 6, and 3200 decodes to 0.
		assertEquals("1 2 3 4 5 6 0", Utilities.decodeCodCondition(32) + " " + Utilities.decodeCodCondition(20) + " "
				+ Utilities.decodeCodCondition(26) + " " + Utilities.decodeCodCondition(11) + " " + Utilities.decodeCodCondition(4)
				+ " " + Utilities.decodeCodCondition(14) + " " + Utilities.decodeCodCondition(3200));
		// 350 degrees gives N, as 0 does.
		assertEquals("N NE S NW N", Utilities.convertWindDegreeToName(0) + " " + Utilities.convertWindDegreeToName(45) + " "
				+ Utilities.convertWindDegreeToName(200) + " " + Utilities.convertWindDegreeToName(300) + " "
				+ Utilities.convertWindDegreeToName(350));
	}
}
