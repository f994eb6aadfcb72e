/*
 * Holds one day's forecast for a city, with every value stored as text, including the date and the
 * temperatures. toString joins the main fields into one short line.
 */
package com.zj.qixiangboshi.beans;

/**
 * 一天的天气预报
 */
public class WeatherOnedayBean {
	private String	cityName;		// 城市名字
	private String	lastUpdate;		// 发布时间
	private String	date;			// 日期 yyyyMMdd
	private String	weather;		// 天气，如"晴/多云"
	private String	highTemp;		// 最高温度
	private String	lowTemp;		// 最低温度
	private String	wind;			// 风力
	private String	windDirection;	// 风向
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getHighTemp() {
		return highTemp;
	}
	public void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}
	public String getLowTemp() {
		return lowTemp;
	}
	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}
	public String getWind() {
		return wind;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	/**
	 * Gives city, date and weather, then high/low: city X with weather 晴, high 30 and low 20
	 * yields "X,<date>,晴,30/20". Unset fields print as "null".
	 */
	@Override
	public String toString() {
		return cityName + "," + date + "," + weather + "," + highTemp + "/" + lowTemp;
	}
}
