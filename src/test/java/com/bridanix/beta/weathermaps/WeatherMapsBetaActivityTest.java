package com.bridanix.beta.weathermaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherMapsBetaActivityTest {

	@After
	public void tearDown() {
		AppHarness.stop();
	}

	@Test
	public void startShowsCitiesWithWeather() throws Exception {
		AppHarness.serve();
		WeatherMapsBetaActivity a = AppHarness.launch();
		LinearLayout list = (LinearLayout) a.findViewById(R.id.listviewCities);
		assertTrue(list.getChildCount() > 0);
		System.out.println(((TextView) list.getChildAt(0).findViewById(R.id.city_detail_city_name)).getText());
	}
}
