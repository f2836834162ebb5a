/*
 * Listens to the default accelerometer from creation until the first pause. At most once every 100
 * ms, it turns the change in the summed x, y and z readings into a speed figure scaled by elapsed
 * time. The readings are kept in fields, so each accepted sample is compared with the one accepted
 * before it.
 */
package com.bridanix.beta.weathermaps;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

public class ShakeActivity extends Activity implements SensorEventListener {
	private float x, y, z;	
	private float last_x, last_y, last_z;
	/**
	 * Starting at -1 lets the first event pass the 100 ms check at once. Its diffTime is then the
	 * whole clock value plus one, so the first speed comes out near zero.
	 */
	private long lastUpdate = -1;
	private SensorManager sensorMgr;
	private static final int SHAKE_THRESHOLD = 800; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

		sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);		
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		   if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			      long curTime = System.currentTimeMillis();
			      // only allow one update every 100ms.
			      if ((curTime - lastUpdate) > 100) {
			         long diffTime = (curTime - lastUpdate);
			         lastUpdate = curTime;
			         x = event.values[SensorManager.DATA_X];
			         y = event.values[SensorManager.DATA_Y];
			         z = event.values[SensorManager.DATA_Z];
			         
			         // Example: the summed readings move from 9.8 to 11.8 across 200 ms, giving 2
			         // / 200 * 10000 = 100. The division is float, and the gate above keeps
			         // diffTime above 100, so it is never zero here.
			         float speed = Math.abs(x+y+z - last_x - last_y - last_z) / diffTime * 10000;
			         
			          last_x = x;
			          last_y = y;
			          last_z = z;
			       }
			    }
	}
	
	 @Override
	 protected void onPause() {
		  // The null check together with clearing the field makes a repeated onPause skip
		  // unregistering.
		  if (sensorMgr != null) {
			  sensorMgr.unregisterListener(this);
		      sensorMgr = null;
		  }
		  super.onPause();
     }	
}
