/*
 * Static helpers shared by the app. They read and write timestamps as compact yyyyMMddHHmm
 * strings, tell whether a stored timestamp is older than a set number of minutes, and format dates
 * for menus and day labels. They also convert Fahrenheit and miles, turn wind bearings into
 * compass names, and map provider weather codes onto the app's own codes. The two date formatters
 * are static fields reused by every call, while menu formatters are built on each call from the
 * caller's pattern. Most failures are caught and become a fixed fallback such as null,
 * Constants.DEFAULT_DATA, "error", 0 or false, but mergeWindStrings throws when two winds cancel
 * out.
 */
package com.bridanix.beta.weathermaps.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utilities {
	/**
	 * Twelve digits from year down to minute, so stored timestamps drop seconds; Locale.US keeps
	 * the digits ASCII whatever the device language is. stringToDate, dateToString, todayToString
	 * and isDataOld all share this one instance.
	 */
	private static SimpleDateFormat dateForDatabase = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
	
	/**
	 * Gives only the short weekday name in the device language, with no time part.
	 */
	private static SimpleDateFormat dateForWeatherDetails = new SimpleDateFormat("EEE", Locale.getDefault() ); // day without hh:mm
	
	/** One wind direction, or the same direction doubled ("NENE") for the stronger of two winds. */
	private static final Pattern WIND_DIRECTION = Pattern.compile("(N|NE|E|SE|S|SW|W|NW)\\1?");
	
	public static Date stringToDate(String dataStr){
		// Stays null when the text doesn't match the database pattern, so callers must check for
		// null.
		Date date = null;
		try {
			date = dateForDatabase.parse(dataStr);
		}
		catch(ParseException ex) {
			// errore in parsing
		}
		
		return date;
	}
	
	public static String dateToString(Date data){
		// Returned unchanged if format throws.
		String s = Constants.DEFAULT_DATA;
		
		try {
			s = dateForDatabase.format(data);
		}
		catch(Exception ex) {
		}
		
		return s;
	}
	
	public static Date today(){
		return Calendar.getInstance().getTime();
	}
	public static Date today(int days){
		// add carries across month and year ends, and a negative count moves back in time.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, days);
		return cal.getTime();
	}
	public static String dateToMenu(Date data, String template){
		String s = "error";
		
		try {
			// Built on each call because the pattern comes from the caller; an invalid pattern
			// makes the constructor throw, and the method then returns "error".
			SimpleDateFormat dateForMenu = new SimpleDateFormat( template, Locale.getDefault() );
			s = dateForMenu.format(data);
		}
		catch(Exception ex) {
		}
		
		return s;
	} 
	
	public static String dateToWeatherDetails(Date data){
		String s = "error";
		
		try {
			s = dateForWeatherDetails.format(data);
		}
		catch(Exception ex) {
		}
		
		return s;
	}
	
	
	public static int convertFtoC(int degreeF){
		// Integer math truncates toward zero: 100 gives 340 / 9 = 37, and 0 gives -160 / 9 = -17.
		return ((degreeF - 32) * 5) / 9;
	}
	
	public static int convertMItoKM(int mi){
		int j = 0;
		try {
			// Rounds to the nearest whole kilometre, so 10 miles, about 16.09 km, gives 16.
			j = Math.round( mi * 1.6093427f );
		}catch(Exception ex){
			// nun far niente
		}
		return j;
	}
	
	public static String convertWindDegreeToName(int degree){
		String wind = "";
		// Each sector is 45 degrees wide and centred on its direction, so 45 gives NE and 22 gives
		// N; anything outside 23 to 337, including 338 to 359, negatives and 360 or more, falls
		// through to N.
		if (23<=degree && degree<68)	 wind = Constants.WIND_DIR_NE;
		else if (68<=degree && degree<113)	 wind = Constants.WIND_DIR_E;
		else if (113<=degree && degree<158)	 wind = Constants.WIND_DIR_SE;
		else if (158<=degree && degree<203)	 wind = Constants.WIND_DIR_S;
		else if (203<=degree && degree<248)	 wind = Constants.WIND_DIR_SW;
		else if (248<=degree && degree<293)	 wind = Constants.WIND_DIR_W;
		else if (293<=degree && degree<338)	 wind = Constants.WIND_DIR_NW;
		else	 wind = Constants.WIND_DIR_N;
		
		return wind;
	}
	
	public static String nowToStatistics(){
		// Hour of day from 0 to 23 with no padding, so nine in the morning gives "9".
		return String.valueOf( Calendar.getInstance().get(Calendar.HOUR_OF_DAY) );
	} 
	

	public static String todayToString(){
		String s = Constants.DEFAULT_DATA;
		
		try {
			s = dateForDatabase.format( Calendar.getInstance().getTime() );
		}
		catch(Exception ex) {
		}
		
		return s;
	}
	
	public static boolean isDataOld(String date) {
		// Starts true so text that can't be parsed counts as old.
		boolean res = true;
		try {
			Calendar cal = Calendar.getInstance();
			// Now is read before cal is reused for the stored time, since setTime overwrites it.
			Date today = cal.getTime();
			cal.setTime( dateForDatabase.parse(date) );
			// Old means the stored time plus DEFAULT_DATA_ELAPSE minutes is already in the past.
			cal.add(Calendar.MINUTE, Constants.DEFAULT_DATA_ELAPSE);
			Date dateToVerify = cal.getTime(); 
			res = dateToVerify.before(today);
		}
		catch(ParseException ex) {
			// errore in parsing
		}
		
		return res;
	}
	
	public static boolean isFavouriteCity(int cityPriority){
		return (cityPriority == Constants.PRIORITY_FAVOURITE || cityPriority == 24);
	}
	
	public static boolean contains(String[] arr, String str){
		boolean found;
		try {
			// A null array throws inside the loop, and the catch turns that into false.
			found = false;
			for (int i=0; i<arr.length; i++)
				if (arr[i].equals(str))
					found = true;
		} catch (Exception e) {
			found = false;
		}
		return found;
	}
	public static boolean contains(int[] arr, int val){
		// Returns at the first match; a null array gives false through the catch.
		try {
			for (int i=0; i<arr.length; i++)
				if (arr[i] == val)
					return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	public static String arrayToString(ArrayList<String> cityIDs, String separator){
		String s = "";
		try {
			// Joins the ids with the separator, so ["1","2"] and "," give "1,2"; an empty or null
			// list gives "".
			s = TextUtils.join(separator, cityIDs);
		}
		catch(Exception e){
		}
		return s;
	}
    
	

	// gets (lat down, lat up, lon left, lon right)
	public static int[] getMapEdges(int lat, int latSpan, int lon, int lonSpan){
		// Each edge lies 3/5 of the span from the centre, so the box is 1.2 spans wide; with lat
		// 45000 and latSpan 1000 the edges are 44400 and 45600. Multiplying before dividing keeps
		// the integer result from losing the fraction early.
		return new int[] { lat-(latSpan*3/5), lat+(latSpan*3/5), lon-(lonSpan*3/5), lon+(lonSpan*3/5) };
	}

	public static int decodeCodCondition(int condition){
		// Groups are tested in this order and the first array holding the code wins; a code found
		// in none of them stays WEATHER_COD_NA.
		int cod = Constants.WEATHER_COD_NA;
		
		if (contains(Constants.YWEATHER_COD_SUNNY, condition))
			cod = Constants.WEATHER_COD_SUNNY;
		else if (contains(Constants.YWEATHER_COD_FOG, condition))
			cod = Constants.WEATHER_COD_FOG;
		else if (contains(Constants.YWEATHER_COD_CLOUDY, condition))
			cod = Constants.WEATHER_COD_CLOUDY;
		else if (contains(Constants.YWEATHER_COD_RAIN, condition))
			cod = Constants.WEATHER_COD_RAIN;
		else if (contains(Constants.YWEATHER_COD_STORM, condition))
			cod = Constants.WEATHER_COD_STORM;
		else if (contains(Constants.YWEATHER_COD_SNOW, condition))
			cod = Constants.WEATHER_COD_SNOW;

		return cod;
	}
		
	// raffinati 2 venti nord e sud, est e ovest -> viene solo nord, sud, est, ovest
	public static String mergeWindStrings(String wind1, String wind2) throws Exception{
		// Merges two wind directions into one. Each input must be a single direction or a doubled
		// one, and anything else counts as empty. The strings are joined and opposite letters
		// cancel in pairs. The remaining text is then counted as compound directions and single
		// letters, and the one with a unique highest count is returned. On a tie, only single
		// letters are counted again.
		String dirtyWind1 = "";
		String dirtyWind2 = "";
		
		// prendo i valori giusti
		if (wind1 != null && WIND_DIRECTION.matcher(wind1).matches())
			dirtyWind1 = wind1;
		if (wind2 != null && WIND_DIRECTION.matcher(wind2).matches())
			dirtyWind2 = wind2;
		
		// scegli quale mettere davanti
		String dirtyWind;
		// Puts a north or south wind ahead of an east or west one, so E and N join into "NE"
		// instead of staying two single letters that would tie; SE with N gives "NSE".
		if ( (dirtyWind1.indexOf("E") != -1 || dirtyWind1.indexOf("W") != -1) && (dirtyWind2.indexOf("N") != -1 || dirtyWind2.indexOf("S") != -1) )
			dirtyWind = dirtyWind2 + dirtyWind1;
		else 
			dirtyWind = dirtyWind1 + dirtyWind2; // default
		
		// se contraria rimuovi i due contrari e considera solo gli altri
		if (dirtyWind.indexOf("N") != -1 && dirtyWind.indexOf("S") != -1){
			// Only one N and one S are removed, so "NN" with "S" gives "NNS", which leaves "N":
			// the doubled wind outweighs the single one.
			dirtyWind = dirtyWind.substring(0, dirtyWind.indexOf("N")) + dirtyWind.substring(dirtyWind.indexOf("N")+1);  // 0 - pos-1  (pos+1 - dim-1)
			dirtyWind = dirtyWind.substring(0, dirtyWind.indexOf("S")) + dirtyWind.substring(dirtyWind.indexOf("S")+1);
		}
		if (dirtyWind.indexOf("E") != -1 && dirtyWind.indexOf("W") != -1){
			dirtyWind = dirtyWind.substring(0, dirtyWind.indexOf("E")) + dirtyWind.substring(dirtyWind.indexOf("E")+1);
			dirtyWind = dirtyWind.substring(0, dirtyWind.indexOf("W")) + dirtyWind.substring(dirtyWind.indexOf("W")+1);
		}
		// Opposite winds of equal weight cancel out: there is no direction to give
		if (dirtyWind.length() == 0)
			throw new Exception("no wind direction");
		
		// Works on a copy because dirtyWind is needed unchanged for the tie-break recount.
		String directionWind = dirtyWind;
		
		// conta quante volte e>: NE=0, NW=1, SE=2, SW=3, N=4, S=5, E=6, W=7
		int[] num_NE_NW_SE_SW_N_S_E_W = new int[8];
		
		boolean found;
		// 4 contr composti
		found = true;
		// Each pass removes the first NE, else NW, SE or SW, and the loop ends on a pass that
		// finds none; removing a pair can join its neighbours, so "NNEE" counts NE twice.
		while (found  && directionWind.length()>0){
			found = false;
			if (directionWind.indexOf("NE") != -1){ found = true; num_NE_NW_SE_SW_N_S_E_W[0]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("NE")) + directionWind.substring(directionWind.indexOf("NE")+2);  
			}else if (directionWind.indexOf("NW") != -1) { found = true; num_NE_NW_SE_SW_N_S_E_W[1]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("NW")) + directionWind.substring(directionWind.indexOf("NW")+2);
			}else if(directionWind.indexOf("SE") != -1) { found = true; num_NE_NW_SE_SW_N_S_E_W[2]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("SE")) + directionWind.substring(directionWind.indexOf("SE")+2);
			}else if (directionWind.indexOf("SW") != -1) { found = true; num_NE_NW_SE_SW_N_S_E_W[3]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("SW")) + directionWind.substring(directionWind.indexOf("SW")+2);
			}
		}
	
		// 4 contrari semplici
		found = true;
		// Whatever letters are left after the pairs are counted one by one.
		while (found  && directionWind.length()>0){
			found = false;
			if (directionWind.indexOf("N") != -1){ found = true; num_NE_NW_SE_SW_N_S_E_W[4]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("N")) + directionWind.substring(directionWind.indexOf("N")+1);
			}else if (directionWind.indexOf("S") != -1) { found = true; num_NE_NW_SE_SW_N_S_E_W[5]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("S")) + directionWind.substring(directionWind.indexOf("S")+1);
			}else if(directionWind.indexOf("E") != -1) { found = true; num_NE_NW_SE_SW_N_S_E_W[6]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("E")) + directionWind.substring(directionWind.indexOf("E")+1);
			}else if (directionWind.indexOf("W") != -1) { found = true; num_NE_NW_SE_SW_N_S_E_W[7]++;
			directionWind = directionWind.substring(0, directionWind.indexOf("W")) + directionWind.substring(directionWind.indexOf("W")+1);
			}
		}
		
		
		int maxWind, valMaxWind, numMaxWind, i;
		valMaxWind = numMaxWind = maxWind = 0;
		 
		// prendi il valore max e > se max = 1 return altrimenti considero solo quelli semplici
		for (i=0, maxWind=-1, valMaxWind=0, numMaxWind=0; i<num_NE_NW_SE_SW_N_S_E_W.length; i++)
			if (num_NE_NW_SE_SW_N_S_E_W[i] > valMaxWind){ numMaxWind = 1; valMaxWind = num_NE_NW_SE_SW_N_S_E_W[i]; maxWind = i; }
			else if (num_NE_NW_SE_SW_N_S_E_W[i] == valMaxWind) numMaxWind++;
		// numMaxWind counts the entries equal to the top value since that value last rose, so it
		// is 1 only when the maximum is unique; "NE" with "E" gives "NEE", which counts NE once
		// and E once, a tie.
		if (numMaxWind != 1) { // il max NON è unico
			directionWind = dirtyWind;
			found = true;
			// conta quante volte e>: N=0, S=1, E=2, W=3
			int[] num_N_S_E_W = new int[4];
			// Recounts every letter of dirtyWind, including those that formed pairs; for "NEE"
			// this gives N=1 and E=2.
			while (found  && directionWind.length()>0){
				found = false;
				if (directionWind.indexOf("N") != -1){ found = true; num_N_S_E_W[0]++;
				directionWind = directionWind.substring(0, directionWind.indexOf("N")) + directionWind.substring(directionWind.indexOf("N")+1);
				}else if (directionWind.indexOf("S") != -1) { found = true; num_N_S_E_W[1]++;
				directionWind = directionWind.substring(0, directionWind.indexOf("S")) + directionWind.substring(directionWind.indexOf("S")+1);
				}else if(directionWind.indexOf("E") != -1) { found = true; num_N_S_E_W[2]++;
				directionWind = directionWind.substring(0, directionWind.indexOf("E")) + directionWind.substring(directionWind.indexOf("E")+1);
				}else if (directionWind.indexOf("W") != -1) { found = true; num_N_S_E_W[3]++;
				directionWind = directionWind.substring(0, directionWind.indexOf("W")) + directionWind.substring(directionWind.indexOf("W")+1);
				}
			}
			for (i=0, maxWind=-1, valMaxWind=0, numMaxWind=0; i<num_N_S_E_W.length; i++)
				if (num_N_S_E_W[i] > valMaxWind){ numMaxWind = 1; valMaxWind = num_N_S_E_W[i]; maxWind = i; }
				else if (num_N_S_E_W[i] == valMaxWind) numMaxWind++;
			// maxWind moves only on a strictly greater count, so a tie here goes to the earliest
			// of N, S, E, W; "NEE" yields "E".
			return (maxWind==0)?"N":(maxWind==1)?"S":(maxWind==2)?"E":"W";
		}else // il max E' UNICO
			return (maxWind==0)?"NE":(maxWind==1)?"NW":(maxWind==2)?"SE":(maxWind==3)?"SW":(maxWind==4)?"N":(maxWind==5)?"S":(maxWind==6)?"E":"W";
		
	}
	
}
