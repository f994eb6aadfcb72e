// Stand-in for the weather plug-in's air-quality bean (the plug-in is not served by any
// registry): the type WeatherListAdapter.setWeather takes; the app always hands it null.
package com.way.weather.plugin.bean;

public class AQI {
}
