/*
 * Shows weather for the cities in view on a map. Each refresh runs a RefreshViewTask, which picks
 * the visible cities from the local database and drops those whose icons would overlap. It
 * downloads stale cities from the weather web service and stores them, and reads the rest back
 * from the database. Its result replaces weatherMapsData, the one list every display path reads.
 * The selected map mode then derives its own list from it, which the matching add...Overlay method
 * draws, while setListviewCities rebuilds the city strip. Menu, dialog and button handlers save
 * the new mode, date, theme or favourite state and redraw.
 */
package com.bridanix.beta.weathermaps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bridanix.beta.weathermaps.actionbar.ActionBarActivity;
import com.bridanix.beta.weathermaps.database.BeanCity;
import com.bridanix.beta.weathermaps.database.BeanWeatherMapsData;
import com.bridanix.beta.weathermaps.database.BeanWebserviceWeather;
import com.bridanix.beta.weathermaps.database.DatabaseManager;
import com.bridanix.beta.weathermaps.database.ReaderWebserviceWeather;
import com.bridanix.beta.weathermaps.maps.DataNaItemizedOverlay;
import com.bridanix.beta.weathermaps.maps.HumidityData;
import com.bridanix.beta.weathermaps.maps.HumidityItemizedOverlay;
import com.bridanix.beta.weathermaps.maps.MyLatLonData;
import com.bridanix.beta.weathermaps.maps.MyLatLonItemizedOverlay;
import com.bridanix.beta.weathermaps.maps.ReactiveMapView;
import com.bridanix.beta.weathermaps.maps.SatelliteData;
import com.bridanix.beta.weathermaps.maps.SatelliteItemizedOverlay;
import com.bridanix.beta.weathermaps.maps.TempData;
import com.bridanix.beta.weathermaps.maps.TempItemizedOverlay;
import com.bridanix.beta.weathermaps.maps.WeatherData;
import com.bridanix.beta.weathermaps.maps.WeatherItem;
import com.bridanix.beta.weathermaps.maps.WeatherItemizedOverlay;
import com.bridanix.beta.weathermaps.maps.WindData;
import com.bridanix.beta.weathermaps.maps.WindItemizedOverlay;
import com.bridanix.beta.weathermaps.util.Constants;
import com.bridanix.beta.weathermaps.util.UserInterface;
import com.bridanix.beta.weathermaps.util.Utilities;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Only one RefreshViewTask runs at a time. Its background step reads mapView, dbManager and
 * weatherMapsData, while the derived lists and overlays are rebuilt on the UI thread in
 * onPostExecute or in a menu handler.
 */
public class WeatherMapsBetaActivity extends ActionBarActivity {
	
	/**
	 * Set once by setAndroidVersion from the API level. isOverDonut is true from level 4 and
	 * guards the content descriptions. isOverGingerbread is true from level 11 and picks the menu
	 * built in code over the XML options menu.
	 */
	public boolean isOverDonut;
	public boolean isOverGingerbread;
	
	/**
	 * Supplies the device fix; it is enabled in onResume and disabled in onStop. updateMyPosition
	 * sets mMyLocationPoint from it. On each refresh setDataMyPersonalData replaces it with the
	 * stored city that has my-position priority, or with null when no such city is in view.
	 */
	public MyLocationOverlay mMyLocationOverlay;
	public GeoPoint mMyLocationPoint;
	private ImageButton buttonMyPosition; 
	private ImageButton buttonZoomIn;
	private ImageButton buttonZoomOut;
	
	private ProgressBar mProgress;
	/**
	 * Latest background refresh. refreshView cancels it if it has not finished before starting a
	 * new one, so a run that is superseded while still going never reaches onPostExecute.
	 */
	public RefreshViewTask mRefreshViewTask;

	private ReactiveMapView mapView;
	/**
	 * The live overlay list of mapView. Each add...Overlay method fetches it again, clears it when
	 * drawing a whole mode and appends in draw order, so later entries are drawn over earlier
	 * ones.
	 */
	public List<Overlay> mapOverlays;
	/**
	 * Indexed by condition code, so addWeatherOverlay puts each city in the slot equal to its code
	 * at the selected date; slot 0 is never filled.
	 */
	public WeatherItemizedOverlay[] overlayWeather;
	public TempItemizedOverlay overlayTempHigh;
	public TempItemizedOverlay overlayTempLow;
	public TempItemizedOverlay overlayTempMaxMin;
	public HumidityItemizedOverlay overlayHumidity;
	public SatelliteItemizedOverlay overlaySatellite;
	/**
	 * Slots 0 to 7 hold low-speed arrows and slots 8 to 15 high-speed arrows, each group in the
	 * order N, NE, E, SE, S, SW, W, NW. WindData.getCodDirection picks the slot.
	 */
	public WindItemizedOverlay[] overlayWind;
	public MyLatLonItemizedOverlay overlayMyPosition;
	public MyLatLonItemizedOverlay overlayMyFavourites;
	public DataNaItemizedOverlay overlayDataNA;
	
	/**
	 * Opened in onCreate, and recreated from scratch on the first run. It is used both by UI
	 * handlers and by the background refresh.
	 */
	public DatabaseManager dbManager;
	/**
	 * Cities with weather for the current view. onPostExecute replaces it with the task result. A
	 * refresh without a download works on a shallow clone of it, so priority changes that
	 * updateOnMapCityFavourite... make on its beans carry into the next redraw.
	 */
	private ArrayList<BeanWeatherMapsData> weatherMapsData = new ArrayList<BeanWeatherMapsData>();
	/**
	 * Created anew for each download and sized to the number of Woeids requested. normalizeData
	 * pairs the beans it returns with cities by index.
	 */
	public ReaderWebserviceWeather readerWebserviceWeather;

	/**
	 * Derived lists. Each is cleared and refilled by its setData... method from weatherMapsData
	 * and read by the matching add...Overlay method. setDataMyPersonalData refills
	 * myFavouritesData and notAvailableData before every mode is drawn.
	 */
	private ArrayList<MyLatLonData> myFavouritesData = new ArrayList<MyLatLonData>();
	private ArrayList<MyLatLonData> notAvailableData = new ArrayList<MyLatLonData>();
	private ArrayList<WeatherData> weatherData = new ArrayList<WeatherData>();
	private ArrayList<SatelliteData> satelliteData = new ArrayList<SatelliteData>();
	private ArrayList<TempData> tempData = new ArrayList<TempData>();
	private ArrayList<HumidityData> humidityData = new ArrayList<HumidityData>();
	private ArrayList<WindData> windData = new ArrayList<WindData>();
	
	/**
	 * Date dialog for the XML menu. ItemSelected holds the chosen MENU_DATE_... id and
	 * TimeCodeSelected its time code. The time code is the index into every six-slot data array
	 * (now, today, tomorrow to tomorrow4) and into ui.menuDateLabels.
	 */
	private AlertDialog.Builder dialogDate;
	private int preference_MenuDate_ItemSelected;
	private int preference_MenuDate_TimeCodeSelected;
	private String preference_MenuDate_LabelSelected;
	
	/**
	 * Map dialog for the XML menu. preference_MenuMap_ItemSelected holds one MENU_MAP_... id;
	 * onPostExecute uses it to choose which mode to rebuild, and it is saved under
	 * APPVAR_MENU_MAPITEM_SELECTED.
	 */
	private AlertDialog.Builder dialogMap;
    private int preference_MenuMap_ItemSelected;
    
    /**
     * Search dialog, rebuilt on each opening by clickMenuSearch along with the favourites list
     * inside it.
     */
    private Dialog dialogSearch;
    private EditText editTextSearch;
    private ImageButton buttonSearch;
    private LinearLayout listviewFavourite;
    
    /**
     * Theme dialog, built once in onCreate. clickMenuTheme only updates its radio buttons before
     * showing it.
     */
    private Dialog dialogTheme;
    private LinearLayout listviewThemes;
    
    /**
     * City strip in the main layout, refilled after every refresh.
     */
    private LinearLayout listviewCities;
    
    /**
     * Column index into ui.codIconWeather and the position in ui.codThemeLabels. The theme dialog
     * changes it and saves it under APPVAR_USER_INTERFACE_THEME.
     */
    private int preference_UserInterface_ThemeSelected;
    
	/**
	 * getSettings loads these from the default preference file in onCreate and again in every
	 * onResume, so changes made in SettingsActivity apply when the user returns.
	 */
	public String setting_MeasureUnits_Temperature;
	public String setting_MeasureUnits_WindSpeed;
	public String setting_MeasureUnits_DateFormat;
	public boolean setting_MyPlaces_SuggestedCities;
	public boolean setting_MyPlaces_FavouriteCities;
	public boolean setting_MyPlaces_MyPosition;
	
	/**
	 * ui is created only after getSettings because it takes the date format. tracker sends the
	 * page views built by trackClickMenu.
	 */
	private UserInterface ui;
	private GoogleAnalyticsTracker tracker;
    
    
	// The method onCreate() is called by the Android system when the Activity is starting
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// First at all, we call the super method because the Activity is instantiated by the Android system,
    	// and so is called its method onCreate() 
    	super.onCreate(savedInstanceState);
    	
    	// Start session on Google Analytics
        this.tracker = GoogleAnalyticsTracker.getInstance();
        // The session must be started before trackClickMenu is first called at the end of
        // onCreate.
        this.tracker.startNewSession(Constants.ANALYTICS_TRACKER_CODE, Constants.ANALYTICS_DISPATCH_INTERVAL, this);
    	
    	// Then we set the view receiving the resource id corresponding to main.xml, which is inside the folder res/layout
    	// (to see the final rendering on screen, see its file res/layout/main.xml)
    	setContentView(R.layout.main);
    	
    	// We need to know the version of Android, so we can show "Contextual menu" 
    	// or "Action Bar" according with the user device
    	this.setAndroidVersion();
    	
        // Load settings
        this.getSettings();
        
        // Instantiate class UserInterface to show data in an "user" friendly way
        this.ui = new UserInterface(this, this.setting_MeasureUnits_DateFormat);
        
        // Load preferences from writable values
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	// Restores the last map mode, date, time code and theme. With nothing saved yet, the
    	// defaults are MENU_MAP_WEATHER, MENU_DATE_NOW, TIME_COD_NOW and DEFAULT_THEME.
    	this.preference_MenuMap_ItemSelected = settings.getInt(Constants.APPVAR_MENU_MAPITEM_SELECTED, Constants.MENU_MAP_WEATHER);
    	this.preference_MenuDate_ItemSelected = settings.getInt(Constants.APPVAR_MENU_DATEITEM_SELECTED, Constants.MENU_DATE_NOW);
        this.preference_MenuDate_TimeCodeSelected = settings.getInt(Constants.APPVAR_MENU_TIMECODE_SELECTED, Constants.TIME_COD_NOW);
    	this.preference_UserInterface_ThemeSelected = settings.getInt(Constants.APPVAR_USER_INTERFACE_THEME, Constants.DEFAULT_THEME);
    	
    	// Check in preferences if database must be (re)initialized
    	boolean needsToInit = settings.getBoolean(Constants.APPVAR_INITIALIZE_DATABASE, true);
    	// APPVAR_INITIALIZE_DATABASE defaults to true, so the first start recreates the database,
    	// deleting earlier data. The flag is then cleared so later starts open the existing
    	// database.
    	if (needsToInit) {
    		// Create the database again, deleting previous data
    		this.dbManager = new DatabaseManager(this, true);
    		// After database is created, we save preferences to avoid this
    		// next time user will start the application
    		Editor editor = settings.edit();
    		editor.putBoolean(Constants.APPVAR_INITIALIZE_DATABASE, false);
    		// commit() writes synchronously, so the flag is stored before the map starts loading.
    		editor.commit();
    		
    	} else {
    		// Open database without re-creation
    		this.dbManager = new DatabaseManager(this, false);
    	}
    	
        /***************************************************************************************************
         * Map
         ***************************************************************************************************/
    	
    	this.dialogMap = new AlertDialog.Builder(this);
    	// Only the titles are set here. onOptionsItemSelected fills in the choices each time a
    	// dialog opens, because the items offered depend on the current mode and date.
    	this.dialogMap.setTitle(this.getString(R.string.menu_map));
    	
    	this.dialogDate = new AlertDialog.Builder(this);
    	this.dialogDate.setTitle(this.getString(R.string.menu_date));
    	
    	// Must run after the UserInterface instance and the theme preference exist. It reads
    	// ui.codThemeLabels, ui.codIconWeather and preference_UserInterface_ThemeSelected.
    	this.initDialogTheme();
    	
    	this.mProgress = (ProgressBar) findViewById(R.id.progressBar);
    	// Hidden until RefreshViewTask.onPreExecute shows it.
    	this.mProgress.setVisibility(View.GONE);
    	
    	this.mapView = (ReactiveMapView) findViewById(R.id.mapview);
    	this.overlayWeather = new WeatherItemizedOverlay[8]; // Weather icons use indexes from 1 to 7
    	this.overlayWind = new WindItemizedOverlay[16]; // There are 16 icon for different wind's situation
    	
