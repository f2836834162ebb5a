package com.bridanix.beta.weathermaps.actionbar;

import com.google.android.maps.MapActivity;

/**
 * Base of the activities that show an action bar. From Honeycomb on the platform's own action bar
 * serves, so this is the Maps activity and nothing more.
 */
public abstract class ActionBarActivity extends MapActivity {
}
