/*
 * Shows the settings screen for temperature unit, wind speed unit and date format. onCreate loads
 * the preference layout, picks unit defaults from the device locale, fills the date format choices
 * with today's date rendered in each format, and sets each list's current value and summary from
 * the stored preferences. While the screen is in front, a change listener keeps each changed
 * list's summary equal to its selected entry.
 */
package com.bridanix.beta.weathermaps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.bridanix.beta.weathermaps.util.Constants;
import com.bridanix.beta.weathermaps.util.Utilities;

import java.util.Locale;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, which look up preferences in the
        // hierarchy this inflates.
        addPreferencesFromResource(R.xml.preferences);  
		
		String unit_temperature, unit_windspeed;
		SharedPreferences preferences;
		ListPreference prefTemperature = (ListPreference) findPreference("settings_temperature");
		ListPreference prefWindSpeed = (ListPreference) findPreference("settings_windspeed");
		ListPreference prefDateFormat = (ListPreference) findPreference("settings_dateformat");
		
		// Only a US English locale gets Fahrenheit and mph; every other locale gets Celsius and
		// km/h. The chosen codes also serve as fallbacks when reading stored values below.
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("en") && Locale.getDefault().getCountry().equalsIgnoreCase("US")) {
			if (prefTemperature != null) prefTemperature.setDefaultValue(Constants.SETTING_TEMPERATURE_F_CODE);
			unit_temperature = Constants.SETTING_TEMPERATURE_F_CODE;
			if (prefWindSpeed != null) prefWindSpeed.setDefaultValue(Constants.SETTING_WINDSPEED_MPH_CODE);				
			unit_windspeed = Constants.SETTING_WINDSPEED_MPH_CODE;
		}
		else {
			if (prefTemperature != null) prefTemperature.setDefaultValue(Constants.SETTING_TEMPERATURE_C_CODE);
			unit_temperature = Constants.SETTING_TEMPERATURE_C_CODE;
			if (prefWindSpeed != null) prefWindSpeed.setDefaultValue(Constants.SETTING_WINDSPEED_KMH_CODE);				
			unit_windspeed = Constants.SETTING_WINDSPEED_KMH_CODE;
		}
		
		prefDateFormat.setDefaultValue(Constants.SETTING_DATEFORMAT_EEED_CODE);
		// Each choice is labelled with today's date in one format, in the order EEED, DEEE, DDMM,
		// MMDD, so the user sees an example rather than a pattern.
		prefDateFormat.setEntries(new CharSequence[]{
				Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_EEED_CODE),
				Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_DEEE_CODE),
				Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_DDMM_CODE),
				Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_MMDD_CODE)
		});

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());			
		// With nothing stored, the locale default decides; any stored value other than the
		// Fahrenheit code shows as Celsius.
		if (preferences.getString("settings_temperature", unit_temperature).equals(Constants.SETTING_TEMPERATURE_F_CODE)) {
			prefTemperature.setValue(Constants.SETTING_TEMPERATURE_F_CODE);
			prefTemperature.setSummary(Constants.SETTING_TEMPERATURE_F_DESC);
		}
		else {
			prefTemperature.setValue(Constants.SETTING_TEMPERATURE_C_CODE);
			prefTemperature.setSummary(Constants.SETTING_TEMPERATURE_C_DESC);				
		}
		if (preferences.getString("settings_windspeed", unit_windspeed).equals(Constants.SETTING_WINDSPEED_MPH_CODE)) {
			prefWindSpeed.setValue(Constants.SETTING_WINDSPEED_MPH_CODE);
			prefWindSpeed.setSummary(Constants.SETTING_WINDSPEED_MPH_DESC);
		}
		else {
			prefWindSpeed.setValue(Constants.SETTING_WINDSPEED_KMH_CODE);
			prefWindSpeed.setSummary(Constants.SETTING_WINDSPEED_KMH_DESC);	
		}
		// MMDD, DDMM and DEEE are tested in turn, so a missing or unrecognised stored value ends
		// in the EEED branch.
		if (preferences.getString("settings_dateformat", Constants.SETTING_DATEFORMAT_EEED_CODE).equals(Constants.SETTING_DATEFORMAT_MMDD_CODE)) {
			prefDateFormat.setValue(Constants.SETTING_DATEFORMAT_MMDD_CODE);
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_MMDD_CODE));
		}
		else if (preferences.getString("settings_dateformat", Constants.SETTING_DATEFORMAT_EEED_CODE).equals(Constants.SETTING_DATEFORMAT_DDMM_CODE)) {
			prefDateFormat.setValue(Constants.SETTING_DATEFORMAT_DDMM_CODE);
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_DDMM_CODE));
		}
		else if (preferences.getString("settings_dateformat", Constants.SETTING_DATEFORMAT_EEED_CODE).equals(Constants.SETTING_DATEFORMAT_DEEE_CODE)) {
			prefDateFormat.setValue(Constants.SETTING_DATEFORMAT_DEEE_CODE);
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_DEEE_CODE));
		}
		else {
			prefDateFormat.setValue(Constants.SETTING_DATEFORMAT_EEED_CODE);
			prefDateFormat.setSummary(Utilities.dateToMenu(Utilities.today(), Constants.SETTING_DATEFORMAT_EEED_CODE));
		}
    }	
	
    /**
     * Registering here and unregistering in onPause keeps summaries updated only while the screen
     * is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Setup a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister the key change listener
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A key with no preference on this screen gives null, which fails the instanceof check, so
        // it is ignored.
        Preference pref = findPreference(key);

        if (pref instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) pref;
            // getEntry is the label of the selected value, so the date format summary becomes
            // today's date in the chosen format.
            listPreference.setSummary(listPreference.getEntry());
        }
    }	
}