    	// Overlay tracking my position (location updates are enabled in onResume)
    	this.mMyLocationOverlay = new MyLocationOverlay(this, this.mapView);
		// Stays null until updateMyPosition reads a fix or setDataMyPersonalData finds a stored
		// my-position city.
		this.mMyLocationPoint = null;
		
		
		// Listener for My position 
     	this.buttonMyPosition = (ImageButton) findViewById(R.id.buttonMyPosition);
    	this.buttonMyPosition.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Moves the map to the fix only when updateMyPosition found one; otherwise that
    			// method has already shown a not-found toast. The click is tracked either way.
    			if (updateMyPosition()) {
    				WeatherMapsBetaActivity.this.mapView.resetZoomCenter(WeatherMapsBetaActivity.this.mMyLocationPoint);
    			}
    			trackClickMenu("myposition", null, null);
    		}
    	});
    	// Hidden unless the my-position setting is on; onResume applies the setting again.
    	this.buttonMyPosition.setVisibility(setting_MyPlaces_MyPosition ? View.VISIBLE : View.GONE);
			
        this.buttonZoomIn = (ImageButton) findViewById(R.id.buttonZoomIn);
        this.buttonZoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Zoom in stops at Constants.ABSOLUTE_MAX_ZOOM. Overlays are cleared first so
            	// icons placed for the old scale are not drawn during the zoom. The fresh refresh
            	// runs only when the animation ends, so the visible-city query uses the new span.
            	if (WeatherMapsBetaActivity.this.mapView.getZoomLevel() < Constants.ABSOLUTE_MAX_ZOOM) {
            		WeatherMapsBetaActivity.this.mapView.getOverlays().clear();
            		WeatherMapsBetaActivity.this.mapView.getController().zoomIn();
            		WeatherMapsBetaActivity.this.mapView.getController().animateTo(WeatherMapsBetaActivity.this.mapView.getMapCenter(),
            				new Runnable() { public void run() { WeatherMapsBetaActivity.this.refreshView(true); } });
            	}
            }
        });
		         
        this.buttonZoomOut = (ImageButton) findViewById(R.id.buttonZoomOut);
        this.buttonZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Mirrors zoom in, bounded below by Constants.ABSOLUTE_MIN_ZOOM.
            	if (WeatherMapsBetaActivity.this.mapView.getZoomLevel() > Constants.ABSOLUTE_MIN_ZOOM) {
            		WeatherMapsBetaActivity.this.mapView.getOverlays().clear();
            		WeatherMapsBetaActivity.this.mapView.getController().zoomOut();
            		WeatherMapsBetaActivity.this.mapView.getController().animateTo(WeatherMapsBetaActivity.this.mapView.getMapCenter(),
            				new Runnable() { public void run() { WeatherMapsBetaActivity.this.refreshView(true); } });
            	}
            }
        });
        
        // Load fresh data once the map is centered
        this.mapView.getController().animateTo(this.mapView.getMapCenter(), new Runnable() { public void run() { WeatherMapsBetaActivity.this.refreshView(true); } });

        // Records the start page as "/home", after the first refresh has been queued to run once
        // the map is centred.
        this.trackClickMenu("home", null, null);
        
    }
    
    /**
     * Build.VERSION.SDK holds the API level as a string. It is read here rather than SDK_INT,
     * which only exists from level 4.
     */
    private void setAndroidVersion() {
    	
        // Find out the android version, since not all commands are available for all versions
        this.isOverGingerbread = false;
        this.isOverDonut = false;
        // For example, level 8 gives isOverDonut true and isOverGingerbread false, while level 14
        // sets both.
        if (Integer.parseInt(Build.VERSION.SDK) >= 4) { this.isOverDonut = true; }
        if (Integer.parseInt(Build.VERSION.SDK) >= 11) { this.isOverGingerbread = true; }
    	
    }
    
    
    /**
     * Reads the user settings into the setting_... fields; onCreate and onResume call it.
     */
    private void getSettings() {
    	
    	// With readAgain false, the defaults from R.xml.preferences are written only if they were
    	// never applied before, so choices the user has made are kept.
    	PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	
    	// Default units for Temperature and WindSpeed depend on the user locale
    	if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")
    			&& Locale.getDefault().getCountry().equalsIgnoreCase("US")) {
    		// With an en-US locale, a temperature or wind-speed setting that is missing falls back
    		// to Fahrenheit and mph. Any other locale falls back to Celsius and km/h. A stored
    		// value always wins over the locale.
    		this.setting_MeasureUnits_Temperature = prefs.getString("settings_temperature", Constants.SETTING_TEMPERATURE_F_CODE);
    		this.setting_MeasureUnits_WindSpeed = prefs.getString("settings_windspeed", Constants.SETTING_WINDSPEED_MPH_CODE);
    	} else {
    		this.setting_MeasureUnits_Temperature = prefs.getString("settings_temperature", Constants.SETTING_TEMPERATURE_C_CODE);
    		this.setting_MeasureUnits_WindSpeed = prefs.getString("settings_windspeed", Constants.SETTING_WINDSPEED_KMH_CODE);
    	}
    	// The date-format code is passed on to UserInterface. Suggested and favourite cities
    	// default to shown, and my position to hidden.
    	this.setting_MeasureUnits_DateFormat = prefs.getString("settings_dateformat", Constants.SETTING_DATEFORMAT_EEED_CODE);
    	this.setting_MyPlaces_SuggestedCities = prefs.getBoolean("settings_suggestedcities", true);
    	this.setting_MyPlaces_FavouriteCities = prefs.getBoolean("settings_favouritecities", true);
    	this.setting_MyPlaces_MyPosition = prefs.getBoolean("settings_myposition", false);

    }
    
    
    /**
     * Fills the theme dialog with one row per theme. Each row has the theme label, six sample
     * icons from rows 1 to 6 of ui.codIconWeather in that theme's column, and a radio button
     * checked for the saved theme.
     */
    private void initDialogTheme() {

    	LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    ArrayList<View> lv = new ArrayList<View>();
	    
	    View viewTheme;
	    TextView text;
	    ImageView image;
	    RadioButton radiobutton;
	    
    	// The dialog is created once here and reused; clickMenuTheme only resets the check marks.
    	this.dialogTheme = new Dialog(this);
    	this.dialogTheme.setContentView(R.layout.theme_list);
    	this.dialogTheme.setTitle(R.string.menu_theme);
    	
	    // Build list view containing all themes available on this device
	    this.listviewThemes = (LinearLayout) this.dialogTheme.findViewById(R.id.listviewThemes);
	    
	    if (this.listviewThemes != null) {
	      
	    	// One row per entry of ui.codThemeLabels. The row index i is also the theme index that
	    	// gets saved when the row is tapped.
	    	for (int i = 0; i < ui.codThemeLabels.length; i++) {
	        
	    		viewTheme = li.inflate(R.layout.theme_details, null);
	    		
	    		text = (TextView) viewTheme.findViewById(R.id.theme_detail_name);
	    		text.setText(ui.codThemeLabels[i]);
	    		
	    		image = (ImageView) viewTheme.findViewById(R.id.theme_detail_icon_sunny);
	    		image.setImageResource(ui.codIconWeather[1][i]);
	
	    		image = (ImageView) viewTheme.findViewById(R.id.theme_detail_icon_fog);
	    		image.setImageResource(ui.codIconWeather[2][i]);
	    		
	    		image = (ImageView) viewTheme.findViewById(R.id.theme_detail_icon_cloudy);
	    		image.setImageResource(ui.codIconWeather[3][i]);
	    		
	    		image = (ImageView) viewTheme.findViewById(R.id.theme_detail_icon_rain);
	    		image.setImageResource(ui.codIconWeather[4][i]);
	    		
	    		image = (ImageView) viewTheme.findViewById(R.id.theme_detail_icon_storm);
	    		image.setImageResource(ui.codIconWeather[5][i]);
	    		
	    		image = (ImageView) viewTheme.findViewById(R.id.theme_detail_icon_snow);
	    		image.setImageResource(ui.codIconWeather[6][i]);
	    		
	    		radiobutton = (RadioButton) viewTheme.findViewById(R.id.theme_detail_check);
	    		radiobutton.setChecked(i == this.preference_UserInterface_ThemeSelected);
	    		
	    		// A copy of i that the click listener can capture.
	    		final int j = i;
	        	viewTheme.setOnClickListener(new View.OnClickListener() {
		        	public void onClick(View v) {

		        		// Select theme choosen by user
		        		WeatherMapsBetaActivity.this.preference_UserInterface_ThemeSelected = j;
		        		
		        		// Save this change
		            	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
		            	// The theme is saved to the private preference file at once, so it
		            	// survives a restart. The refresh that follows reuses the stored data and
		            	// only redraws with the new icons.
		            	SharedPreferences.Editor editor = settings.edit();
		            	editor.putInt(Constants.APPVAR_USER_INTERFACE_THEME, WeatherMapsBetaActivity.this.preference_UserInterface_ThemeSelected);
		            	editor.commit();
		            	
		            	// Refresh application
		            	WeatherMapsBetaActivity.this.refreshView(false);
		            	
		            	// Close dialog box
		        		WeatherMapsBetaActivity.this.dialogTheme.dismiss();
		        		// The tracked sub-page is the label of the chosen theme.
		        		WeatherMapsBetaActivity.this.trackClickMenu("theme", WeatherMapsBetaActivity.this.ui.codThemeLabels[WeatherMapsBetaActivity.this.preference_UserInterface_ThemeSelected].toString(), null);
		            
		        	}
		        });
					    	
	    		// Add selected row to lv array 
	    		lv.add(viewTheme);
	    		
	    	} // for
	      
	    } // if
	    
	    // In case in which listviewThemes already build, then we need to clear content
	    this.listviewThemes.removeAllViews();
	    
	    // Copy data from lv array to listviewThemes
	    for (int i = 0; i < lv.size(); i++) {
	    	// Rows are added in theme order, which keeps child index equal to theme index, as
	    	// clickMenuTheme expects.
	    	this.listviewThemes.addView(lv.get(i));
	    } // for
	    
    } // initDialogTheme()
    
    
	/**
	 * Loads the weather for the visible area off the UI thread and redraws on it. The single
	 * boolean[] argument carries one flag: true fetches cities and weather again, false reuses a
	 * copy of the current weatherMapsData.
	 */
	public class RefreshViewTask extends AsyncTask<boolean[], Void, ArrayList<BeanWeatherMapsData>> {
		
		protected void onPreExecute() {
		    
			// Shown until onPostExecute hides it. A cancelled run never reaches onPostExecute, so
			// the run that replaced it hides the bar when it finishes.
			WeatherMapsBetaActivity.this.mProgress.setVisibility(View.VISIBLE);
			
		}
		
		/**
		 * Cancellation is checked between the slow steps. A cancelled run clears its lists and
		 * returns null, and AsyncTask then skips onPostExecute.
		 */
		protected ArrayList<BeanWeatherMapsData> doInBackground(boolean[]... getFreshData) {
			
			ArrayList<BeanWeatherMapsData> weatherMapsDataTemp = new ArrayList<BeanWeatherMapsData>();
									
			// getFreshData[0] is the array that refreshView passed to execute, and its first
			// element is the flag.
			if (getFreshData[0][0]) {
				
				ArrayList<String> listWoeidFromWebservice = new ArrayList<String>();
				ArrayList<BeanCity> listCitiesFromWebservice = new ArrayList<BeanCity>();

				ArrayList<String> listCityIdFromDatabase = new ArrayList<String>();
				// The map edges are computed from the centre and the spans in E6 units. The
				// database query is capped at mapView.getMaxNumVisibleCities() cities.
				ArrayList<BeanCity> listVisibleCities = new ArrayList<BeanCity>();
				
				// 1) Get from Database the cities visible on the Map
				listVisibleCities = WeatherMapsBetaActivity.this.dbManager.
					getVisibleCities(Utilities.getMapEdges(WeatherMapsBetaActivity.this.mapView.getMapCenter().getLatitudeE6(),
							WeatherMapsBetaActivity.this.mapView.getLatitudeSpan(),
							WeatherMapsBetaActivity.this.mapView.getMapCenter().getLongitudeE6(),
							WeatherMapsBetaActivity.this.mapView.getLongitudeSpan()),
							WeatherMapsBetaActivity.this.mapView.getMaxNumVisibleCities());
				
				// 2) Skip cities whose icons would overlap
				listVisibleCities = cleanListFromSuperimposedCities(listVisibleCities);
				
				// 3) Compare dates and get information about Woeids that
				// must be downloaded and which information is fresh
				for (int i = 0; i < listVisibleCities.size(); i++) {
					// Stale cities are downloaded by Woeid and kept in the same order in
					// listCitiesFromWebservice; normalizeData relies on that order to pair results
					// with cities. Fresh cities are read back from the database by id.
					if (Utilities.isDataOld(listVisibleCities.get(i).getLatestUpdate())) {
						listWoeidFromWebservice.add(String.valueOf(listVisibleCities.get(i).getWoeid()));
						listCitiesFromWebservice.add(listVisibleCities.get(i));
					} else {
						listCityIdFromDatabase.add(String.valueOf(listVisibleCities.get(i).getId()));
					}
				}
				
				// Checked before the network call, so a run that has been superseded does not
				// download anything.
				if (isCancelled()) { 
					
					weatherMapsDataTemp.clear();
					listVisibleCities.clear();
					listWoeidFromWebservice.clear();
					listCitiesFromWebservice.clear();
					listCityIdFromDatabase.clear();
					
					return null; 
					
				} else {
					
					// 4) Catch information for weather from the web service
					WeatherMapsBetaActivity.this.readerWebserviceWeather = new ReaderWebserviceWeather(listWoeidFromWebservice.size());
					// A new reader is built for every downloading refresh, sized to the number of
					// Woeids requested.
					WeatherMapsBetaActivity.this.readerWebserviceWeather.updateWebserviceWeather(listWoeidFromWebservice);
					
					// 5) Create an array for new information, which is formatted in a different way
					weatherMapsDataTemp = normalizeData
						(listCitiesFromWebservice, WeatherMapsBetaActivity.this.readerWebserviceWeather.getBean());
					
					// 6) Update in database all downloaded records
					for (int i = 0; i < weatherMapsDataTemp.size(); i++) {
						// Cities whose download failed or could not be parsed come back as
						// not-available beans. They are not written, so the database keeps
						// whatever it held for them.
						if (!weatherMapsDataTemp.get(i).isNaData()) {
							WeatherMapsBetaActivity.this.dbManager.updateWeatherOfCity
							(weatherMapsDataTemp.get(i).getCityId(),
								weatherMapsDataTemp.get(i).getNow_CodCondition(), weatherMapsDataTemp.get(i).getNow_DesCondition(), weatherMapsDataTemp.get(i).getNow_WindVelocity(), weatherMapsDataTemp.get(i).getNow_WindDirection(), weatherMapsDataTemp.get(i).getNow_Temp(), weatherMapsDataTemp.get(i).getNow_Humidity(), weatherMapsDataTemp.get(i).getNow_Pressure(), weatherMapsDataTemp.get(i).getSunrise(), weatherMapsDataTemp.get(i).getSunset(),
								weatherMapsDataTemp.get(i).getToday_CodCondition(), weatherMapsDataTemp.get(i).getToday_DesCondition(), weatherMapsDataTemp.get(i).getToday_TempMin(), weatherMapsDataTemp.get(i).getToday_TempMax(),
								weatherMapsDataTemp.get(i).getTomorrow_CodCondition(), weatherMapsDataTemp.get(i).getTomorrow_DesCondition(), weatherMapsDataTemp.get(i).getTomorrow_TempMin(), weatherMapsDataTemp.get(i).getTomorrow_TempMax(),
								weatherMapsDataTemp.get(i).getTomorrow2_CodCondition(), weatherMapsDataTemp.get(i).getTomorrow2_DesCondition(), weatherMapsDataTemp.get(i).getTomorrow2_TempMin(), weatherMapsDataTemp.get(i).getTomorrow2_TempMax(),
								weatherMapsDataTemp.get(i).getTomorrow3_CodCondition(), weatherMapsDataTemp.get(i).getTomorrow3_DesCondition(), weatherMapsDataTemp.get(i).getTomorrow3_TempMin(), weatherMapsDataTemp.get(i).getTomorrow3_TempMax(),
								weatherMapsDataTemp.get(i).getTomorrow4_CodCondition(), weatherMapsDataTemp.get(i).getTomorrow4_DesCondition(), weatherMapsDataTemp.get(i).getTomorrow4_TempMin(), weatherMapsDataTemp.get(i).getTomorrow4_TempMax()
							);
						}
					}
					
					// Checked again before the database read.
					if (isCancelled()) { 
						
						weatherMapsDataTemp.clear();
						listVisibleCities.clear();
						listWoeidFromWebservice.clear();
						listCitiesFromWebservice.clear();
						listCityIdFromDatabase.clear();
						
						return null;
						
					} else {
					
						// 7) Catch information for weather from Database
						weatherMapsDataTemp.addAll
							(WeatherMapsBetaActivity.this.dbManager.getWeatherOfCities(Utilities.arrayToString(listCityIdFromDatabase, ",")));
						
						// A cancel during the database read still throws away the whole result.
						if (isCancelled()) {
							
							weatherMapsDataTemp.clear();
							listVisibleCities.clear();
							listWoeidFromWebservice.clear();
							listCitiesFromWebservice.clear();
							listCityIdFromDatabase.clear();
							
							return null;
							
						}
						
					} // else of: if (isCancelled())
					
				} // else of: if (isCancelled())
				
			} else {
				
				// A shallow clone: the list is new but its beans are shared. onPostExecute can
				// therefore clear the old list without emptying this one.
				weatherMapsDataTemp = (ArrayList<BeanWeatherMapsData>) WeatherMapsBetaActivity.this.weatherMapsData.clone();
				
			} // else of: if (getFreshData[0][0])
			
			// Return data to to "onPostExecute" method
			return weatherMapsDataTemp;
			
		}
		
		
		/**
		 * Runs on the UI thread with the full list for the view: downloaded cities first, in
		 * request order, then the ones read from the database.
		 */
		protected void onPostExecute(ArrayList<BeanWeatherMapsData> result) {
			
			// Update weatherMapsData array in the thread of UI
			WeatherMapsBetaActivity.this.weatherMapsData.clear();
			// clear() empties the previous list object. The result is always a separate list, even
			// when it is a clone, so it keeps its content.
			WeatherMapsBetaActivity.this.weatherMapsData = result;
			
	        // Update ListView with details of each city
	        if (WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected == Constants.MENU_MAP_WEATHER) { 
	        	// In every mode setDataMyPersonalData runs first, because the overlay builders
	        	// read mMyLocationPoint, myFavouritesData and notAvailableData. The mode's
	        	// setData... must then run before its clickMenuMap..., which draws from that
	        	// derived list and saves the mode.
	        	WeatherMapsBetaActivity.this.setDataMyPersonalData();
	        	WeatherMapsBetaActivity.this.setDataWeather();
	        	WeatherMapsBetaActivity.this.setListviewCities();
	        	WeatherMapsBetaActivity.this.clickMenuMapWeather();
	        } else if (WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected == Constants.MENU_MAP_SATELLITE) {
	        	WeatherMapsBetaActivity.this.setDataMyPersonalData();
	        	WeatherMapsBetaActivity.this.setDataSatellite();
	        	WeatherMapsBetaActivity.this.setListviewCities();
	        	WeatherMapsBetaActivity.this.clickMenuMapSatellite();
	        } else if (WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected == Constants.MENU_MAP_TEMP) {
	        	WeatherMapsBetaActivity.this.setDataMyPersonalData();
	        	WeatherMapsBetaActivity.this.setDataTemperature();
	        	WeatherMapsBetaActivity.this.setListviewCities();
	        	WeatherMapsBetaActivity.this.clickMenuMapTemp();
	        } else if (WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected == Constants.MENU_MAP_HUMIDITY) {
	        	WeatherMapsBetaActivity.this.setDataMyPersonalData();
	        	WeatherMapsBetaActivity.this.setDataHumidity();
	        	WeatherMapsBetaActivity.this.setListviewCities();
	        	WeatherMapsBetaActivity.this.clickMenuMapHumidity();
	        } else if (WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected == Constants.MENU_MAP_WIND) {
	        	WeatherMapsBetaActivity.this.setDataMyPersonalData();
	        	WeatherMapsBetaActivity.this.setDataWind();
	        	WeatherMapsBetaActivity.this.setListviewCities();
	        	WeatherMapsBetaActivity.this.clickMenuMapWind();
	        }
			
			// A saved mode that matches none of the five branches leaves the map unchanged, but
			// the bar is still hidden.
			WeatherMapsBetaActivity.this.mProgress.setVisibility(View.GONE);
			
			
		} // onPostExecute
		

		/**
		 * Keeps cities greedily in input order. A city is kept only if its screen position differs
		 * from every city already kept by at least ui.iconsMaxDimension pixels on the x or the y
		 * axis. With 40-pixel icons and a kept city at (100, 100), a city at (130, 120) is dropped
		 * because 30 and 20 are both under 40, while one at (150, 110) is kept because 50 is not.
		 */
		private ArrayList<BeanCity> cleanListFromSuperimposedCities(ArrayList<BeanCity> cities) {
			
			ArrayList<BeanCity> cleanedList = new ArrayList<BeanCity>();
			
			// We look for superimposed cities, and keep just the first one to display it to the user
			boolean foundSuperimposedCity = false;
    		// Output points reused by every toPixels call.
    		Point pi = new Point();
			Point pj = new Point();
			for (int i = 0; i < cities.size(); i++) {
				GeoPoint gi = new GeoPoint((int)cities.get(i).getLatE6(), (int)cities.get(i).getLonE6());
				WeatherMapsBetaActivity.this.mapView.getProjection().toPixels(gi, pi);
				// Scanning stops at the first overlap. The flag is reset after each dropped city
				// so the next city starts clear.
				for (int j = 0; !foundSuperimposedCity && j < cleanedList.size(); j++) {
					GeoPoint gj = new GeoPoint((int)cleanedList.get(j).getLatE6(), (int)cleanedList.get(j).getLonE6());
					WeatherMapsBetaActivity.this.mapView.getProjection().toPixels(gj, pj);
					if (Math.abs(pi.x - pj.x) < WeatherMapsBetaActivity.this.ui.iconsMaxDimension
							&& Math.abs(pi.y - pj.y) < WeatherMapsBetaActivity.this.ui.iconsMaxDimension) {
						foundSuperimposedCity = true;
					}
				}
				if (!foundSuperimposedCity) {
					cleanedList.add(cities.get(i));
				} else {
					foundSuperimposedCity = false;
				}
			}
			
			return cleanedList;
			
		} // cleanListFromSuperimposedCities
		

		/**
		 * Turns the web service beans into BeanWeatherMapsData, pairing beanWebserviceWeather[i]
		 * with listCities.get(i), so both must be in the same order and listCities at least as
		 * long. A bean that is null, flagged not available, or fails to decode or parse yields a
		 * bean built from the city fields only.
		 */
		private ArrayList<BeanWeatherMapsData> normalizeData
			(ArrayList<BeanCity> listCities, BeanWebserviceWeather[] beanWebserviceWeather) {
        	
	        ArrayList<BeanWeatherMapsData> data = new ArrayList<BeanWeatherMapsData>();
	        
	        for (int i = 0; i < beanWebserviceWeather.length; i++) {
	        
	        	if (beanWebserviceWeather[i] != null && !beanWebserviceWeather[i].isDataNA()) {
	        		
	        		try {
	        			
	        			// These values must be decoded
	        			int now_CodCondition = Utilities.decodeCodCondition(beanWebserviceWeather[i].getCurrentCondition());
	        			// codConditionLabels is indexed by the decoded code. A code outside the
	        			// array throws, and the catch turns the city into not-available data.
	        			String now_DesCondition = WeatherMapsBetaActivity.this.ui.codConditionLabels[now_CodCondition];
	        			int now_WindVelocity = beanWebserviceWeather[i].getCurrentWindVelocity();
	        			// Below Constants.WIND_LOW_VAL_MPH, the reported direction is replaced by
	        			// Constants.WIND_DIR_VAR.
	        			String windDirection = now_WindVelocity < Constants.WIND_LOW_VAL_MPH ? Constants.WIND_DIR_VAR : beanWebserviceWeather[i].getCurrentWindDirection(); 
	        			
	        			// These values it's possible to use just like they are
	        			int now_Temp = beanWebserviceWeather[i].getCurrentTempF();
	        			int now_Humidity = beanWebserviceWeather[i].getCurrentHumidity();
	        			String now_Pressure = beanWebserviceWeather[i].getCurrentPressure();
	        			String sunRise = beanWebserviceWeather[i].getSunrise();
	        			String sunSet = beanWebserviceWeather[i].getSunset();
	        			
	        			// These values are stored in just a String, separated by pipes,
	        			// and so we must split it in order to get each single value
	        			String forecastConditions = beanWebserviceWeather[i].getForecastConditions();
	        			// Each forecast string lists five values, today first, each followed by
	        			// '|'. Each day takes the text before the first '|' and then drops it. For
	        			// example, minimums "50|48|45|44|40|" give 50 for today and leave
	        			// "48|45|44|40|" for tomorrow.
	        			String forecastMinTemps = beanWebserviceWeather[i].getForecastMinTemps();
	        			String forecastMaxTemps = beanWebserviceWeather[i].getForecastMaxTemps();
	        			
	        			// Start from the first value, corresponding to TODAY
	        			int today_CodCondition = Utilities.decodeCodCondition
	        				(Integer.parseInt(forecastConditions.substring(0, forecastConditions.indexOf("|"))));
	        			String today_DesCondition = WeatherMapsBetaActivity.this.ui.codConditionLabels[today_CodCondition];
	        			int today_TempMin = Integer.parseInt
	        				(forecastMinTemps.substring(0, forecastMinTemps.indexOf("|")));
	        			int today_TempMax = Integer.parseInt
	        				(forecastMaxTemps.substring(0, forecastMaxTemps.indexOf("|")));
	        			// Drops the value just read from all three strings, so the next day starts
	        			// at the front.
	        			forecastConditions = forecastConditions.substring(forecastConditions.indexOf("|") + 1);
	        			forecastMinTemps = forecastMinTemps.substring(forecastMinTemps.indexOf("|") + 1);
	        			forecastMaxTemps = forecastMaxTemps.substring(forecastMaxTemps.indexOf("|") + 1);

	        			int tomorrow_CodCondition = Utilities.decodeCodCondition
	        				(Integer.parseInt(forecastConditions.substring(0, forecastConditions.indexOf("|"))));
	        			String tomorrow_DesCondition = WeatherMapsBetaActivity.this.ui.codConditionLabels[tomorrow_CodCondition];
	        			int tomorrow_TempMin = Integer.parseInt
	        				(forecastMinTemps.substring(0, forecastMinTemps.indexOf("|")));
	        			int tomorrow_TempMax = Integer.parseInt
	        				(forecastMaxTemps.substring(0, forecastMaxTemps.indexOf("|")));
	        			forecastConditions = forecastConditions.substring(forecastConditions.indexOf("|") + 1);
	        			forecastMinTemps = forecastMinTemps.substring(forecastMinTemps.indexOf("|") + 1);
	        			forecastMaxTemps = forecastMaxTemps.substring(forecastMaxTemps.indexOf("|") + 1);
	        			
	        			int tomorrow2_CodCondition = Utilities.decodeCodCondition
	        				(Integer.parseInt(forecastConditions.substring(0, forecastConditions.indexOf("|"))));
	        			String tomorrow2_DesCondition = WeatherMapsBetaActivity.this.ui.codConditionLabels[tomorrow2_CodCondition];
	        			int tomorrow2_TempMin = Integer.parseInt
	        				(forecastMinTemps.substring(0, forecastMinTemps.indexOf("|")));
	        			int tomorrow2_TempMax = Integer.parseInt
	        				(forecastMaxTemps.substring(0, forecastMaxTemps.indexOf("|")));
	        			forecastConditions = forecastConditions.substring(forecastConditions.indexOf("|") + 1);
	        			forecastMinTemps = forecastMinTemps.substring(forecastMinTemps.indexOf("|") + 1);
	        			forecastMaxTemps = forecastMaxTemps.substring(forecastMaxTemps.indexOf("|") + 1);

	        			int tomorrow3_CodCondition = Utilities.decodeCodCondition
	        				(Integer.parseInt(forecastConditions.substring(0, forecastConditions.indexOf("|"))));
	        			String tomorrow3_DesCondition = WeatherMapsBetaActivity.this.ui.codConditionLabels[tomorrow3_CodCondition];
	        			int tomorrow3_TempMin = Integer.parseInt
	        				(forecastMinTemps.substring(0, forecastMinTemps.indexOf("|")));
	        			int tomorrow3_TempMax = Integer.parseInt
	        				(forecastMaxTemps.substring(0, forecastMaxTemps.indexOf("|")));
	        			forecastConditions = forecastConditions.substring(forecastConditions.indexOf("|") + 1);
	        			forecastMinTemps = forecastMinTemps.substring(forecastMinTemps.indexOf("|") + 1);
	        			forecastMaxTemps = forecastMaxTemps.substring(forecastMaxTemps.indexOf("|") + 1);

	        			// The fifth value also needs its trailing '|'. Without it, indexOf returns
	        			// -1, substring throws, and the catch makes the whole city not available.
	        			int tomorrow4_CodCondition = Utilities.decodeCodCondition
	        				(Integer.parseInt(forecastConditions.substring(0, forecastConditions.indexOf("|"))));
	        			String tomorrow4_DesCondition = WeatherMapsBetaActivity.this.ui.codConditionLabels[tomorrow4_CodCondition];
	        			int tomorrow4_TempMin = Integer.parseInt
	        				(forecastMinTemps.substring(0, forecastMinTemps.indexOf("|")));
	        			int tomorrow4_TempMax = Integer.parseInt
	        				(forecastMaxTemps.substring(0, forecastMaxTemps.indexOf("|")));
	        			
	        			// City fields come from the list entry at the same index; weather fields
	        			// come from the values decoded above.
	        			data.add(new BeanWeatherMapsData(listCities.get(i).getId(), listCities.get(i).getName(), listCities.get(i).getCountryCode(), listCities.get(i).getCountryName(), listCities.get(i).getLatE6(), listCities.get(i).getLonE6(), listCities.get(i).getPriority(), listCities.get(i).getWoeid(),
	        					
	        				now_CodCondition, now_DesCondition, now_WindVelocity, windDirection, now_Temp, now_Humidity, now_Pressure, sunRise, sunSet,	
	        				
	        				today_CodCondition, today_DesCondition, today_TempMin, today_TempMax,
	        				tomorrow_CodCondition, tomorrow_DesCondition, tomorrow_TempMin, tomorrow_TempMax,
	        				tomorrow2_CodCondition, tomorrow2_DesCondition, tomorrow2_TempMin, tomorrow2_TempMax,
	        				tomorrow3_CodCondition, tomorrow3_DesCondition, tomorrow3_TempMin, tomorrow3_TempMax,
	        				tomorrow4_CodCondition, tomorrow4_DesCondition, tomorrow4_TempMin, tomorrow4_TempMax
	        				
	        			));
	        			
	        		} catch (Exception e) {
	        			
	        			// Any exception while decoding, such as a non-numeric value, drops the
	        			// partial result for this city only; the city stays on the map as
	        			// not-available data.
	        			data.add(new BeanWeatherMapsData(listCities.get(i).getId(), listCities.get(i).getName(), listCities.get(i).getCountryCode(), listCities.get(i).getCountryName(), listCities.get(i).getLatE6(), listCities.get(i).getLonE6(), listCities.get(i).getPriority(), listCities.get(i).getWoeid()));
	        			
	        		}
	        		
	        	} else {
	        		
	        		// Null or not-available results also keep the city, as not-available data.
	        		data.add(new BeanWeatherMapsData(listCities.get(i).getId(), listCities.get(i).getName(), listCities.get(i).getCountryCode(), listCities.get(i).getCountryName(), listCities.get(i).getLatE6(), listCities.get(i).getLonE6(), listCities.get(i).getPriority(), listCities.get(i).getWoeid()));
	        		
	        	} // if
	        	
	        } // for
        
	        return data;
	        
		} // normalizeData
		
		
	} // RefreshViewTask

        
    /**
     * Sends one page view with a path of up to three levels. For example, ("map", "wind", null)
     * gives "/map/wind", and subSubPage is ignored when subPage is null. Custom variable 1,
     * "Hours", carries Utilities.nowToStatistics() with each view.
     */
    public void trackClickMenu(String page, String subPage, String subSubPage) {
    	
		// Save information on Google Analytics
		this.tracker.setCustomVar(1, "Hours", Utilities.nowToStatistics(), 2);
		this.tracker.trackPageView("/" + page + ((subPage != null) ? ("/" + subPage + ((subSubPage != null) ? ("/" + subSubPage) : "")) : ""));
		
    }
    
    
	/**
	 * From API level 11, the menu is built in code so the date entry can show the chosen date as
	 * its title and items can be enabled per mode. Older devices inflate R.layout.menu, whose
	 * entries are handled by the R.id cases in onOptionsItemSelected.
	 */
	@SuppressLint("NewApi")
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		
	    // We need to know the version of Android 
		// in order to show "Contextual menu" or "Action Bar"
	    if (this.isOverGingerbread) {
	    	
	    	// Label of the date currently selected
	    	this.preference_MenuDate_LabelSelected = this.ui.menuDateLabels[this.preference_MenuDate_TimeCodeSelected];
	    	
	    	// Dynamic insertion of voice into the menu
	    	menu.addSubMenu(Constants.MENU_GROUP_MAIN, Constants.MENU_MAP, Menu.NONE, R.string.menu_map);
	    	if (this.isOverGingerbread) {
	    		// getItem works by position, so positions 0 to 5 are map, date, search, theme,
	    		// settings and info only as long as the items are added in this order.
	    		menu.getItem(0).setIcon(R.drawable.ic_map);
	    		menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    	}
	    	// Humidity and wind are enabled only for the current time, since their data sets hold
	    	// current values only.
	    	menu.getItem(0).getSubMenu().add(Constants.MENU_GROUP_MAP, Constants.MENU_MAP_WEATHER, Menu.NONE, R.string.menu_map_weather);
	    	menu.getItem(0).getSubMenu().add(Constants.MENU_GROUP_MAP, Constants.MENU_MAP_SATELLITE, Menu.NONE+1, R.string.menu_map_satellite);
	    	menu.getItem(0).getSubMenu().add(Constants.MENU_GROUP_MAP, Constants.MENU_MAP_TEMP, Menu.NONE+2, R.string.menu_map_temp);
	    	menu.getItem(0).getSubMenu().add(Constants.MENU_GROUP_MAP, Constants.MENU_MAP_HUMIDITY, Menu.NONE+3, R.string.menu_map_humidity).setEnabled(this.preference_MenuDate_ItemSelected == Constants.MENU_DATE_NOW);
	    	menu.getItem(0).getSubMenu().add(Constants.MENU_GROUP_MAP, Constants.MENU_MAP_WIND, Menu.NONE+4, R.string.menu_map_wind).setEnabled(this.preference_MenuDate_ItemSelected == Constants.MENU_DATE_NOW);
	    	// Makes the map group exclusive: checking one mode unchecks the others.
	    	// refreshMenuOverGingerbread sets which mode is checked.
	    	menu.getItem(0).getSubMenu().setGroupCheckable(Constants.MENU_GROUP_MAP, true, true);
	    	
	    	// The date entry shows the label of the selected date as its title
	    	menu.addSubMenu(Constants.MENU_GROUP_MAIN, Constants.MENU_DATE, Menu.NONE+1, this.preference_MenuDate_LabelSelected);
	    	// The date entry always shows in the action bar, so the chosen date stays visible.
	    	if (this.isOverGingerbread) { menu.getItem(1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); }
	    	// Day entries use ui.menuDateLabels 0 to 5. Every entry after the current time is
	    	// disabled while humidity or wind is selected, which pairs with the map entries above.
	    	menu.getItem(1).getSubMenu().add(Constants.MENU_GROUP_DATE, Constants.MENU_DATE_NOW, Menu.NONE, this.ui.menuDateLabels[0]);
	    	menu.getItem(1).getSubMenu().add(Constants.MENU_GROUP_DATE, Constants.MENU_DATE_TODAY, Menu.NONE+1, this.ui.menuDateLabels[1] + " (" + this.getString(R.string.menu_date_today) + ")").setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY);
	    	menu.getItem(1).getSubMenu().add(Constants.MENU_GROUP_DATE, Constants.MENU_DATE_TOMORROW, Menu.NONE+2, this.ui.menuDateLabels[2]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY);
	    	menu.getItem(1).getSubMenu().add(Constants.MENU_GROUP_DATE, Constants.MENU_DATE_TOMORROW2, Menu.NONE+3, this.ui.menuDateLabels[3]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY);
	    	menu.getItem(1).getSubMenu().add(Constants.MENU_GROUP_DATE, Constants.MENU_DATE_TOMORROW3, Menu.NONE+4, this.ui.menuDateLabels[4]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY);
	    	menu.getItem(1).getSubMenu().add(Constants.MENU_GROUP_DATE, Constants.MENU_DATE_TOMORROW4, Menu.NONE+5, this.ui.menuDateLabels[5]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY);
	    	
	    	// Search and theme go into the bar when there is room; settings and info stay in the
	    	// overflow menu.
	    	menu.add(Menu.NONE, Constants.MENU_SEARCH, 2, R.string.menu_search);
	    	if (this.isOverGingerbread) {
	    		menu.getItem(2).setIcon(R.drawable.ic_search);
	    		menu.getItem(2).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    	}
	
	    	menu.add(Menu.NONE, Constants.MENU_THEME, 3, R.string.menu_theme);
	    	if (this.isOverGingerbread) {
	    		menu.getItem(3).setIcon(R.drawable.ic_theme);
	    		menu.getItem(3).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    	}
	    	
	    	menu.add(Menu.NONE, Constants.MENU_SETTINGS, 4, R.string.menu_settings);
	    	if (this.isOverGingerbread) { menu.getItem(4).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER); }
	    	
	    	menu.add(Menu.NONE, Constants.MENU_INFO, 5, R.string.menu_info);
	    	if (this.isOverGingerbread) { menu.getItem(5).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER); }
	    	
	    } else {

   		    // On older Android versions the options menu comes from XML
   		    // (See the "/res/layout/menu.xml" file)
   		    MenuInflater inflater = getMenuInflater();
   		    // The XML entries use R.id ids; the map and date choices then open the single-choice
   		    // dialogs.
   		    inflater.inflate(R.layout.menu, menu);
   		    
	    }
	    
	    return super.onCreateOptionsMenu(menu);
   		
	}
        
	
    /**
     * A menu created once is brought up to date each time it opens or is prepared, since mode and
     * date may have changed after it was built.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
    	
    	if (this.isOverGingerbread && menu != null) {
	    	this.refreshMenuOverGingerbread(menu);
    	}
    	
    	return super.onMenuOpened(featureId, menu);
    	
    }
    
    
    @Override 
    public boolean onPrepareOptionsMenu(Menu menu) {
    	
    	if (this.isOverGingerbread && menu != null) {
	    	this.refreshMenuOverGingerbread(menu);
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
    	
    }
    
    
	/**
	 * Resets the date title, the checked map mode, and the enabled state of the mode and day
	 * entries from the current preferences. Each lookup is null-checked, since a given menu may
	 * not hold every item.
	 */
	private void refreshMenuOverGingerbread(Menu menu) {
    	
   		if (menu.findItem(Constants.MENU_DATE) != null) { menu.findItem(Constants.MENU_DATE).setTitle(this.preference_MenuDate_LabelSelected);}
   		
   		// Map item ids equal the MENU_MAP_... values, so the saved mode id finds its own entry.
   		if (menu.findItem(this.preference_MenuMap_ItemSelected) != null) { menu.findItem(this.preference_MenuMap_ItemSelected).setChecked(true); }
   		if (menu.findItem(Constants.MENU_MAP_HUMIDITY) != null) { menu.findItem(Constants.MENU_MAP_HUMIDITY).setEnabled(this.preference_MenuDate_ItemSelected == Constants.MENU_DATE_NOW); }
   		if (menu.findItem(Constants.MENU_MAP_WIND) != null) { menu.findItem(Constants.MENU_MAP_WIND).setEnabled(this.preference_MenuDate_ItemSelected == Constants.MENU_DATE_NOW); }
   		
   		// The today title is rebuilt from the date label plus the localised word for today, the
   		// same way onCreateOptionsMenu builds it.
   		if (menu.findItem(Constants.MENU_DATE_TODAY) != null) { menu.findItem(Constants.MENU_DATE_TODAY).setTitle(this.ui.menuDateLabels[1] + " (" + this.getString(R.string.menu_date_today) + ")").setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND); }
   		if (menu.findItem(Constants.MENU_DATE_TOMORROW) != null) { menu.findItem(Constants.MENU_DATE_TOMORROW).setTitle(this.ui.menuDateLabels[2]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND); }
   		if (menu.findItem(Constants.MENU_DATE_TOMORROW2) != null) { menu.findItem(Constants.MENU_DATE_TOMORROW2).setTitle(this.ui.menuDateLabels[3]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND); }
   		if (menu.findItem(Constants.MENU_DATE_TOMORROW3) != null) { menu.findItem(Constants.MENU_DATE_TOMORROW3).setTitle(this.ui.menuDateLabels[4]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND); }
   		if (menu.findItem(Constants.MENU_DATE_TOMORROW4) != null) { menu.findItem(Constants.MENU_DATE_TOMORROW4).setTitle(this.ui.menuDateLabels[5]).setEnabled(this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_HUMIDITY && this.preference_MenuMap_ItemSelected != Constants.MENU_MAP_WIND); }
   		
    }

    	

    /**
     * Handles both menu families. Constants ids come from the menu built in code; R.id ids come
     * from the inflated XML menu, where map and date choices go through single-choice dialogs
     * instead of submenus.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item ) {
		
	    switch (item.getItemId()) {
	    
	    	case Constants.MENU_SEARCH: 			
	    		clickMenuSearch();
	    		this.trackClickMenu("search", null, null);
	    		break;
	    		
	    	case Constants.MENU_THEME: 			
	    		clickMenuTheme();
	    		this.trackClickMenu("theme", null, null);
	    		break;
	    		
		    case Constants.MENU_SETTINGS: 			
		    	clickMenuSettings();
		    	this.trackClickMenu("settings", null, null);
		    	break;
		    	
		    case Constants.MENU_INFO: 				
		    	clickMenuInfo();
		    	this.trackClickMenu("info", null, null);
		    	break;

		    // A mode change sets the preference first, then derives that mode's list from
		    // weatherMapsData, then draws and saves; nothing is downloaded.
		    case Constants.MENU_MAP_WEATHER: 			
		    	this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_WEATHER;
        		this.setDataWeather();
		    	clickMenuMapWeather();
		    	this.trackClickMenu("map", "weather", null);
		    	break;
		    	
		    case Constants.MENU_MAP_SATELLITE: 			
		    	this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_SATELLITE;
        		this.setDataSatellite();
		    	clickMenuMapSatellite();
		    	this.trackClickMenu("map", "satellite", null);
		    	break;
		    	
		    case Constants.MENU_MAP_TEMP: 			
		    	this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_TEMP;
		    	this.setDataTemperature();
		    	clickMenuMapTemp();
		    	this.trackClickMenu("map", "temp", null);
		    	break;
		    	
		    case Constants.MENU_MAP_HUMIDITY: 			
		    	this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_HUMIDITY;
		    	this.setDataHumidity();
		    	clickMenuMapHumidity();
		    	this.trackClickMenu("map", "humidity", null);
		    	break;
		    	
		    case Constants.MENU_MAP_WIND: 			
		    	this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_WIND;
		    	this.setDataWind();
		    	clickMenuMapWind();
		    	this.trackClickMenu("map", "wind", null);
		    	break;
		    	
		    // Date choices only redraw from the stored data; see refreshAfterClickMenuDate.
		    case Constants.MENU_DATE_NOW: 				
		    	clickMenuDateNow();
		    	this.trackClickMenu("date", "now", null);
		    	break;
		    	
		    case Constants.MENU_DATE_TODAY: 			
		    	clickMenuDateToday();
		    	this.trackClickMenu("date", "today", null);
		    	break;
		    	
		    case Constants.MENU_DATE_TOMORROW: 			
		    	clickMenuDateTomorrow();
		    	this.trackClickMenu("date", "tomorrow", null);
		    	break;
		    	
		    case Constants.MENU_DATE_TOMORROW2: 			
		    	clickMenuDateTomorrow2();
		    	this.trackClickMenu("date", "tomorrow2", null);
		    	break;
		    	
		    case Constants.MENU_DATE_TOMORROW3: 			
		    	clickMenuDateTomorrow3();
		    	this.trackClickMenu("date", "tomorrow3", null);
		    	break;
		    	
		    case Constants.MENU_DATE_TOMORROW4: 			
		    	clickMenuDateTomorrow4();
		    	this.trackClickMenu("date", "tomorrow4", null);
		    	break;
		    	
	        case R.id.menu_map:
	        	// Offers the full mode list when the date is the current time, and the reduced
	        	// list otherwise. The pre-checked row is the mode id minus MENU_MAP_WEATHER, so
	        	// this relies on the MENU_MAP_... ids being consecutive and in the order of the
	        	// list.
	        	this.dialogMap.setSingleChoiceItems
	        		((this.preference_MenuDate_ItemSelected == Constants.MENU_DATE_NOW ? this.ui.itemsMap_Now : this.ui.itemsMap_NotNow), (this.preference_MenuMap_ItemSelected - Constants.MENU_MAP_WEATHER), 
	            	new DialogInterface.OnClickListener() {
	            		public void onClick(DialogInterface dialog, int item) {
	            			
	            			// The tapped row is compared with the MAP_COD_... indices, which map
	            			// it back to a MENU_MAP_... id.
	            			if (item == Constants.MAP_COD_WEATHER) {
	            				WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_WEATHER;
	            				WeatherMapsBetaActivity.this.setDataWeather();
	            				clickMenuMapWeather();
	            				trackClickMenu("map", "weather", null);
	            			} else if (item == Constants.MAP_COD_SATELLITE) {
	            				WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_SATELLITE;
	            				WeatherMapsBetaActivity.this.setDataSatellite();
	            				clickMenuMapSatellite();
	            				trackClickMenu("map", "satellite", null);
	            			} else if (item == Constants.MAP_COD_TEMP) {
	            				WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_TEMP;
	            				WeatherMapsBetaActivity.this.setDataTemperature();
	            				clickMenuMapTemp();
	            				trackClickMenu("map", "temp", null);
	            			} else if (item == Constants.MAP_COD_HUMIDITY) {
	            				WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_HUMIDITY;
	            				WeatherMapsBetaActivity.this.setDataHumidity();
	            				clickMenuMapHumidity();
	            				trackClickMenu("map", "humidity", null);
	            			} else if (item == Constants.MAP_COD_WIND) {
	            				WeatherMapsBetaActivity.this.preference_MenuMap_ItemSelected = Constants.MENU_MAP_WIND;
	            				WeatherMapsBetaActivity.this.setDataWind();
	            				clickMenuMapWind();
	            				trackClickMenu("map", "wind", null);
	            			}
	            			
	                        // The dialog closes after any tap, including one that matches no mode.
	                        dialog.dismiss();
	                        
	            		}
	        	});
	            this.dialogMap.show();
	        	break;
	        	
	        case R.id.menu_date:
	        	// Wind and humidity offer only the current time. The checked row is the saved time
	        	// code, so time codes also serve as row indices.
	        	this.dialogDate.setSingleChoiceItems
	        		((this.preference_MenuMap_ItemSelected == Constants.MENU_MAP_WIND || this.preference_MenuMap_ItemSelected == Constants.MENU_MAP_HUMIDITY ? this.ui.itemsDate_OnlyNow : this.ui.itemsDate_All), this.preference_MenuDate_TimeCodeSelected,	
	            	new DialogInterface.OnClickListener() {
	            		public void onClick(DialogInterface dialog, int item) {
	            			
	            			if (item == Constants.TIME_COD_NOW) {
	            				clickMenuDateNow();
	            				trackClickMenu("date", "now", null);
	            			} else if (item == Constants.TIME_COD_TODAY) {
	            				clickMenuDateToday();
	            				trackClickMenu("date", "today", null);
	            			} else if (item == Constants.TIME_COD_TOMORROW) {
	            				clickMenuDateTomorrow();
	            				trackClickMenu("date", "tomorrow", null);
	            			} else if (item == Constants.TIME_COD_TOMORROW2) {
	            				clickMenuDateTomorrow2();
	            				trackClickMenu("date", "tomorrow2", null);
	            			} else if (item == Constants.TIME_COD_TOMORROW3) {
	            				clickMenuDateTomorrow3();
	            				trackClickMenu("date", "tomorrow3", null);
	            			} else if (item == Constants.TIME_COD_TOMORROW4) {
	            				clickMenuDateTomorrow4();
	            				trackClickMenu("date", "tomorrow4", null);
	            			}
	            			
	            			dialog.dismiss();
	            			// The toast label is read from itemsDate_All at the tapped row,
	            			// whichever list was shown.
	            			Toast.makeText(getApplicationContext(), WeatherMapsBetaActivity.this.ui.itemsDate_All[item], Toast.LENGTH_LONG).show();
	            		}
	        	});
	            this.dialogDate.show();
	        	break;
	        	
	        case R.id.menu_search:
	        	clickMenuSearch();
	    		this.trackClickMenu("search", null, null);
	        	break;
	        	
	        case R.id.menu_theme:
	        	clickMenuTheme();
	    		this.trackClickMenu("theme", null, null);
	        	break;

	        case R.id.menu_settings:
	        	clickMenuSettings();
		    	this.trackClickMenu("settings", null, null);
		    	break;
		    	
	        case R.id.menu_info:
	        	clickMenuInfo();
		    	this.trackClickMenu("info", null, null);
		    	break;
		    	
	        default: 
	    		break;
	        	
	    }
	    
	    return super.onOptionsItemSelected(item);
	    
	}
	
	
	/**
	 * Draws the weather icons on the plain map and saves the mode. It expects setDataWeather to
	 * have filled weatherData already.
	 */
	private void clickMenuMapWeather() {
		
		addWeatherOverlay();
		this.mapView.setSatellite(false);
		this.mapView.postInvalidate();
		
    	// Save preference
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	// Saves the mode, so onCreate restores it on the next start.
    	editor.putInt(Constants.APPVAR_MENU_MAPITEM_SELECTED, this.preference_MenuMap_ItemSelected);
    	editor.commit();
		
	}


	/**
	 * Draws the cloud overlay on the satellite base map and saves the mode.
	 */
	private void clickMenuMapSatellite() {
		
		addSatelliteOverlay();
		this.mapView.setSatellite(true);
		this.mapView.postInvalidate();
		
    	// Save preference
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_MAPITEM_SELECTED, this.preference_MenuMap_ItemSelected);
    	editor.commit();
		
	}


	/**
	 * Draws the temperature overlays on the plain map and saves the mode.
	 */
	private void clickMenuMapTemp() {
		
		this.addTemperatureOverlay();
		this.mapView.setSatellite(false);
		this.mapView.postInvalidate();
		
    	// Save preference
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_MAPITEM_SELECTED, this.preference_MenuMap_ItemSelected);
    	editor.commit();
    	
	}


	/**
	 * Draws the humidity overlay on the plain map and saves the mode.
	 */
	private void clickMenuMapHumidity() {
		
		this.addHumidityOverlay();
		this.mapView.setSatellite(false);
		this.mapView.postInvalidate();
		
    	// Save preference
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_MAPITEM_SELECTED, this.preference_MenuMap_ItemSelected);
    	editor.commit();
    	
	}

	
	/**
	 * Wind arrows are drawn on the satellite base map, as clouds are.
	 */
	private void clickMenuMapWind() {
		
		this.addWindOverlay();
		this.mapView.setSatellite(true);
		this.mapView.postInvalidate();
		
    	// Save preference
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_MAPITEM_SELECTED, this.preference_MenuMap_ItemSelected);
    	editor.commit();
    	
	}


	/**
	 * Each date handler sets the menu id and its matching time code together, redraws, then saves
	 * both. The time code is what the data arrays are indexed by.
	 */
	private void clickMenuDateNow() {
		
		this.preference_MenuDate_ItemSelected = Constants.MENU_DATE_NOW;
		this.preference_MenuDate_TimeCodeSelected = Constants.TIME_COD_NOW;
		this.refreshAfterClickMenuDate();
		
    	// Save preferences
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_DATEITEM_SELECTED, this.preference_MenuDate_ItemSelected);
    	editor.putInt(Constants.APPVAR_MENU_TIMECODE_SELECTED, this.preference_MenuDate_TimeCodeSelected);
    	editor.commit();
    	
	}
	
	
	private void clickMenuDateToday() {
		
		this.preference_MenuDate_ItemSelected = Constants.MENU_DATE_TODAY;
		this.preference_MenuDate_TimeCodeSelected = Constants.TIME_COD_TODAY;
		this.refreshAfterClickMenuDate();

    	// Save preferences
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_DATEITEM_SELECTED, this.preference_MenuDate_ItemSelected);
    	editor.putInt(Constants.APPVAR_MENU_TIMECODE_SELECTED, this.preference_MenuDate_TimeCodeSelected);
    	editor.commit();
    	
	}


	private void clickMenuDateTomorrow() {
		
		this.preference_MenuDate_ItemSelected = Constants.MENU_DATE_TOMORROW;
		this.preference_MenuDate_TimeCodeSelected = Constants.TIME_COD_TOMORROW;
		this.refreshAfterClickMenuDate();

    	// Save preferences
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_DATEITEM_SELECTED, this.preference_MenuDate_ItemSelected);
    	editor.putInt(Constants.APPVAR_MENU_TIMECODE_SELECTED, this.preference_MenuDate_TimeCodeSelected);
    	editor.commit();
    	
	}


	private void clickMenuDateTomorrow2() {
		
		this.preference_MenuDate_ItemSelected = Constants.MENU_DATE_TOMORROW2;
		this.preference_MenuDate_TimeCodeSelected = Constants.TIME_COD_TOMORROW2;
		this.refreshAfterClickMenuDate();

    	// Save preferences
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_DATEITEM_SELECTED, this.preference_MenuDate_ItemSelected);
    	editor.putInt(Constants.APPVAR_MENU_TIMECODE_SELECTED, this.preference_MenuDate_TimeCodeSelected);
    	editor.commit();
    	
	}


	private void clickMenuDateTomorrow3() {
		
		this.preference_MenuDate_ItemSelected = Constants.MENU_DATE_TOMORROW3;
		this.preference_MenuDate_TimeCodeSelected = Constants.TIME_COD_TOMORROW3;
		this.refreshAfterClickMenuDate();

    	// Save preferences
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_DATEITEM_SELECTED, this.preference_MenuDate_ItemSelected);
    	editor.putInt(Constants.APPVAR_MENU_TIMECODE_SELECTED, this.preference_MenuDate_TimeCodeSelected);
    	editor.commit();
    	
	}


	private void clickMenuDateTomorrow4() {
		
		this.preference_MenuDate_ItemSelected = Constants.MENU_DATE_TOMORROW4;
		this.preference_MenuDate_TimeCodeSelected = Constants.TIME_COD_TOMORROW4;
		this.refreshAfterClickMenuDate();

    	// Save preferences
    	SharedPreferences settings = getSharedPreferences(Constants.FILE_PREFERENCES, Context.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	editor.putInt(Constants.APPVAR_MENU_DATEITEM_SELECTED, this.preference_MenuDate_ItemSelected);
    	editor.putInt(Constants.APPVAR_MENU_TIMECODE_SELECTED, this.preference_MenuDate_TimeCodeSelected);
    	editor.commit();
    	
	}

	
	/**
	 * Updates the date label, makes devices at level 11 and up rebuild the action bar menu, and
	 * redraws.
	 */
	@SuppressLint("NewApi") 
	private void refreshAfterClickMenuDate() {

		// Select name of the date selected by user 
		this.preference_MenuDate_LabelSelected = this.ui.menuDateLabels[this.preference_MenuDate_TimeCodeSelected];
		
   		// This calls "onPrepareOptionsMenu(Menu menu)", which updates the menu date label
	   	if (this.isOverGingerbread) {
	   		this.invalidateOptionsMenu();
	   	}
	   	
	   	// false reuses weatherMapsData, since a date change only selects another slot of data
	   	// already loaded.
	   	this.refreshView(false);
		
	}
    
    
	/**
	 * Builds the search dialog anew on each opening. It holds a geocoder search box and a list of
	 * favourite cities read from the database; each row can move the map to the city, toggle the
	 * favourite and, except for my position, delete it.
	 */
	@SuppressLint("NewApi") 
    private void clickMenuSearch() {

    	// Update MyPosition every time in which manual search is launched
		this.updateMyPosition();
    	
    	LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    ArrayList<View> lv = new ArrayList<View>();
	    
	    TextView text;
	    
    	// A new Dialog each time, so the favourites list reflects the database at the moment of
    	// opening.
    	this.dialogSearch = new Dialog(this);
    	this.dialogSearch.setContentView(R.layout.search_list);
    	this.dialogSearch.setTitle(R.string.menu_search);
    	
	    // Create objects on screen
	    this.buttonSearch = (ImageButton) this.dialogSearch.findViewById(R.id.buttonSearch);
	    this.editTextSearch = (EditText) this.dialogSearch.findViewById(R.id.editTextSearch);
	    
	    // Manage click by the user
	    this.buttonSearch.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	    		String searchText = WeatherMapsBetaActivity.this.editTextSearch.getText().toString();
	    		// An empty query only shows the not-found toast and leaves the dialog open.
	    		if (searchText != null && !searchText.equals("")) {
		        	
	            	Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
					List<Address> addresses = null;
					
					try {
						// Up to five matches are requested, but only the first is used. Its
						// degrees are multiplied by Constants.VAL_E6 and truncated to int for the
						// GeoPoint.
						addresses = geocoder.getFromLocationName(searchText, 5);
						if (addresses != null && addresses.size() > 0) {
							WeatherMapsBetaActivity.this.mapView.resetZoomCenter
								(new GeoPoint((int) (addresses.get(0).getLatitude()*Constants.VAL_E6), (int) (addresses.get(0).getLongitude()*Constants.VAL_E6)));
							// The dialog closes only on success, so with no match the user can
							// edit the query.
							WeatherMapsBetaActivity.this.dialogSearch.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), R.string.label_search_notfound, Toast.LENGTH_LONG).show();
						}
					} catch (IOException e) {
    					// A geocoder IOException shows the same toast but closes the dialog.
    					Toast.makeText(getApplicationContext(), R.string.label_search_notfound, Toast.LENGTH_LONG).show();
    					WeatherMapsBetaActivity.this.dialogSearch.dismiss();
					}
					
					
	    		} else {

					Toast.makeText(getApplicationContext(), R.string.label_search_notfound, Toast.LENGTH_LONG).show();

				}
	    		
	        }
	    });
    	
	    // Build list view containing all favourite cities
	    this.listviewFavourite = (LinearLayout) this.dialogSearch.findViewById(R.id.listviewFavourite);
	    
	    if (this.listviewFavourite != null) {
	      
	    	// Rows come from the database, not from the current view, so favourites outside the
	    	// visible area are listed too.
	    	ArrayList<BeanCity> myCity = this.dbManager.getFavouriteCities();

	    	for (int i = 0; i < myCity.size(); i++) {
	        
	    		final View viewFavourite = li.inflate(R.layout.favourite_details, null);
	    		
	    		// Values are copied into finals for the listeners. cityPriority keeps the value
	    		// read here on every later tap.
	    		final long cityId = myCity.get(i).getId();
	    		final String cityName = myCity.get(i).getName();
	    		final String countryCode = myCity.get(i).getCountryCode();
	    		final int cityPriority = myCity.get(i).getPriority();
        		final GeoPoint cityPosition = new GeoPoint((int)myCity.get(i).getLatE6(), (int)myCity.get(i).getLonE6());
	    		// Tapping a row closes the dialog and centres the map on the city. The click is
	    		// tracked as /search/<country code>/<id - name>.
	    		viewFavourite.setOnClickListener(new View.OnClickListener() {
		        	public void onClick(View v) {
			            
	        			WeatherMapsBetaActivity.this.dialogSearch.dismiss();
	        			WeatherMapsBetaActivity.this.mapView.resetZoomCenter(cityPosition);
			            trackClickMenu("search", countryCode, cityId + " - " + cityName);
			            
		        	}
		        });
	    		
	    		final ImageView star = (ImageView) viewFavourite.findViewById(R.id.favourite_detail_favourite);
	    		// The star's long-clickable flag stores its favourite state, so the listener can
	    		// toggle it without another lookup.
	    		star.setImageResource(Utilities.isFavouriteCity(cityPriority) ? R.drawable.ic_favourite_yes : R.drawable.ic_favourite_no);
	    		star.setLongClickable(Utilities.isFavouriteCity(cityPriority));
	    		
	    		star.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			    		
						// Unmarking keeps the city (delete false); marking makes it a favourite.
						// The change goes to the database and to the in-memory beans, and
						// refreshView(false) redraws from memory.
						if ( star.isLongClickable() ) { 
							
							star.setImageResource(R.drawable.ic_favourite_no);
							star.setLongClickable(false);
							
							WeatherMapsBetaActivity.this.dbManager.updateCityFavouriteNo(cityId, cityPriority, false);
							WeatherMapsBetaActivity.this.updateOnMapCityFavouriteNo(cityId, cityPriority, false);

						} else {
							
							star.setImageResource(R.drawable.ic_favourite_yes);
							star.setLongClickable(true);
							
							WeatherMapsBetaActivity.this.dbManager.updateCityFavouriteYes(cityId, cityPriority);
							WeatherMapsBetaActivity.this.updateOnMapCityFavouriteYes(cityId, cityPriority);
							
						}
						
						WeatherMapsBetaActivity.this.refreshView(false);

					}
				});
	    		
	    		final ImageView waste = (ImageView) viewFavourite.findViewById(R.id.favourite_detail_delete);
	    		// Rows at or above PRIORITY_MY_POSITION show the my-position icon in place of the
	    		// delete button and get no delete listener.
	    		if (cityPriority >= Constants.PRIORITY_MY_POSITION) {
	    			// My position cannot be deleted
	    			waste.setClickable(false);
	    			waste.setImageResource(R.drawable.ic_tiny_myposition);
	    			if (this.isOverDonut) { waste.setContentDescription(this.getString(R.string.label_myposition)); }
	    		} else {
		    		waste.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Delete passes true, which sets the in-memory priority to
							// PRIORITY_NONE, or to PRIORITY_MY_POSITION plus PRIORITY_NONE for
							// priority 24. The row is hidden rather than removed.
							WeatherMapsBetaActivity.this.dbManager.updateCityFavouriteNo(cityId, cityPriority, true);
							WeatherMapsBetaActivity.this.updateOnMapCityFavouriteNo(cityId, cityPriority, true);
							
							viewFavourite.setVisibility(View.GONE);
							
							WeatherMapsBetaActivity.this.refreshView(false);

						}
					});
	    		}
	    				
	    		text = (TextView) viewFavourite.findViewById(R.id.favourite_detail_name);
	    		// The country name is appended unless the country code is "--".
	    		text.setText(myCity.get(i).getName() + (myCity.get(i).getCountryCode().equals("--") ? "" : (" - " + myCity.get(i).getCountryName())));
	    		
	    		// Add selected row to lv array 
	    		lv.add(viewFavourite);
	    		
	    	} // for
	      
	    } // if
	    
	    // In case in which listviewFavourite already build, then we need to clear content
	    this.listviewFavourite.removeAllViews();
	    
	    // Copy data from lv array to listviewFavourite
	    for (int i = 0; i < lv.size(); i++) {
	    	this.listviewFavourite.addView(lv.get(i));
	    } // for

	    // Show Dialog
	    this.dialogSearch.show();
		
	}
    
    
	/**
	 * Resets the radio buttons to the saved theme before showing the reused dialog; child i of the
	 * list is theme i.
	 */
	private void clickMenuTheme() {
		
	    RadioButton radiobutton;
		
		for (int i = 0; i < this.listviewThemes.getChildCount(); i++) {
    		radiobutton = (RadioButton) this.listviewThemes.getChildAt(i).findViewById(R.id.theme_detail_check);
    		radiobutton.setChecked(i == this.preference_UserInterface_ThemeSelected);
		}
		
	    
    	// Show Dialog
	    this.dialogTheme.show();

	}

    
	/**
	 * Settings changed in SettingsActivity are read back in onResume when this activity returns.
	 */
	private void clickMenuSettings() {
		
		// Create and show settings activity
		Intent settingsActivity = new Intent(getBaseContext(), SettingsActivity.class);
		startActivity(settingsActivity);
	
	}


	private void clickMenuInfo() {
			
        // The version is shown as "0" if the package lookup fails.
        String appVersion = "0";
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(
        		this.getString(R.string.app_version) + " " + appVersion + "\n\n" +
        		this.getString(R.string.app_info_message) + "\n\n" +
        		"-------" + "\n\n" +
        		this.getString(R.string.app_disclaimer) + "\n\n" + 
        		this.getString(R.string.app_copyright));
        dialog.show();
	    
	}
	
	
	/**
	 * Sends pending analytics hits before ending the session.
	 */
	@Override
	protected void onDestroy() {
    	
    	super.onDestroy();
		
		this.tracker.dispatch();
		this.tracker.stopSession();
	    
	}
	

 	// onResume is called when you start the activity for the first time, as well as when the activity gets focus again
	@SuppressLint("NewApi")
	@Override
    protected void onResume() {
		
    	// Runs after onCreate and on every return to the activity. It reloads settings that may
    	// have changed in SettingsActivity, reapplies the my-position button and the date labels,
    	// rebuilds the action bar menu, and redraws without downloading so new units and labels
    	// show.
    	super.onResume();
    	
    	// Enable location updates
    	this.mMyLocationOverlay.enableMyLocation();
    	
    	// Load settings
        this.getSettings();
        
        buttonMyPosition.setVisibility(this.setting_MyPlaces_MyPosition ? View.VISIBLE : View.GONE);
        this.ui.updateDateMenus(this, this.setting_MeasureUnits_DateFormat);
        if (this.isOverGingerbread) { this.invalidateOptionsMenu(); }
        this.refreshView(false);
    	
    }
    

	/**
	 * Location updates stop while the activity is not visible; onResume enables them again.
	 */
	@Override
    protected void onStop() {
    	
		// Stop location updates while the activity isn't visible
    	this.mMyLocationOverlay.disableMyLocation();
    	
    	super.onStop();
    	
    }
    
    
    /**
     * Returns false: this map shows no route.
     */
    protected boolean isRouteDisplayed() {
    	
        return false;
        
    }


	/**
	 * Returns false after a toast when the overlay has no fix yet. With a fix, it queues a
	 * runnable that updates the database. The nearest stored city within
	 * Constants.DEFAULT_LAT_LON_MARGIN is marked as my position if its priority is below
	 * PRIORITY_MY_POSITION, a city already at or above it is left alone, and a new my-position row
	 * is inserted when no city is near.
	 */
	private boolean updateMyPosition() {
		
		boolean success = true;
		
    	// Search of my position
		this.mMyLocationPoint = mMyLocationOverlay.getMyLocation();
		if (this.mMyLocationPoint != null) {

			// Database operation are performed only if coordinates of my position is found
			final String myPositionName = this.getString(R.string.label_myposition);
			
			// runOnFirstFix runs the runnable once a fix exists, at once if one already does. The
			// runnable reads mMyLocationPoint when it runs, not when it is queued.
			this.mMyLocationOverlay.runOnFirstFix(
			      new Runnable() {
					
					@Override
					public void run() {
						
						// Getting information about position allows to add or update position
						// on database. We update informations about the city if already inserted,
						// while we add position if no city is near
						WeatherMapsBetaActivity.this.mapView.getOverlays().clear();
						// Only the first entry of the nearest-city result is used. The overlays
						// cleared above come back with the next redraw.
						ArrayList<BeanCity> myCity = WeatherMapsBetaActivity.this.dbManager.getNearestCity(
							WeatherMapsBetaActivity.this.mMyLocationPoint.getLatitudeE6(), 
							WeatherMapsBetaActivity.this.mMyLocationPoint.getLongitudeE6(), 
							Constants.DEFAULT_LAT_LON_MARGIN);
						
						if (myCity.size() > 0) {
							if (myCity.get(0).getPriority() < Constants.PRIORITY_MY_POSITION) {
								// Update position
								WeatherMapsBetaActivity.this.dbManager.updateCityInMyPosition(
									myCity.get(0).getId(), myCity.get(0).getPriority());
								}
						} else {
							// Insert new position
							WeatherMapsBetaActivity.this.dbManager.insertNewCityInMyPosition(
								myPositionName, 
								WeatherMapsBetaActivity.this.mMyLocationPoint.getLatitudeE6(), 
								WeatherMapsBetaActivity.this.mMyLocationPoint.getLongitudeE6());
						}
						
				      }
			    });
			
		} else {
			
			Toast.makeText(getApplicationContext(), R.string.label_myposition_notfound, Toast.LENGTH_LONG).show();
			
			// Position not available
			success = false;
		}
		
		return success;
		
	}
	
	
    /**
     * A new overlay is built on each call and attached only when it holds the position, so a null
     * point adds nothing.
     */
    private void addMyPositionOverlay() {
	    
	    this.mapOverlays = this.mapView.getOverlays();
		this.overlayMyPosition = new MyLatLonItemizedOverlay(getResources().getDrawable(R.drawable.my_position), false);
		if (this.mMyLocationPoint != null) {
			this.overlayMyPosition.addOverlay(
				new WeatherItem( this.mMyLocationPoint, null, null ));
		}
	    if (this.overlayMyPosition.size() > 0) {
	    	this.mapOverlays.add(this.overlayMyPosition);
	    }
	
    } // addMyPositionOverlay()
	
	
    /**
     * isNote is passed to every favourites overlay. Modes with labelled icons pass true; satellite
     * and wind pass false.
     */
    private void addMyFavouritesOverlay(boolean isNote) {
	    
	    this.mapOverlays = this.mapView.getOverlays();
		this.overlayMyFavourites = new MyLatLonItemizedOverlay(getResources().getDrawable(R.drawable.favourite), isNote);
		for (int i = 0; i < this.myFavouritesData.size(); i++) {
			this.overlayMyFavourites.addOverlay(
				new WeatherItem( 
					new GeoPoint( this.myFavouritesData.get(i).getLat(), this.myFavouritesData.get(i).getLon() ) , null, null ));
		}
	    if (this.overlayMyFavourites.size() > 0) {
	    	this.mapOverlays.add(this.overlayMyFavourites);
	    }
	
    } // addMyFavouritesOverlay()
	
	
    /**
     * The icon is row Constants.ICON_DATA_NA of ui.codIconWeather in the chosen theme, and each
     * item carries the not-available label.
     */
    private void addDataNaOverlay() {
	    
	    this.mapOverlays = this.mapView.getOverlays();
		this.overlayDataNA = new DataNaItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_DATA_NA][this.preference_UserInterface_ThemeSelected])); 
		for (int i = 0; i < this.notAvailableData.size(); i++) {
			this.overlayDataNA.addOverlay(
				new WeatherItem( 
					new GeoPoint( this.notAvailableData.get(i).getLat(), this.notAvailableData.get(i).getLon() ) , this.getString(R.string.label_na), null ));
		}
	    if (this.overlayDataNA.size() > 0) {
	    	this.mapOverlays.add(this.overlayDataNA);
	    }
	
    } // addDataNaOverlay()
	
	
    /**
     * Draw order: my position and not-available markers go first so weather icons cover them, then
     * the seven condition overlays, then favourites on top.
     */
    private void addWeatherOverlay() {
    	
    	this.mapOverlays = this.mapView.getOverlays();
	    this.mapOverlays.clear();						
	    
    	this.addMyPositionOverlay();
	    
	    if (this.notAvailableData.size() > 0) {
	    	this.addDataNaOverlay();
	    }
		
		// 1) Create one overlay for each icon, since
		// an itemized overlay shows only one icon for all its items
	    this.overlayWeather[1] = new WeatherItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_WEATHER_SUNNY][this.preference_UserInterface_ThemeSelected]), this);
	    this.overlayWeather[2] = new WeatherItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_WEATHER_FOG][this.preference_UserInterface_ThemeSelected]), this);
		this.overlayWeather[3] = new WeatherItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_WEATHER_CLOUDY][this.preference_UserInterface_ThemeSelected]), this);
	    this.overlayWeather[4] = new WeatherItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_WEATHER_RAIN][this.preference_UserInterface_ThemeSelected]), this);
	    this.overlayWeather[5] = new WeatherItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_WEATHER_STORM][this.preference_UserInterface_ThemeSelected]), this);
	    this.overlayWeather[6] = new WeatherItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_WEATHER_SNOW][this.preference_UserInterface_ThemeSelected]), this);
	    this.overlayWeather[7] = new WeatherItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_WEATHER_MOON][this.preference_UserInterface_ThemeSelected]), this);
	    
	    // 2) Put each city in the overlay of its condition
	    for (int i = 0; i < this.weatherData.size(); i++) {
	    	// A city is placed only when its condition array reaches the selected time code and
	    	// the code there is above Constants.WEATHER_COD_NA. That code then picks the
	    	// overlayWeather slot.
	    	if (this.weatherData.get(i).getCodCondition().length > this.preference_MenuDate_TimeCodeSelected && 
	    			this.weatherData.get(i).getCodCondition()[this.preference_MenuDate_TimeCodeSelected] > Constants.WEATHER_COD_NA) {
	    		// The item carries six maximums, converted with convertFtoC unless Fahrenheit is
	    		// set. Its second array has the current humidity with the humidity unit in slot 0
	    		// and the daily minimums in slots 1 to 5, matching the layout setDataWeather
	    		// builds. Wind speed is shown as-is with the mph label, or converted with
	    		// convertMItoKM.
	    		this.overlayWeather[this.weatherData.get(i).getCodCondition()[this.preference_MenuDate_TimeCodeSelected]].addOverlay(new WeatherItem((new GeoPoint((int)this.weatherData.get(i).getCityLatE6(),(int)this.weatherData.get(i).getCityLonE6())), this.weatherData.get(i).getCityName() + (this.weatherData.get(i).getCountryCode().equals("--") ? "" : (" - " + this.weatherData.get(i).getCountryName())), this.weatherData.get(i).getCityCode(), this.weatherData.get(i).getCityId(), this.weatherData.get(i).getPriority(),
	    				this.weatherData.get(i).getCityName(), this.weatherData.get(i).getCountryCode(), this.ui.weatherDetailsDateLabels, this.weatherData.get(i).getIconsCondition(), this.weatherData.get(i).getDesCondition(), 
	    				new String[] { (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMaxTemps()[0] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMaxTemps()[0]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMaxTemps()[1] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMaxTemps()[1]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMaxTemps()[2] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMaxTemps()[2]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMaxTemps()[3] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMaxTemps()[3]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMaxTemps()[4] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMaxTemps()[4]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMaxTemps()[5] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMaxTemps()[5]))) + Constants.UNITY_TEMP}, 
	    				new String[] {            this.weatherData.get(i).getMinTemps()[0] + Constants.UNITY_UMIDITY,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMinTemps()[1] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMinTemps()[1]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMinTemps()[2] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMinTemps()[2]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMinTemps()[3] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMinTemps()[3]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMinTemps()[4] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMinTemps()[4]))) + Constants.UNITY_TEMP,
	    							   (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherData.get(i).getMinTemps()[5] : Utilities.convertFtoC(Integer.parseInt(this.weatherData.get(i).getMinTemps()[5]))) + Constants.UNITY_TEMP},
	    				this.weatherData.get(i).getIconWind(), this.weatherData.get(i).getCodWind(), (this.setting_MeasureUnits_WindSpeed.equalsIgnoreCase(Constants.SETTING_WINDSPEED_MPH_CODE) ? 
	    							(String.valueOf(this.weatherData.get(i).getVelocityWind()) + " " + Constants.SETTING_WINDSPEED_MPH_DESC) 
	    					:
	    							(String.valueOf(Utilities.convertMItoKM(this.weatherData.get(i).getVelocityWind())) + " " + Constants.SETTING_WINDSPEED_KMH_DESC)) ));
	    	}
    	}
	    
	    // 3) Order in which weather icon must be looped and showed
	    
	    if (this.overlayWeather[1].size() > 0) {
	    	// Overlays are added in slot order 1 to 7, so higher slots draw over lower ones where
	    	// icons meet.
	    	this.mapOverlays.add(this.overlayWeather[1]);
	    }
	
	    if (this.overlayWeather[2].size() > 0) {
	    	this.mapOverlays.add(this.overlayWeather[2]);
	    }
	    
	    if (this.overlayWeather[3].size() > 0) {
	    	this.mapOverlays.add(this.overlayWeather[3]);
	    } 	
	    
	    if (this.overlayWeather[4].size() > 0 ) {
	    	this.mapOverlays.add(this.overlayWeather[4]);
	    } 	
	    
	    if (this.overlayWeather[5].size() > 0) {
	    	this.mapOverlays.add(this.overlayWeather[5]);
	    } 	
	    
	    if (this.overlayWeather[6].size() > 0) {
	    	this.mapOverlays.add(this.overlayWeather[6]);
	    } 	
	
	    if (this.overlayWeather[7].size() > 0) {
	    	this.mapOverlays.add(this.overlayWeather[7]);
	    } 	
	    
	    // Show extra features on top of all normal icons
	    
	    this.addMyFavouritesOverlay(true);
	    
	    // Refresh map
	    this.mapView.invalidate();
	
	} // addWeatherOverlay()
	
	
    /**
     * Clouds are drawn first, then my position and favourites, so both stay visible above the
     * clouds. No not-available markers are drawn in this mode.
     */
    private void addSatelliteOverlay() {
    	
    	this.mapOverlays = this.mapView.getOverlays();
	    this.mapOverlays.clear();						
		
	    // 1) Create the overlay of the clouds
	    this.overlaySatellite = new SatelliteItemizedOverlay(getResources().getDrawable(R.drawable.satellite_cloud));

	    // A cloud is shown where the value exceeds a slightly random threshold
	    for (int i = 0; i < this.satelliteData.size(); i++) {
	    	// The threshold is random between 0.25 and 0.5 on each redraw. A value of 0.4 passes
	    	// only when Math.random() is below 0.6, so about 60% of the time. Values of 0.5 or
	    	// more always show, and 0.25 or less never do.
	    	if (this.satelliteData.get(i).getVal()[this.preference_MenuDate_TimeCodeSelected] > 0.25 + Math.random()/4.0) {
			    this.overlaySatellite.addOverlay(new WeatherItem((new GeoPoint(
			       	this.satelliteData.get(i).getLat(),this.satelliteData.get(i).getLon())), null, null ));
	    	}
    	}
	    
	    // 2) Order in which weather icon must be looped and showed
	    
	    if (this.overlaySatellite.size() > 0) {
	    	this.mapOverlays.add(this.overlaySatellite);
	    }
	    
	    // My position is shown on top of the clouds
	    this.addMyPositionOverlay();
    	
	    this.addMyFavouritesOverlay(false);
	    
	    // Refresh map
	    this.mapView.invalidate();
	
	} // addSatelliteOverlay()
	
	
	/**
	 * For the current time, each city gets one label and goes to the high or the low icon. The
	 * split compares the raw value with Constants.TEMP_HIGH_VAL_F before any unit conversion. For
	 * forecast days, every city goes to the max/min overlay with both labels.
	 */
	private void addTemperatureOverlay() {
		
    	this.mapOverlays = this.mapView.getOverlays();
	    this.mapOverlays.clear();						
		
    	this.addMyPositionOverlay();
	    
    	if (this.notAvailableData.size() > 0) {
    		this.addDataNaOverlay();
    	}
    	
		// 1) Create one overlay for each icon, since
		// an itemized overlay shows only one icon for all its items
	    this.overlayTempLow = new TempItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_TEMP_LOW][this.preference_UserInterface_ThemeSelected]));
	    this.overlayTempHigh = new TempItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_TEMP_HIGH][this.preference_UserInterface_ThemeSelected]));
	    this.overlayTempMaxMin = new TempItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_TEMP_MAXMIN][this.preference_UserInterface_ThemeSelected]));
	    
	    if (this.preference_MenuDate_ItemSelected == Constants.MENU_DATE_NOW) {
		    for (int i = 0; i < this.tempData.size(); i++) {
		    	// For the current time, the max slot holds the current temperature; see
		    	// setDataTemperature.
		    	if (this.tempData.get(i).getValueMax()[this.preference_MenuDate_TimeCodeSelected] > Constants.TEMP_HIGH_VAL_F) {
		    		this.overlayTempHigh.addOverlay(new WeatherItem((new GeoPoint(this.tempData.get(i).getLat(),this.tempData.get(i).getLon())), (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.tempData.get(i).getValueMax()[this.preference_MenuDate_TimeCodeSelected] : Utilities.convertFtoC(this.tempData.get(i).getValueMax()[this.preference_MenuDate_TimeCodeSelected]))+this.tempData.get(i).getUnity(), null));
		    	} else {
		    		this.overlayTempLow.addOverlay(new WeatherItem((new GeoPoint(this.tempData.get(i).getLat(),this.tempData.get(i).getLon())), (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.tempData.get(i).getValueMax()[this.preference_MenuDate_TimeCodeSelected] : Utilities.convertFtoC(this.tempData.get(i).getValueMax()[this.preference_MenuDate_TimeCodeSelected]))+this.tempData.get(i).getUnity(), null));
		    	}
		    }
	    } else {
		    for (int i = 0; i < this.tempData.size(); i++) {
		    		this.overlayTempMaxMin.addOverlay(new WeatherItem((new GeoPoint(this.tempData.get(i).getLat(),this.tempData.get(i).getLon())), (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.tempData.get(i).getValueMax()[this.preference_MenuDate_TimeCodeSelected] : Utilities.convertFtoC(this.tempData.get(i).getValueMax()[this.preference_MenuDate_TimeCodeSelected]))+this.tempData.get(i).getUnity(), (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.tempData.get(i).getValueMin()[this.preference_MenuDate_TimeCodeSelected] : Utilities.convertFtoC(this.tempData.get(i).getValueMin()[this.preference_MenuDate_TimeCodeSelected]))+this.tempData.get(i).getUnity()));
		    }
	    }
	    
	    // 2) Order in which weather icon must be looped and showed
	    
	    if (this.overlayTempLow.size() > 0) {
	    	// Low icons are added before high ones, so high-temperature icons draw on top.
	    	this.mapOverlays.add(this.overlayTempLow);
	    }
	    
	    if (this.overlayTempHigh.size() > 0) {
	    	this.mapOverlays.add(this.overlayTempHigh);
	    }
	
	    if (this.overlayTempMaxMin.size() > 0) {
	    	this.mapOverlays.add(this.overlayTempMaxMin);
	    }
	    
	    this.addMyFavouritesOverlay(true);
	    
	    // Refresh map
	    this.mapView.invalidate();
	
	} // addTemperatureOverlay()
	
	
	/**
	 * Humidity holds only current values, so the selected date is not read here.
	 */
	private void addHumidityOverlay() {
		
    	this.mapOverlays = this.mapView.getOverlays();
	    this.mapOverlays.clear();						
		
    	this.addMyPositionOverlay();
	    
    	if (this.notAvailableData.size() > 0) {
    		this.addDataNaOverlay();
    	}
    	
		// 1) Create the overlay of the humidity icon
	    this.overlayHumidity = new HumidityItemizedOverlay(getResources().getDrawable(this.ui.codIconWeather[Constants.ICON_HUMIDITY][this.preference_UserInterface_ThemeSelected]));
	    
	    for (int i = 0; i < this.humidityData.size(); i++) {
	    	this.overlayHumidity.addOverlay(new WeatherItem((new GeoPoint(this.humidityData.get(i).getLat(),this.humidityData.get(i).getLon())), String.valueOf(this.humidityData.get(i).getValue())+this.humidityData.get(i).getUnity(), null));
	    }
	    
	    // 2) Order in which weather icon must be looped and showed
	    
	    if (this.overlayHumidity.size() > 0) {
	    	this.mapOverlays.add(this.overlayHumidity);
	    }
	    
	    this.addMyFavouritesOverlay(true);
	    
	    // Refresh map
	    this.mapView.invalidate();
	
	} // addHumidityOverlay()
	
	
	/**
	 * Arrows are drawn first, then my position and favourites over them. No not-available markers
	 * are drawn in this mode.
	 */
	private void addWindOverlay() {
		
    	this.mapOverlays = this.mapView.getOverlays();
	    this.mapOverlays.clear();						
		
		// 1) Create one overlay for each icon, since
		// an itemized overlay shows only one icon for all its items
	    this.overlayWind[0] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_n));
	    this.overlayWind[1] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_ne));
	    this.overlayWind[2] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_e));
	    this.overlayWind[3] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_se));
	    this.overlayWind[4] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_s));
	    this.overlayWind[5] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_sw));
	    this.overlayWind[6] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_w));
	    this.overlayWind[7] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_low_nw));
	    this.overlayWind[8] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_n));
	    this.overlayWind[9] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_ne));
	    this.overlayWind[10] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_e));
	    this.overlayWind[11] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_se));
	    this.overlayWind[12] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_s));
	    this.overlayWind[13] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_sw));
	    this.overlayWind[14] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_w));
	    this.overlayWind[15] = new WindItemizedOverlay(getResources().getDrawable(R.drawable.wind_high_nw));
	    
	    for (int i = 0; i < this.windData.size(); i++) {
		    // getCodDirection must return one of the WIND_COD_... values, which index this array.
		    this.overlayWind[this.windData.get(i).getCodDirection()].
		       addOverlay(new WeatherItem((new GeoPoint(this.windData.get(i).getLat(),this.windData.get(i).getLon())), null, null ));
    	}
	    
	    // 2) Order in which weather icon must be looped and showed
	    
	    if (this.overlayWind[0].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[0]);
	    }
	    
	    if (this.overlayWind[1].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[1]);
	    } 	
	    
	    if (this.overlayWind[2].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[2]);
	    } 	
	    
	    if (this.overlayWind[3].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[3]);
	    } 	
	    
	    if (this.overlayWind[4].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[4]);
	    } 	
	
	    if (this.overlayWind[5].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[5]);
	    } 	
	    
	    if (this.overlayWind[6].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[6]);
	    } 	
	    
	    if (this.overlayWind[7].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[7]);
	    } 	
	    
	    if (this.overlayWind[8].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[8]);
	    }
	    
	    if (this.overlayWind[9].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[9]);
	    } 	
	    
	    if (this.overlayWind[10].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[10]);
	    } 	
	    
	    if (this.overlayWind[11].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[11]);
	    } 	
	    
	    if (this.overlayWind[12].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[12]);
	    } 	
	
	    if (this.overlayWind[13].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[13]);
	    } 	
	    
	    if (this.overlayWind[14].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[14]);
	    } 	
	    
	    if (this.overlayWind[15].size() > 0) {
	    	this.mapOverlays.add(this.overlayWind[15]);
	    } 	
	    
	    // My position is shown on top of the arrows
	    this.addMyPositionOverlay();
	    
	    this.addMyFavouritesOverlay(false);
	    
	    // Refresh map
	    this.mapView.invalidate();
	
	} // addWindOverlay()
	
	
	/**
	 * Cancels a run that is still pending or running, interrupting its thread, and starts a new
	 * one. The flag is wrapped as {{getFreshData}} because execute takes a varargs list of
	 * boolean[].
	 */
	public void refreshView(boolean getFreshData) {

		if (this.mRefreshViewTask != null && this.mRefreshViewTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.mRefreshViewTask.cancel(true);
		}
		
		this.mRefreshViewTask = new RefreshViewTask();
		this.mRefreshViewTask.execute(new boolean[][] { { getFreshData } });
		
	}
	
	
	/**
	 * Keeps the in-memory beans in step with a favourite just set in the database, so a redraw
	 * without download shows it. A city at or above PRIORITY_MY_POSITION gets priority 24, and any
	 * other gets PRIORITY_FAVOURITE. Every bean with that id is updated.
	 */
	public void updateOnMapCityFavouriteYes(long cityId, int actualPriority) {

		for (int i = 0; i < WeatherMapsBetaActivity.this.weatherMapsData.size(); i++) {
			if (WeatherMapsBetaActivity.this.weatherMapsData.get(i).getCityId() == cityId) {
				WeatherMapsBetaActivity.this.weatherMapsData.get(i).setPriority(actualPriority >= Constants.PRIORITY_MY_POSITION ? 24 : Constants.PRIORITY_FAVOURITE);
			}
		}

	}
	
	
	/**
	 * The reverse of updateOnMapCityFavouriteYes. Priority 24 becomes PRIORITY_MY_POSITION plus
	 * PRIORITY_NONE on delete, or plus PRIORITY_CLICKED otherwise. Any other priority becomes
	 * PRIORITY_NONE or PRIORITY_CLICKED.
	 */
	public void updateOnMapCityFavouriteNo(long cityId, int actualPriority, boolean delete) {

		for (int i = 0; i < WeatherMapsBetaActivity.this.weatherMapsData.size(); i++) {
			if (WeatherMapsBetaActivity.this.weatherMapsData.get(i).getCityId() == cityId) {
				BeanWeatherMapsData data = WeatherMapsBetaActivity.this.weatherMapsData.get(i);
				data.setPriority(actualPriority == 24 ? Constants.PRIORITY_MY_POSITION + (delete ? Constants.PRIORITY_NONE : Constants.PRIORITY_CLICKED) : (delete ? Constants.PRIORITY_NONE : Constants.PRIORITY_CLICKED));
			}
		}

	}
	
	
	/**
	 * Sorts weatherMapsData by priority. Exactly 24 sets my position and also lists a favourite;
	 * any other priority at or above PRIORITY_MY_POSITION sets my position only;
	 * PRIORITY_FAVOURITE lists a favourite. When several rows qualify, the last one sets
	 * mMyLocationPoint. Not-available cities are collected whatever their priority.
	 */
	private void setDataMyPersonalData() {
		
		// Reset first, so a view without a my-position city draws no position marker.
		this.mMyLocationPoint = null;
		this.myFavouritesData.clear();
		this.notAvailableData.clear();

		for (int i = 0; i < this.weatherMapsData.size(); i++) {
			if ( this.weatherMapsData.get(i).getPriority() == 24 ) {
				this.mMyLocationPoint = new GeoPoint( ( int ) this.weatherMapsData.get(i).getCityLatE6(), ( int ) this.weatherMapsData.get(i).getCityLonE6() );
				this.myFavouritesData.add( new MyLatLonData( ( int ) this.weatherMapsData.get(i).getCityLatE6(), ( int ) this.weatherMapsData.get(i).getCityLonE6() ) );
			} else if ( this.weatherMapsData.get(i).getPriority() >= Constants.PRIORITY_MY_POSITION ) {
				this.mMyLocationPoint = new GeoPoint( ( int ) this.weatherMapsData.get(i).getCityLatE6(), ( int ) this.weatherMapsData.get(i).getCityLonE6() );
			} else if ( this.weatherMapsData.get(i).getPriority() == Constants.PRIORITY_FAVOURITE) {
				this.myFavouritesData.add( new MyLatLonData( ( int ) this.weatherMapsData.get(i).getCityLatE6(), ( int ) this.weatherMapsData.get(i).getCityLonE6() ) );
			}
			if ( this.weatherMapsData.get(i).isNaData() ) {
				this.notAvailableData.add( new MyLatLonData ( (int) this.weatherMapsData.get(i).getCityLatE6(), ( int ) this.weatherMapsData.get(i).getCityLonE6() ) );
			}
		}
		
	}
	
	
	/**
	 * Builds one WeatherData per available city, with six-slot arrays in the order now, today,
	 * tomorrow to tomorrow4 that are later indexed by the time code. Slot 0 of the max array holds
	 * the current temperature and slot 0 of the min array the current humidity. Icons are resolved
	 * here for the current theme.
	 */
	private void setDataWeather() {
		
		// Clean data from previous refresh
		this.weatherData.clear();
		
		for (int i = 0; i < this.weatherMapsData.size(); i++) {
			
			if (!this.weatherMapsData.get(i).isNaData()) {
				
				this.weatherData.add
			        (new WeatherData(this.weatherMapsData.get(i).getCityId(), this.weatherMapsData.get(i).getPriority(),
			        		
			        // Common data
			        String.valueOf(this.weatherMapsData.get(i).getCityId()), 
			        this.weatherMapsData.get(i).getCityName(), this.weatherMapsData.get(i).getCountryCode(), this.weatherMapsData.get(i).getCountryName(),
			        this.weatherMapsData.get(i).getCityLatE6(), this.weatherMapsData.get(i).getCityLonE6(), 
			        
			        // Daily data
				    new int[] {
				    	this.weatherMapsData.get(i).getNow_CodCondition(), this.weatherMapsData.get(i).getToday_CodCondition(), this.weatherMapsData.get(i).getTomorrow_CodCondition(), 
				    	this.weatherMapsData.get(i).getTomorrow2_CodCondition(), this.weatherMapsData.get(i).getTomorrow3_CodCondition(), this.weatherMapsData.get(i).getTomorrow4_CodCondition() }, 
				    new int[] {
				    	this.ui.codConditionToIcon(this.weatherMapsData.get(i).getNow_CodCondition(), this.preference_UserInterface_ThemeSelected), this.ui.codConditionToIcon(this.weatherMapsData.get(i).getToday_CodCondition(), this.preference_UserInterface_ThemeSelected), 
				    	this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow_CodCondition(), this.preference_UserInterface_ThemeSelected), this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow2_CodCondition(), this.preference_UserInterface_ThemeSelected), 
				    	this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow3_CodCondition(), this.preference_UserInterface_ThemeSelected), this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow4_CodCondition(), this.preference_UserInterface_ThemeSelected) }, 
				    new String[] {
				    	this.weatherMapsData.get(i).getNow_DesCondition(), this.weatherMapsData.get(i).getToday_DesCondition(), this.weatherMapsData.get(i).getTomorrow_DesCondition(), 
				    	this.weatherMapsData.get(i).getTomorrow2_DesCondition(), this.weatherMapsData.get(i).getTomorrow3_DesCondition(), this.weatherMapsData.get(i).getTomorrow4_DesCondition() }, 
				    new String[] {
				    	this.weatherMapsData.get(i).getNow_Temp() + "", this.weatherMapsData.get(i).getToday_TempMax()+ "", this.weatherMapsData.get(i).getTomorrow_TempMax()+ "", 
				    	this.weatherMapsData.get(i).getTomorrow2_TempMax()+ "", this.weatherMapsData.get(i).getTomorrow3_TempMax()+ "", this.weatherMapsData.get(i).getTomorrow4_TempMax()+ "" }, 
				    new String[] {
				    	this.weatherMapsData.get(i).getNow_Humidity()+ "", this.weatherMapsData.get(i).getToday_TempMin()+ "", this.weatherMapsData.get(i).getTomorrow_TempMin()+ "", 
				    	this.weatherMapsData.get(i).getTomorrow2_TempMin()+ "", this.weatherMapsData.get(i).getTomorrow3_TempMin()+ "", this.weatherMapsData.get(i).getTomorrow4_TempMin()+ "" }, 
				    this.weatherMapsData.get(i).getNow_WindDirection(), this.ui.codWindToIcon(this.weatherMapsData.get(i).getNow_WindDirection()), this.weatherMapsData.get(i).getNow_WindVelocity()) );
				    
			} // if
			
		} // for
		
	} // setDataWeather
	
	
	/**
	 * Builds a grid of cloud values over the map, one point every cloudDimen/3 pixels across the
	 * map view's bounds. Each point takes the six SATELLITE_VAL values of its nearest city if that
	 * city is within two cloud widths, else those of its second city if within that range, else a
	 * blend of both.
	 */
	private void setDataSatellite() {
		
		// Grid step is a third of the width of the cloud drawable
	    int cloudDimen = getResources().getDrawable(R.drawable.satellite_cloud).getMinimumWidth();
	    int graphicalStep = cloudDimen/3;
		
		// Initialization	
	    int x, y;
		// Interpolation state for one grid point. d1/v1 hold the nearest city found and d2/v2 a
		// second one; v gets the six cloud values (now, today, tomorrow to tomorrow4) stored for
		// the point. These variables are declared outside the grid loops; each grid point starts
		// unseeded, and the first city with data seeds it.
		double d1 = 1E9, d2 = 1E9;
		double[] v1 = new double[] { 0, 0, 0, 0, 0, 0 }, v2 = new double[] { 0, 0, 0, 0, 0, 0 }, om = new double[] { 0, 0, 0, 0, 0, 0 };
		double[] a1 = new double[] { 0, 0, 0, 0, 0, 0 }, a2 = new double[] { 0, 0, 0, 0, 0, 0 }, ds = new double[] { 0, 0, 0, 0, 0, 0 };
		double[] v = new double[] { 0, 0, 0, 0, 0, 0 };
		Point p = new Point();
		
		// Clean data from previous refresh
		this.satelliteData.clear();
		
		// Looping on the map
		for (x = mapView.getLeft(); x <= mapView.getRight(); x+= graphicalStep) {
	    	for (y = mapView.getTop(); y <= mapView.getBottom(); y+= graphicalStep) {
	    		// Distances are in screen pixels, measured from each city's projected position.
	    		d1 = d2 = 1E9;
	    
	    		// Loop on the weather data, looking for the two closest cities
	    		for (int i = 0; i < this.weatherMapsData.size(); i++) {
	    			if (!this.weatherMapsData.get(i).isNaData()) {
			    		// Distance geopoint (that corresponds to actual location)
			    		GeoPoint g = new GeoPoint((int)this.weatherMapsData.get(i).getCityLatE6(),(int)this.weatherMapsData.get(i).getCityLonE6());
			    		// Distance actual point to weather data
			    		this.mapView.getProjection().toPixels(g, p);
			    		double d = Math.sqrt(Math.pow(p.x - x,2) + Math.pow(p.y - y, 2));
			    		// The closest weather value
			    		if (d1 == 1E9) {
			    			// The first available city fills both slots. After that, a nearer city
			    			// replaces only the first slot, and one between the two distances
			    			// replaces the second.
			    			d1 = d2 = d;
			    			v1 = v2 = new double[] { 
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getNow_CodCondition()],
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getToday_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow2_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow3_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow4_CodCondition()] };
			    		} else if (d < d1 ) {
			    			d1 = d;
			    			v1 = new double[] { 
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getNow_CodCondition()],
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getToday_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow2_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow3_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow4_CodCondition()] };
			    		} else if (d < d2 ) {
			    			d2 = d;
			    			v2 = new double[] { 
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getNow_CodCondition()],
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getToday_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow2_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow3_CodCondition()],	
			    					Constants.SATELLITE_VAL[this.weatherMapsData.get(i).getTomorrow4_CodCondition()] };
			    		}
	    			}
	    		} // loop on data
	    		
	    		// Data found
	    		if (d1 < cloudDimen*2) {
		    		// When weatherMapsData holds no available city at all, d1 and d2 stay 1E9 and
		    		// v1 and v2 stay zero, so the blend gives 0 and no cloud is drawn.
		    		v = v1;
		    	} else if (d2 < cloudDimen*2) {
		    		v = v2;
		    	} else {
		    		// Blend for each of the six slots. With v1 = 0.8 at d1 = 100 and v2 = 0.2 at
		    		// d2 = 300: om = 1.0 / 400 = 0.0025, a1 = 0.8 - 100 * 0.0025 = 0.55, a2 = 0.2
		    		// + 300 * 0.0025 = 0.95, and v = (0.55 + 0.95) / 2 = 0.75.
		    		om = new double [] { 0, 0, 0, 0, 0, 0 };
		    		a1 = new double [] { 0, 0, 0, 0, 0, 0 };
		    		a2 = new double [] { 0, 0, 0, 0, 0, 0 };
		    		v = new double [] { 0, 0, 0, 0, 0, 0 };
		        	for (int j = 0; j < v1.length; j++) {
		    			om[j] = (v1[j] + v2[j]) / (d1 + d2); 	// Weighted average 
		        		if (v1[j] >= v2[j]) {
		        			a1[j] = v1[j] - d1 * om[j];
		        			a2[j] = v2[j] + d2 * om[j];
		        		} else {
		        			a1[j] = v1[j] + d1 * om[j];
		        			a2[j] = v2[j] - d2 * om[j];
		        		}
		        		v[j] = (a1[j] + a2[j]) / 2;
		        	}
		        }
	    		
	    		// Map coordinate corresponding to the grid point
	    		GeoPoint g = this.mapView.getProjection().fromPixels(x, y);
			    // Stored at the map position of the grid pixel; addSatelliteOverlay later reads
			    // the slot for the chosen date.
			    this.satelliteData.add(new SatelliteData(g.getLatitudeE6(),g.getLongitudeE6(), v));
			    
	    	} // for y
	    } // for x
	    
	} // setDataSatellite()
	
	
	/**
	 * Both arrays start with the current temperature, followed by the daily minimums or maximums
	 * from today to tomorrow4. The current-time slot therefore holds a single value, while
	 * forecast slots hold a min and max pair.
	 */
	private void setDataTemperature() {

		// Clean data from previous refresh
		this.tempData.clear();

		for (int i = 0; i < this.weatherMapsData.size(); i++) {
			
			if (!this.weatherMapsData.get(i).isNaData()) {
				
			    this.tempData.add(
			       		new TempData( (int) this.weatherMapsData.get(i).getCityLatE6(), (int) this.weatherMapsData.get(i).getCityLonE6(),
			       				new int[] { this.weatherMapsData.get(i).getNow_Temp(), this.weatherMapsData.get(i).getToday_TempMin(), this.weatherMapsData.get(i).getTomorrow_TempMin(), this.weatherMapsData.get(i).getTomorrow2_TempMin(), this.weatherMapsData.get(i).getTomorrow3_TempMin(), this.weatherMapsData.get(i).getTomorrow4_TempMin() }, 
			    				new int[] { this.weatherMapsData.get(i).getNow_Temp(), this.weatherMapsData.get(i).getToday_TempMax(), this.weatherMapsData.get(i).getTomorrow_TempMax(), this.weatherMapsData.get(i).getTomorrow2_TempMax(), this.weatherMapsData.get(i).getTomorrow3_TempMax(), this.weatherMapsData.get(i).getTomorrow4_TempMax() }, 
			    					Constants.UNITY_TEMP));
				    
			} // if
			
		} // for i
		
	} // setDataTemperature()
	
	
	/**
	 * Only the current humidity is kept, one value per available city.
	 */
	private void setDataHumidity() {

		// Clean data from previous refresh
		this.humidityData.clear();

		for (int i = 0; i < this.weatherMapsData.size(); i++) {
			
			if (!this.weatherMapsData.get(i).isNaData()) {
				
		       	this.humidityData.add(
			       		new HumidityData( (int) this.weatherMapsData.get(i).getCityLatE6(), (int) this.weatherMapsData.get(i).getCityLonE6(), 
			       		this.weatherMapsData.get(i).getNow_Humidity(), Constants.UNITY_UMIDITY ));

			} // if
			
		} // for i
		
	} // setDataHumidity()

	
	/**
	 * Builds a grid of wind arrows from current wind only. Grid points are one arrow width apart
	 * and kept half an arrow inside the view's bounds. Each point uses its nearest city within one
	 * arrow width, else its second city within that range, else a blend of the two.
	 */
	private void setDataWind() {
		
		// Grid step is the width of the arrow drawable
	    int arrowDimen = getResources().getDrawable(R.drawable.wind_low_n).getMinimumWidth();
		int graphicalStep = arrowDimen;
		// Keep arrows half an arrow away from the map borders
		int graphicalMargin = arrowDimen/2;
		
		// Initialization	
	    int x = 0, y = 0;
		double d1 = 1E9, d2 = 1E9;
		double v1 = 0, v2 = 0, om = 0, A1 = 0, A2 = 0, d;
		double v = 0, nu = 0; 
		String dir1 = "", dir2 = "", dir = "";
		GeoPoint g;
		Point p = new Point();
		
		// Clean data from previous refresh
		this.windData.clear();
		
		// Looping on the map
		for (x = (mapView.getLeft() + graphicalMargin); x <= (mapView.getRight() - graphicalMargin); x+= graphicalStep) {
	    	for (y = (mapView.getTop() + graphicalMargin); y <= (mapView.getBottom() - graphicalMargin); y+= graphicalStep) {
	    		// Same two-city search as setDataSatellite, tracking speed and direction string
	    		// instead of cloud values.
	    		d1 = d2 = 1E9;
	    		
	    		// Loop on the weather data, looking for the two closest cities
	    		for (int i = 0; i < this.weatherMapsData.size(); i++ ) {
			    	if (!this.weatherMapsData.get(i).isNaData()) {
			    		// Distance geopoint (that corresponds to actual location)
			    		g = new GeoPoint((int)this.weatherMapsData.get(i).getCityLatE6(),(int)this.weatherMapsData.get(i).getCityLonE6());
			    		// Distance actual point to weather data
			    		this.mapView.getProjection().toPixels(g, p);
			    		d = Math.sqrt(Math.pow(p.x - x,2) + Math.pow(p.y - y, 2));
			    		// The closest weather value
			    		if (d1 == 1E9) {
			    			d1 = d2 = d;
			    			v1 = v2 = this.weatherMapsData.get(i).getNow_WindVelocity();
			    			dir1 = dir2 = this.weatherMapsData.get(i).getNow_WindDirection();
			    		} else if (d < d1  ) {
			    			d1 = d;
			    			v1 = this.weatherMapsData.get(i).getNow_WindVelocity();
			    			dir1 = this.weatherMapsData.get(i).getNow_WindDirection();
			    		} else if (d < d2 ) {
			    			d2 = d;
			    			v2 = this.weatherMapsData.get(i).getNow_WindVelocity();
			    			dir2 = this.weatherMapsData.get(i).getNow_WindDirection();
			    		}
			    	}
	    		}
	    		// Data found
				if (d1 < arrowDimen) {
		    		// A city within one arrow width supplies its own speed and direction.
		    		v = v1;
		    		dir = dir1;
		    	} else if (d2 < arrowDimen) {
		    		v = v2;
		    		dir = dir2;
		    	} else {
		    		// Calculation
				    // 1) Velocity - Weight of divisions
		    		om = (v1 + v2) / (d1 + d2); 
		    		// 2) Velocity - Value of the weighted function
		    		if (v1 >= v2) {
		    			A1 = v1 - d1 * om;
		    			A2 = v2 + d2 * om;
		    		} else {
		    			A1 = v1 + d1 * om;
		    			A2 = v2 - d2 * om;
		    		}
		    		// 3) Velocity - Average
		    		v = (A1 + A2) / 2;
		    		// nu compares each city's speed per pixel of distance. With v1 = 10 at d1 =
		    		// 100 and v2 = 5 at d2 = 200, nu = 0.1 - 0.025 = 0.075, which is above 0.025.
		    		// dir1 is then doubled and counts twice when mergeWindStrings combines the
		    		// two.
		    		nu = v1/d1 - v2/d2;		// Stepping
		    		// 4) Direction: the stronger contribution weighs twice
		        	if (nu > 0.025) { 
		        		dir1 += dir1; 
		        	} else if (nu < -0.025) { 
		        		dir2 += dir2;
		        	}
		        	// If the directions cannot be merged, the speed is set to zero and this point
		        	// gets no arrow.
		        	try { dir = Utilities.mergeWindStrings(dir1, dir2); } catch (Exception e) { v = 0; }
		        }
				
				// Arrows appear only above Constants.WIND_LOW_VAL_MPH, and use the high icon set
				// above WIND_HIGH_VAL_MPH. A direction string that matches none of the eight adds
				// no arrow.
				if (v > Constants.WIND_LOW_VAL_MPH) {
					
			    	// Map coordinate corresponding to the grid point
			    	g = this.mapView.getProjection().fromPixels(x, y);
			    	
			    	if (v > Constants.WIND_HIGH_VAL_MPH) {
				    	if (dir.equals(Constants.WIND_DIR_N)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_N));
				    	} else if (dir.equals(Constants.WIND_DIR_NE)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_NE));
				    	} else if (dir.equals(Constants.WIND_DIR_E)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_E));
				    	} else if (dir.equals(Constants.WIND_DIR_SE)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_SE));
				    	} else if (dir.equals(Constants.WIND_DIR_S)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_S));
				    	} else if (dir.equals(Constants.WIND_DIR_SW)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_SW));
				    	} else if (dir.equals(Constants.WIND_DIR_W)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_W));
				    	} else if (dir.equals(Constants.WIND_DIR_NW)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_HIGH_NW));
				    	}
			    	} else {
				    	if (dir.equals(Constants.WIND_DIR_N)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_N));
				    	} else if (dir.equals(Constants.WIND_DIR_NE)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_NE));
				    	} else if (dir.equals(Constants.WIND_DIR_E)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_E));
				    	} else if (dir.equals(Constants.WIND_DIR_SE)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_SE));
				    	} else if (dir.equals(Constants.WIND_DIR_S)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_S));
				    	} else if (dir.equals(Constants.WIND_DIR_SW)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_SW));
				    	} else if (dir.equals(Constants.WIND_DIR_W)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_W));
				    	} else if (dir.equals(Constants.WIND_DIR_NW)) {
				    		this.windData.add(new WindData(g.getLatitudeE6(), g.getLongitudeE6(), Constants.WIND_COD_LOW_NW));
				    	}
			    	} // if
			    	
				} // if (v > Constants.WIND_LOW_VAL_MPH)
				
	    	} // for y
	    } // for x
	    
	} // setDataWind()

	
	/**
	 * Rebuilds the city strip from weatherMapsData after each refresh. Each available city gets a
	 * row with a favourite star, the name with country code, and six columns. The first column
	 * shows current temperature, humidity and wind; the others show daily maximum and minimum.
	 */
	@SuppressLint("NewApi")
	private void setListviewCities() {
		
        this.listviewCities = (LinearLayout) findViewById(R.id.listviewCities);
        
        if (this.listviewCities != null) {
        	
		    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    ArrayList<View> lv = new ArrayList<View>();
		    
		    View viewCity;
		    TextView text;
		    ImageView image;
		    
	        for (int i = 0; i < this.weatherMapsData.size(); i++) {
	        
	        	if (!this.weatherMapsData.get(i).isNaData()) {
	        		
	        		viewCity = li.inflate(R.layout.city_details, null);
		    		
		    		final long cityId = this.weatherMapsData.get(i).getCityId();
		    		final int cityPriority = this.weatherMapsData.get(i).getPriority();
	        		
		    		
	        		// The same star toggle as in the search dialog: the long-clickable flag holds
	        		// the favourite state, and cityPriority is the value read when the row was
	        		// built.
	        		final ImageView star = (ImageView) viewCity.findViewById(R.id.city_detail_favourite);
		    		star.setImageResource(Utilities.isFavouriteCity(cityPriority) ? R.drawable.ic_favourite_yes : R.drawable.ic_favourite_no);
		    		star.setLongClickable(Utilities.isFavouriteCity(cityPriority));
		    		star.setOnClickListener(new View.OnClickListener() {
				        public void onClick(View v) {
				            
				    		
							if ( star.isLongClickable() ) { 
								
								star.setImageResource(R.drawable.ic_favourite_no);
								star.setLongClickable(false);
								
								WeatherMapsBetaActivity.this.dbManager.updateCityFavouriteNo(cityId, cityPriority, false);
								WeatherMapsBetaActivity.this.updateOnMapCityFavouriteNo(cityId, cityPriority, false);

							} else {
								
								star.setImageResource(R.drawable.ic_favourite_yes);
								star.setLongClickable(true);
								
								WeatherMapsBetaActivity.this.dbManager.updateCityFavouriteYes(cityId, cityPriority);
								WeatherMapsBetaActivity.this.updateOnMapCityFavouriteYes(cityId, cityPriority);
								
							}
							
			        		WeatherMapsBetaActivity.this.refreshView(false);
				        }
				    });
		    		
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_city_name);
		    		// Unlike the search list, this row shows the country code, and omits it when
		    		// it is "--".
		    		text.setText(this.weatherMapsData.get(i).getCityName() + (this.weatherMapsData.get(i).getCountryCode().equals("--") ? "" : (" - " + this.weatherMapsData.get(i).getCountryCode())));
		    		
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_date_now);
		    		text.setText(this.ui.weatherDetailsDateLabels[0]); 
		    		image = (ImageView) viewCity.findViewById(R.id.city_detail_icon_now);
		    		image.setImageResource(this.ui.codConditionToIcon(this.weatherMapsData.get(i).getNow_CodCondition(), this.preference_UserInterface_ThemeSelected));
		    		if (this.isOverDonut) { image.setContentDescription(this.weatherMapsData.get(i).getNow_DesCondition()); }
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_temp_now);
		    		// Converted with convertFtoC unless the Fahrenheit setting is chosen; the
		    		// other day columns below follow the same rule.
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getNow_Temp() : Utilities.convertFtoC(this.weatherMapsData.get(i).getNow_Temp())) + Constants.UNITY_TEMP);
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_humidity_now);
		    		text.setText( this.weatherMapsData.get(i).getNow_Humidity() + Constants.UNITY_UMIDITY);
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_wind_now);
		    		Drawable iconWind = getResources().getDrawable(this.ui.codWindToIcon(this.weatherMapsData.get(i).getNow_WindDirection()));
		    		// setCompoundDrawables draws a drawable only within bounds that are already
		    		// set, so the wind icon gets its own size first.
		    		iconWind.setBounds(0, 0, iconWind.getMinimumWidth(), iconWind.getMinimumHeight());
		    		text.setCompoundDrawables(null, iconWind, null, null);
		    		if (this.isOverDonut) { text.setContentDescription(this.weatherMapsData.get(i).getNow_WindDirection()); }
		    		// Shown as-is with the mph label, or converted with convertMItoKM and given
		    		// the km/h label.
		    		text.setText(this.setting_MeasureUnits_WindSpeed.equalsIgnoreCase(Constants.SETTING_WINDSPEED_MPH_CODE) ? 
		    				(String.valueOf(this.weatherMapsData.get(i).getNow_WindVelocity()) + " " + Constants.SETTING_WINDSPEED_MPH_DESC) 
		    				: 
		    				(String.valueOf(Utilities.convertMItoKM(this.weatherMapsData.get(i).getNow_WindVelocity())) + " " + Constants.SETTING_WINDSPEED_KMH_DESC));

		        	
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_date_today);
		    		text.setText(this.ui.weatherDetailsDateLabels[1]);
		    		image = (ImageView) viewCity.findViewById(R.id.city_detail_icon_today);
		    		image.setImageResource(this.ui.codConditionToIcon(this.weatherMapsData.get(i).getToday_CodCondition(), this.preference_UserInterface_ThemeSelected));
		    		if (this.isOverDonut) { image.setContentDescription(this.weatherMapsData.get(i).getToday_DesCondition()); }
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmax_today);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getToday_TempMax() : Utilities.convertFtoC(this.weatherMapsData.get(i).getToday_TempMax())) + Constants.UNITY_TEMP);
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmin_today);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getToday_TempMin() : Utilities.convertFtoC(this.weatherMapsData.get(i).getToday_TempMin())) + Constants.UNITY_TEMP);
		        	
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_date_tomorrow);
		    		text.setText(this.ui.weatherDetailsDateLabels[2]);
		    		image = (ImageView) viewCity.findViewById(R.id.city_detail_icon_tomorrow);
		    		image.setImageResource(this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow_CodCondition(), this.preference_UserInterface_ThemeSelected));
		    		if (this.isOverDonut) { image.setContentDescription(this.weatherMapsData.get(i).getTomorrow_DesCondition()); }
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmax_tomorrow);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow_TempMax() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow_TempMax())) + Constants.UNITY_TEMP);
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmin_tomorrow);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow_TempMin() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow_TempMin())) + Constants.UNITY_TEMP);
		        	
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_date_tomorrow2);
		    		text.setText(this.ui.weatherDetailsDateLabels[3]);
		    		image = (ImageView) viewCity.findViewById(R.id.city_detail_icon_tomorrow2);
		    		image.setImageResource(this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow2_CodCondition(), this.preference_UserInterface_ThemeSelected));
		    		if (this.isOverDonut) { image.setContentDescription(this.weatherMapsData.get(i).getTomorrow2_DesCondition()); }
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmax_tomorrow2);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow2_TempMax() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow2_TempMax())) + Constants.UNITY_TEMP);
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmin_tomorrow2);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow2_TempMin() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow2_TempMin())) + Constants.UNITY_TEMP);
		        	 
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_date_tomorrow3);
		    		text.setText(this.ui.weatherDetailsDateLabels[4]);
		    		image = (ImageView) viewCity.findViewById(R.id.city_detail_icon_tomorrow3);
		    		image.setImageResource(this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow3_CodCondition(), this.preference_UserInterface_ThemeSelected));
		    		if (this.isOverDonut) { image.setContentDescription(this.weatherMapsData.get(i).getTomorrow3_DesCondition()); }
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmax_tomorrow3);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow3_TempMax() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow3_TempMax())) + Constants.UNITY_TEMP);
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmin_tomorrow3);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow3_TempMin() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow3_TempMin())) + Constants.UNITY_TEMP);
		        	 
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_date_tomorrow4);
		    		text.setText(this.ui.weatherDetailsDateLabels[5]);
		    		image = (ImageView) viewCity.findViewById(R.id.city_detail_icon_tomorrow4);
		    		image.setImageResource(this.ui.codConditionToIcon(this.weatherMapsData.get(i).getTomorrow4_CodCondition(), this.preference_UserInterface_ThemeSelected));
		    		if (this.isOverDonut) { image.setContentDescription(this.weatherMapsData.get(i).getTomorrow4_DesCondition()); }
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmax_tomorrow4);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow4_TempMax() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow4_TempMax())) + Constants.UNITY_TEMP);
		    		text = (TextView) viewCity.findViewById(R.id.city_detail_tempmin_tomorrow4);
		    		text.setText( (this.setting_MeasureUnits_Temperature.equalsIgnoreCase(Constants.SETTING_TEMPERATURE_F_CODE) ? this.weatherMapsData.get(i).getTomorrow4_TempMin() : Utilities.convertFtoC(this.weatherMapsData.get(i).getTomorrow4_TempMin())) + Constants.UNITY_TEMP);

		    		// Add selected row to lv array 
		    		lv.add(viewCity);	        		
		        	
	        	} // if

	        } // for i
	        
	        // In case in which listviewCities already build, then we need to clear content
	        this.listviewCities.removeAllViews();
	        
		    // Copy data from lv array to listviewCities
	        for (int i = 0; i < lv.size(); i++) {
	        	// Old rows are replaced only after all the new rows are built.
	        	this.listviewCities.addView(lv.get(i));
	        } // for i
	        
        } // if
        
    } // setListviewCities()

	
	
	
} //WeatherMapsBetaActivity
