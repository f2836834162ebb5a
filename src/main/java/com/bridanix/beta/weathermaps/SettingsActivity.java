package com.bridanix.beta.weathermaps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.bridanix.beta.weathermaps.util.Utilities;

import java.util.Locale;

/**
 * Unit and date-format settings; summaries always reflect the current value.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);  
		
		String unit_temperature, unit_windspeed;
		SharedPreferences preferences;
		ListPreference prefTemperature = (ListPreference) findPreference("settings_temperature");
		ListPreference prefWindSpeed = (ListPreference) findPreference("settings_windspeed");
		ListPreference prefDateFormat = (ListPreference) findPreference("settings_dateformat");
		
		// Only the en-US locale defaults to Fahrenheit and mph; every other locale gets Celsius
		// and km/h.
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("en") && Locale.getDefault().getCountry().equalsIgnoreCase("US")) {
			if (prefTemperature != null) prefTemperature.setDefaultValue("F");
			unit_temperature = "F";
			if (prefWindSpeed != null) prefWindSpeed.setDefaultValue("MPH");				
			unit_windspeed = "MPH";
		}
		else {
			if (prefTemperature != null) prefTemperature.setDefaultValue("C");
			unit_temperature = "C";
			if (prefWindSpeed != null) prefWindSpeed.setDefaultValue("KMH");				
			unit_windspeed = "KMH";
		}
		
		prefDateFormat.setDefaultValue("EEE d");
		// Each entry formats today's date with its pattern, so the list previews what the user
		// will see.
		prefDateFormat.setEntries(new CharSequence[]{
				Utilities.dateToMenu(Utilities.today(), "EEE d"),
				Utilities.dateToMenu(Utilities.today(), "d EEE"),
				Utilities.dateToMenu(Utilities.today(), "d/MM"),
				Utilities.dateToMenu(Utilities.today(), "MM/d")
		});

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());			
		// A stored unit always wins; the locale unit is only the fallback. Any stored value other
		// than "F" is shown as Celsius.
		if (preferences.getString("settings_temperature", unit_temperature).equals("F")) {
			prefTemperature.setValue("F");
			prefTemperature.setSummary("\u00b0F");
		}
		else {
			prefTemperature.setValue("C");
			prefTemperature.setSummary("\u00b0C");				
		}
		if (preferences.getString("settings_windspeed", unit_windspeed).equals("MPH")) {
			prefWindSpeed.setValue("MPH");
			prefWindSpeed.setSummary("mph");
		}
		else {
			prefWindSpeed.setValue("KMH");
			prefWindSpeed.setSummary("Km/h");	
		}
		if (preferences.getString("settings_dateformat", "EEE d").equals("MM/d")) {
			prefDateFormat.setValue("MM/d");
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), "MM/d"));
		}
		else if (preferences.getString("settings_dateformat", "EEE d").equals("d/MM")) {
			prefDateFormat.setValue("d/MM");
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), "d/MM"));
		}
		else if (preferences.getString("settings_dateformat", "EEE d").equals("d EEE")) {
			prefDateFormat.setValue("d EEE");
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), "d EEE"));
		}
		else {
			prefDateFormat.setValue("EEE d");
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), "EEE d"));
		}
    }	
	
    @Override
    protected void onResume() {
        super.onResume();
        // Setup a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // Paired with registration in onResume, so no change callbacks arrive while paused.
        super.onPause();
        // Unregister the key change listener
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference pref = findPreference(key);

        if (pref instanceof ListPreference) {
            ListPreference etp = (ListPreference) pref;
            // Shows the chosen entry's label, replacing the summary set in onCreate.
            etp.setSummary(etp.getEntry());
        }
    }	
}
