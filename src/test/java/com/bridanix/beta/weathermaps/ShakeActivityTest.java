/*
 * Checks under Robolectric that ShakeActivity is registered as a SensorManager listener as soon as
 * it is created, and is no longer registered once it has been paused.
 */
package com.bridanix.beta.weathermaps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

	@Test
	public void listensToTheAccelerometerFromCreateUntilPause() {
		ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).create();
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		assertTrue(shadowOf(sensors).hasListener(controller.get()));
		// Start and resume keep the lifecycle order before pause. The activity is paused, not
		// destroyed, when the listener is checked again.
		controller.start().resume().pause();
		assertFalse(shadowOf(sensors).hasListener(controller.get()));
	}
}
