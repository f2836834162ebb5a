/*
 * Fetches current conditions and forecasts for a list of location ids from a JSON weather web
 * service, and stores one BeanWebserviceWeather per id in a fixed-size array. The constructor
 * sizes the array and fills it with empty beans. updateWebserviceWeather builds one query URL
 * covering every id, parses the reply through JSONParser and replaces the beans by position. After
 * it runs, getBean returns the results in the same order as the ids passed in.
 */
package com.bridanix.beta.weathermaps.database;

import com.bridanix.beta.weathermaps.util.JSONParser;
import com.bridanix.beta.weathermaps.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderWebserviceWeather {
	
	/**
	 * Holds one result per requested id; its length is fixed by the constructor argument.
	 */
	private BeanWebserviceWeather bean[];
	private JSONParser jParser=new JSONParser();
	
	
	public ReaderWebserviceWeather(int cityNumber){
		bean=new BeanWebserviceWeather[cityNumber];
		for(int w=0;w<bean.length;w++){
			this.bean[w]=new BeanWebserviceWeather();
		}
		
	}
	
	public BeanWebserviceWeather[] getBean() {
		return bean;
	}

	public void setBean(BeanWebserviceWeather[] bean) {
		this.bean = bean;
	}	

	

	/**
	 * Does nothing on an empty list. Any network or parse failure is printed and ends the update,
	 * so beans already replaced in this call remain alongside older ones.
	 */
	public void updateWebserviceWeather(ArrayList<String> woeid) {

		JSONObject json;
		if(woeid.size()>0){
			// The base host can be overridden with the weathermaps.services system property.
			String url=System.getProperty("weathermaps.services", "http://query.yahooapis.com")+"/v1/public/yql?q=select%20wind%2C%20atmosphere%2C%20astronomy%2C%20item%20from%20weather.forecast%20where%20woeid%20in(";
			for(int w=0;w<woeid.size();w++){
				// Each id is followed by an encoded comma and space, which is six characters.
				url=url+woeid.get(w)+"%2C%20";
			}		
			// Drops the trailing six-character separator and closes the list, so ids 1 and 2 yield
			// in(1%2C%202).
			url=url.substring(0, url.length()-6)+")";		
			url=url+"&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";		
			
			try {
				json = jParser.getJSONFromUrl(url);
					
				JSONArray jsonBasicObject = json.getJSONObject("query")
				.getJSONObject("results").getJSONArray("channel");
				String cod;
				// The w-th channel of the reply is paired with the w-th id by position.
				for(int w=0;w<woeid.size();w++){
					// A fresh bean for each id discards any values left from an earlier update.
					bean[w]=new BeanWebserviceWeather();
					bean[w].setWoeid(Integer.parseInt(woeid.get(w)));
					// Without astronomy data the bean keeps only its id and its default dataNA
					// value.
					if(!jsonBasicObject.getJSONObject(w).isNull("astronomy")){
						bean[w].setDataNA(false);						
						
					JSONObject jsonItemObject = jsonBasicObject.getJSONObject(w).getJSONObject("item");
			
					JSONObject currentWindObj = jsonBasicObject.getJSONObject(w)
							.getJSONObject("wind");
					
					cod=currentWindObj.getString("speed");	
					// An empty speed or direction string is read as 0 instead of making parseInt
					// throw.
					bean[w].setCurrentWindVelocity(Integer.parseInt(cod.equals("")?"0":cod));	
					
					cod=currentWindObj.getString("direction");	
					bean[w].setCurrentWindDirection(Utilities.convertWindDegreeToName(Integer.parseInt(cod.equals("")?"0":cod)));
					
					JSONObject currentAtmosphereObj = jsonBasicObject.getJSONObject(w).getJSONObject("atmosphere");
					
					cod=currentAtmosphereObj.getString("humidity");
					bean[w].setCurrentHumidity(Integer.parseInt(cod));
					
					cod=currentAtmosphereObj.getString("pressure");
					bean[w].setCurrentPressure(cod);
					
					JSONObject currentAstronomyObj =jsonBasicObject.getJSONObject(w).getJSONObject("astronomy");
					
					cod= currentAstronomyObj.getString("sunrise");
					bean[w].setSunrise(cod);
					
					cod= currentAstronomyObj.getString("sunset");
					bean[w].setSunset(cod);
					
					JSONObject currentConditionObj = jsonItemObject.getJSONObject("condition");
					
					cod=currentConditionObj.getString("code");
					bean[w].setCurrentCondition(Integer.parseInt(cod));			
					
					cod=currentConditionObj.getString("temp");
					bean[w].setCurrentTempF(Integer.parseInt(cod));						
					
					JSONArray listForecastCondition = jsonItemObject.getJSONArray("forecast");
					// The forecast fields become pipe-terminated lists, so two days with codes 32
					// and 30 give "32|30|".
					bean[w].setForecastConditions("");
					bean[w].setForecastMinTemps("");
					bean[w].setForecastMaxTemps("");
					JSONObject forecastConditionObj;
					for (int i = 0; i < listForecastCondition.length(); ++i) {
						 forecastConditionObj = listForecastCondition.getJSONObject(i);
						 cod=forecastConditionObj.getString("code");
						 bean[w].setForecastConditions(bean[w].getForecastConditions()+cod+"|");
						 cod=forecastConditionObj.getString("high");
						 bean[w].setForecastMaxTemps(bean[w].getForecastMaxTemps()+cod+"|");				 
						 cod=forecastConditionObj.getString("low");
						 bean[w].setForecastMinTemps(bean[w].getForecastMinTemps()+cod+"|");
					}					
					}
					
				}					

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
