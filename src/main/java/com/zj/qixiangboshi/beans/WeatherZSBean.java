/*
 * Holds one city's weather index levels as numeric strings. The number in each field comment is
 * the code ZhiShuGvAdp switches on, and the field's value, parsed as an integer, indexes that
 * code's string array.
 */
package com.zj.qixiangboshi.beans;

public class WeatherZSBean {
	private String	cityName;		// 城市名字
	private String	lastUpdate;		// 发布时间
	/**
	 * Setters store values as given; nothing here checks that a level is numeric.
	 */
	private String	liangShaiZS;	// 0-晾晒指数
	private String	meibianZS;		// 1-霉变指数
	private String	xicheZS;		// 2-洗车指数
	private String	ziwxZS;			// 3-紫外线指数
	/**
	 * May hold -1 to -4, which ZhiShuGvAdp shows the same as 1 to 4; other values must be valid
	 * array indexes.
	 */
	private String	rentssdZS;		// 5-人体舒适度
	private String	ganmaoZS;		// 6-感冒指数
	/**
	 * Declared out of code order: this is code 4, between codes 3 and 5.
	 */
	private String	chuanyiZS;		// 4-穿衣指数
	private String	chenlianZS;		// 7-晨练指数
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
	public String getLiangShaiZS() {
		return liangShaiZS;
	}
	public void setLiangShaiZS(String liangShaiZS) {
		this.liangShaiZS = liangShaiZS;
	}
	public String getMeibianZS() {
		return meibianZS;
	}
	public void setMeibianZS(String meibianZS) {
		this.meibianZS = meibianZS;
	}
	public String getXicheZS() {
		return xicheZS;
	}
	public void setXicheZS(String xicheZS) {
		this.xicheZS = xicheZS;
	}
	public String getZiwxZS() {
		return ziwxZS;
	}
	public void setZiwxZS(String ziwxZS) {
		this.ziwxZS = ziwxZS;
	}
	public String getRentssdZS() {
		return rentssdZS;
	}
	public void setRentssdZS(String rentssdZS) {
		this.rentssdZS = rentssdZS;
	}
	public String getChuanyiZS() {
		return chuanyiZS;
	}
	public void setChuanyiZS(String chuanyiZS) {
		this.chuanyiZS = chuanyiZS;
	}
	public String getGanmaoZS() {
		return ganmaoZS;
	}
	public void setGanmaoZS(String ganmaoZS) {
		this.ganmaoZS = ganmaoZS;
	}
	public String getChenlianZS() {
		return chenlianZS;
	}
	public void setChenlianZS(String chenlianZS) {
		this.chenlianZS = chenlianZS;
	}
}
