/*
 * Holds current conditions for one city as plain strings, including temperature, wind and
 * humidity. Nothing here parses or checks the values, so whatever format the source supplies is
 * kept unchanged. Every field stays null until its setter is called.
 */
package com.zj.qixiangboshi.beans;

/**
 * 实况天气
 */
public class WeatherNowBean {
	private String	cityName;		// 城市名字
	private String	lastUpdate;		// 发布时间
	private String	tempNow;		// 当前温度
	private String	weather;		// 天气
	private String	windDirection;	// 风向
	private String	windSpeed;		// 风速
	private String	humidity;		// 湿度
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
	public String getTempNow() {
		return tempNow;
	}
	public void setTempNow(String tempNow) {
		this.tempNow = tempNow;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	public String getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
}
