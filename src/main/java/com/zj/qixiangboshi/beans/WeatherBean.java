/*
 * Groups one city's weather data, the 24-hour, seven-day, current and index parts, as getter and
 * setter pairs with no checks or derived values, so any part may be null until set.
 */
package com.zj.qixiangboshi.beans;

public class WeatherBean {
	private String	cityID;			// 城市简码
	private String	cityName;		// 城市名字
	private WeatherOnedayBean	onedayBean;	// 未来24小时的天气
	private Weather7Bean	SevenBean;	// 未来7天的天气
	private WeatherNowBean	nowBean;	// 实时天气
	private WeatherZSBean	zsBean;		// 指数
	
	
	/**
	 * Returns null until setZsBean is called; ZhiShuGvAdp accepts a null index bean and then shows
	 * no description text.
	 */
	public WeatherZSBean getZsBean() {
		return zsBean;
	}
	public void setZsBean(WeatherZSBean zsBean) {
		this.zsBean = zsBean;
	}
	public WeatherNowBean getNowBean() {
		return nowBean;
	}
	public void setNowBean(WeatherNowBean nowBean) {
		this.nowBean = nowBean;
	}
	public Weather7Bean getSevenBean() {
		return SevenBean;
	}
	public void setSevenBean(Weather7Bean sevenBean) {
		SevenBean = sevenBean;
	}
	public String getCityID() {
		return cityID;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public WeatherOnedayBean getOnedayBean() {
		return onedayBean;
	}
	public void setOnedayBean(WeatherOnedayBean onedayBean) {
		this.onedayBean = onedayBean;
	}
	
		
	
}
