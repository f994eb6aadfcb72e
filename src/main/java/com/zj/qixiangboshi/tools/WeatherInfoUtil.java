/*
 * Turns a map-shaped weather response into a WeatherOnedayBean holding today's figures. It stores
 * that bean on the WeatherBean cached for the city in the application-wide TQApplication.mMainMap
 * and returns that same WeatherBean.
 */
package com.zj.qixiangboshi.tools;

import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.beans.WeatherBean;
import com.zj.qixiangboshi.beans.WeatherOnedayBean;

import java.util.List;
import java.util.Map;

public class WeatherInfoUtil {

    public static WeatherBean parseOneDay(Map<String, Object> map) {
        WeatherBean weatherBean;
        //先从map中取出WeatherBean对象，再将解析出来的WeatherOneDayBean保存在其中
        if (TQApplication.mMainMap.containsKey(map.get("city_name"))) {
            weatherBean = TQApplication.mMainMap.get(map.get("city_name"));
        } else {
            weatherBean = new WeatherBean();
        }

        WeatherOnedayBean oneDayBean = new WeatherOnedayBean();
        //第一层解析，获取城市名，和最后更新时间
        oneDayBean.setCityName((String) map.get("city_name"));
        oneDayBean.setLastUpdate((String) map.get("last_update"));
        //future列表中的第一项
        Map<String, String> weatherOtherMsg;
        // future must be a non-empty list of string maps. Only its first entry, treated as today,
        // is read, and an empty list throws IndexOutOfBoundsException.
        List<Map<String, String>> list = (List<Map<String, String>>) map.get("future");
        weatherOtherMsg = list.get(0);
        //获取天气更新日期，天气状况
        oneDayBean.setDate(weatherOtherMsg.get("date"));
        oneDayBean.setWeather(weatherOtherMsg.get("text"));
        //获取当日的最高最低气温
        oneDayBean.setHighTemp(weatherOtherMsg.get("highTemp"));
        oneDayBean.setLowTemp(weatherOtherMsg.get("lowTemp"));
        //获取风力，风向
        oneDayBean.setWind(weatherOtherMsg.get("wind"));
        oneDayBean.setWindDirection(weatherOtherMsg.get("wind_direction"));

        weatherBean.setOnedayBean(oneDayBean);
        //将weatherBean重新加入Map，覆盖之前的信息
        TQApplication.mMainMap.put((String) map.get("city_name"), weatherBean);
        return weatherBean;
    }
}
