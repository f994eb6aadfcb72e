/*
 * Holds a multi-day forecast for one city: the city name and publish time as text, plus one
 * WeatherOnedayBean per day in list, which stays null until setList is called.
 */
package com.zj.qixiangboshi.beans;

import java.util.List;

/**
 * 多天天气预报
 */
public class Weather7Bean {
	private String	cityName;		// 城市名字
	private String	lastUpdate;		// 发布时间
	private List<WeatherOnedayBean>	list;	// 每天的预报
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
	public List<WeatherOnedayBean> getList() {
		return list;
	}
	public void setList(List<WeatherOnedayBean> list) {
		this.list = list;
	}
}
