/*
 * Turns JSON response strings from the server into booleans, maps, lists or weather beans that the
 * app can use. Each parser first rejects empty input, and all but parseToList then show a "服务器异常"
 * toast through ToastShow. Next it checks a status field, either "statu" equal to "1" or "status"
 * equal to "OK", before reading any data. Parse failures are caught and end in null, false or an
 * empty list, so callers must check the result. There is no shared state, and the Context is used
 * only for toasts and, in parseOauth, for saving the token.
 */
package com.zj.qixiangboshi.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zj.qixiangboshi.beans.Weather7Bean;
import com.zj.qixiangboshi.beans.WeatherNowBean;
import com.zj.qixiangboshi.beans.WeatherOnedayBean;
import com.zj.qixiangboshi.beans.WeatherZSBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类
 */
public class JsonUtils {

	// 解析验证登陆
	public static boolean parseOauth(Context context, String jsonData) {

		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return false;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				// Only the presence of a status key matters here; its value is never read, so any
				// status counts as a failed login.
				if (jsonObject.has("status")) {
					ToastShow.show1sToast(context, "登陆失败请重试...");
					return false;
				} else {
					// The token is saved only when there is no status key. A missing access_token
					// throws, and the catch returns false without a toast.
					SharedPreferenceTool.saveUserToken(context,
							jsonObject.getString("access_token"));
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}

	}

	// 发图说接口
	public static boolean parsePic(Context context, String jsonData) {
		String statu = null;
		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return false;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				// Success needs statu equal to "1". Android's getString turns a numeric 1 into
				// "1", so both forms pass.
				if (jsonObject.has("statu")) {
					statu = jsonObject.getString("statu");
					if ("1".equals(statu)) {
						return true;
					} else {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			// Reached when the statu key is absent.
			return false;
		}

	}

	// 通用方法 数据源为{"statu":"1","list" = [ {},{},{}...]}
	public static List<Map<String, String>> parseToList(String jsonData) {
		// The list is made before the checks, so every non-empty input returns a list, possibly
		// empty. Only empty input gives null, and it shows no toast.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		if (TextUtils.isEmpty(jsonData)) {
			return null;
		} else {
			try {
				JSONObject jsonObj = new JSONObject(jsonData);
				// A missing statu throws JSONException, which goes to the catch and returns the
				// empty list.
				String retCode = jsonObj.getString("statu");

				if ("1".equals(retCode)) {
					JSONArray localres = jsonObj.getJSONArray("list");
					int resLenth = localres.length();
					if (resLenth != 0) {
						for (int i = 0; i < localres.length(); i++) {

							Map<String, String> map = new HashMap<String, String>();

							// Each element is flattened into a string map, and nested values
							// become their JSON text: {"id":3,"tags":["a"]} becomes
							// {"id":"3","tags":"[\"a\"]"}. Key order is not kept because the map
							// is a HashMap.
							JSONObject jsonobject = localres.getJSONObject(i);
							@SuppressWarnings("rawtypes")
							Iterator iterator = jsonobject.keys();
							String key = "";
							String value = "";
							while (iterator.hasNext()) {

								key = iterator.next().toString();
								value = jsonobject.getString(key);

								map.put(key, value);
							}
							list.add(map);
						}
					}
					return list;
				} else {
					return list;
				}
			} catch (JSONException e) {
				// If an element fails partway through, the list returned still holds the maps
				// added before the failure.
				e.printStackTrace();
				return list;
			}
		}

	}

	// 通用方法 数据源为{"status":"OK","alarms" = [ {},{},{}...]}
	public static List<Map<String, String>> parseListAndMap(Context context,
			String jsonData) {

		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return null;
		} else {
			try {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();

				JSONObject jsonObj = new JSONObject(jsonData);
				// A status other than "OK" is itself shown as the toast text, and null is
				// returned.
				String retCode = jsonObj.getString("status");

				if ("OK".equals(retCode)) {
					JSONArray localres = jsonObj.getJSONArray("alarms");

					int resLenth = localres.length();

					if (localres.length() != 0) {
						for (int i = 0; i < localres.length(); i++) {

							Map<String, String> map = new HashMap<String, String>();

							JSONObject jsonobject = localres.getJSONObject(i);
							@SuppressWarnings("rawtypes")
							Iterator iterator = jsonobject.keys();
							String key = "";
							String value = "";
							while (iterator.hasNext()) {

								key = iterator.next().toString();
								value = jsonobject.getString(key);

								map.put(key, value);
							}
							list.add(map);
						}
					}
					return list;
				} else {
					ToastShow.show1sToast(context, retCode);
					return null;
				}

			} catch (Exception e) {
				Log.d("gtgt", "打印错误信息了" + e.toString());
				LG.d("gtgt", e.toString() + "解析listAndMap报错信息");
				return null;
			}
		}

	}

	// 解析天气指数
	public static WeatherZSBean parseWeatherZSBean(Context context,
			String jsonData) {

		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return null;
		} else {
			WeatherZSBean weatherBean = new WeatherZSBean();
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String status = jsonObject.getString("status");
				if ("OK".equals(status)) {
					JSONObject piJsonObject = jsonObject.getJSONObject("pi");
					weatherBean.setCityName(piJsonObject
							.getString("city_name"));
					weatherBean.setLastUpdate(piJsonObject
							.getString("last_update"));
					JSONArray lifeJsonArray = piJsonObject.getJSONArray("life");
					// Only the first element of life is read. An empty array throws and returns
					// null.
					JSONObject zhishuObject = lifeJsonArray.getJSONObject(0);

					// Keys V1 to V8 fill eight separate index fields in fixed order.
					weatherBean.setLiangShaiZS(zhishuObject.getString("V1"));
					weatherBean.setMeibianZS(zhishuObject.getString("V2"));
					weatherBean.setXicheZS(zhishuObject.getString("V3"));
					weatherBean.setZiwxZS(zhishuObject.getString("V4"));
					weatherBean.setRentssdZS(zhishuObject.getString("V5"));
					weatherBean.setChuanyiZS(zhishuObject.getString("V6"));
					weatherBean.setGanmaoZS(zhishuObject.getString("V7"));
					weatherBean.setChenlianZS(zhishuObject.getString("V8"));

					return weatherBean;
				} else {
					// A status other than "OK" returns null with no toast, unlike the 7-day and
					// current-weather parsers.
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		}

	}

	// 解析7天预报json
	public static Weather7Bean parseWeather7Bean(Context context,
			String jsonData) {
		Weather7Bean weatherBean = new Weather7Bean();
		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				String status = jsonObject.getString("status");

				if ("OK".equals(status)) {
					JSONObject weatherObject = jsonObject
							.getJSONObject("weather");

					weatherBean.setCityName(weatherObject
							.getString("city_name"));
					weatherBean.setLastUpdate(weatherObject
							.getString("last_update"));

					JSONArray futureArray = weatherObject.getJSONArray("future");
					List<WeatherOnedayBean> list = new ArrayList<WeatherOnedayBean>();
					// Each future entry becomes one WeatherOnedayBean, in array order. One entry
					// missing a field aborts the whole parse with null, not a shorter list.
					for (int i = 0; i < futureArray.length(); i++) {
						JSONObject dayObject = futureArray.getJSONObject(i);
						WeatherOnedayBean bean = new WeatherOnedayBean();

						bean.setDate(dayObject.getString("date"));
						bean.setWeather(dayObject.getString("text"));
						bean.setHighTemp(dayObject.getString("highTemp"));
						bean.setLowTemp(dayObject.getString("lowTemp"));
						bean.setWind(dayObject.getString("wind"));
						bean.setWindDirection(dayObject
								.getString("wind_direction"));

						list.add(bean);
					}
					weatherBean.setList(list);
					return weatherBean;
				} else {
					ToastShow.show1sToast(context,
							jsonObject.getString("status"));
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

	// 解析实况天气json
	public static WeatherNowBean parseWeatherNow(Context context,
			String jsonData) {
		WeatherNowBean weatherBean = new WeatherNowBean();
		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				if ("OK".equals(jsonObject.getString("status"))) {
					JSONObject weatherObject = jsonObject
							.getJSONObject("weather");
					weatherBean.setCityName(weatherObject
							.getString("city_name"));
					weatherBean.setLastUpdate(weatherObject
							.getString("last_update"));
					// The current conditions come from the nested now object, while city name and
					// update time come from its parent weather object. All values are kept as
					// strings.
					JSONObject nowObject = weatherObject.getJSONObject("now");

					weatherBean.setTempNow(nowObject.getString("temperature"));
					weatherBean.setWeather(nowObject.getString("text"));
					weatherBean.setWindDirection(nowObject
							.getString("wind_direction"));
					weatherBean.setWindSpeed(nowObject.getString("wind_speed"));
					weatherBean.setHumidity(nowObject.getString("humidity"));

					return weatherBean;
				} else {
					ToastShow.show1sToast(context,
							jsonObject.getString("status"));
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

	// 解析一天的天气json
	public static WeatherOnedayBean parseOnedayBean(Context context,
			String jsonData) {
		WeatherOnedayBean weatherBean = new WeatherOnedayBean();
		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				if ("OK".equals(jsonObject.getString("status"))) {
					JSONObject weatherObject = jsonObject
							.getJSONObject("weather");

					weatherBean.setCityName(weatherObject
							.getString("city_name"));
					weatherBean.setLastUpdate(weatherObject
							.getString("last_update"));

					JSONArray futureArray = weatherObject
							.getJSONArray("future");
					// Only future[0], the first forecast entry, is read. An empty array throws and
					// returns null.
					JSONObject future0Obj = futureArray.getJSONObject(0);
					weatherBean.setDate(future0Obj.getString("date"));
					weatherBean.setWeather(future0Obj.getString("text"));
					weatherBean
							.setHighTemp(future0Obj.getString("highTemp"));
					weatherBean.setLowTemp(future0Obj.getString("lowTemp"));
					weatherBean.setWind(future0Obj.getString("wind"));
					weatherBean.setWindDirection(future0Obj
							.getString("wind_direction"));

					return weatherBean;
				} else {
					// A status other than "OK" returns null without a toast.
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

	/* 通用解析方法 数据格式为{"status":"OK","weather" = {},"souce" = {} }---string。 */
	public static Map<String, Object> parseWeather(Context context,
			String jsonData) {

		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return null;
		} else {
			try {
				// This list collects the future entries. There is only one future key, so it is
				// filled at most once.
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				String key = "";
				String value = "";

				JSONObject jsonObj = new JSONObject(jsonData);
				Map<String, Object> maping = new HashMap<String, Object>();
				String retCode = jsonObj.getString("status");

				if ("OK".equals(retCode)) {

					JSONObject weather = jsonObj.getJSONObject("weather");
					// An empty weather object returns an empty map rather than null.
					if (weather.length() != 0) {
						Iterator iterator = weather.keys();
						while (iterator.hasNext()) {
							key = iterator.next().toString();
							// future becomes a List<Map<String,String>> and every other key a
							// string. For example, {"city_name":"X","future":[{"date":"d"}]} maps
							// to city_name "X" plus a one-map list under "future".
							if ("future".equals(key)) {
								JSONArray future = weather
										.getJSONArray("future");

								if (future.length() != 0) {
									for (int i = 0; i < future.length(); i++) {

										Map<String, String> map = new HashMap<String, String>();

										JSONObject jsonobject = future
												.getJSONObject(i);
										@SuppressWarnings("rawtypes")
										Iterator iterator2 = jsonobject.keys();
										String key2 = "";
										String value2 = "";
										while (iterator2.hasNext()) {

											key2 = iterator2.next().toString();
											value2 = jsonobject.getString(key2);

											map.put(key2, value2);
										}
										list.add(map);
									}
									// An empty future array leaves no "future" key in the result,
									// because the continue skips the string put.
									maping.put(key, list);
								}
								continue;
							}
							value = weather.getString(key);
							maping.put(key, value);
						}
					}
					return maping;
				} else {
					ToastShow.show1sToast(context, retCode);
					return null;
				}

			} catch (Exception e) {
				Log.d("gtgt", "打印错误信息了" + e.toString());
				LG.d("gtgt", e.toString() + "解析listAndMap报错信息");
				return null;
			}
		}

	}

	// 通用解析方法 解析如{"f" = {},"list" = [{},{},...] }
	public static Map<String, Object> parseToMapObject(String jsonData,
			Context context) {
		Map<String, Object> maping = new HashMap<String, Object>();
		if (TextUtils.isEmpty(jsonData)) {
			ToastShow.show1sToast(context, "服务器异常");
			return null;
		} else {
			try {
				String key = "";
				String value = "";
				String statuString = "";
				String msg = null;

				JSONObject jsonObject = new JSONObject(jsonData);

				// Without a statu key, statuString stays "", so the switch takes the default
				// branch.
				if (jsonObject.has("statu")) {
					statuString = jsonObject.getString("statu");
				}
				// msg stays null when the key is absent, and that null is passed to the toast in
				// the default branch.
				if (jsonObject.has("msg")) {
					msg = jsonObject.getString("msg");
				}

				switch (statuString) {
				case "1":
					@SuppressWarnings("rawtypes")
					Iterator iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						key = iterator.next().toString();

						// pics becomes a plain List<String> of each element's url. Extra fields in
						// those elements are dropped.
						if ("pics".equals(key)) {
							List<String> list3 = new ArrayList<String>();
							JSONArray localres3 = jsonObject
									.getJSONArray("pics");
							for (int j = 0; j < localres3.length(); j++) {

								JSONObject jsonobject3 = localres3
										.getJSONObject(j);
								value = jsonobject3.getString("url");

								list3.add(value);
							}
							maping.put(key, list3);
						} else if ("list".equals(key)) {
							List<Map<String, String>> list3 = new ArrayList<Map<String, String>>();
							JSONArray localres3 = jsonObject
									.getJSONArray("list");
							for (int j = 0; j < localres3.length(); j++) {

								JSONObject jsonobject3 = localres3
										.getJSONObject(j);
								Iterator<String> iterator3 = jsonobject3.keys();
								String key3 = "";
								String value3 = "";
								Map<String, String> map3 = new HashMap<String, String>();
								while (iterator3.hasNext()) {

									key3 = iterator3.next().toString();
									value3 = jsonobject3.getString(key3);

									map3.put(key3, value3);
								}
								list3.add(map3);
							}
							maping.put(key, list3);
						} else {
							// Any other top-level key, including statu and msg themselves, is
							// stored as its string form.
							value = jsonObject.getString(key);
							maping.put(key, value);
						}
					}
					return maping;
				default:
					ToastShow.show1sToast(context, msg);
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("gtgt", "parseToMapObject   方法中   json解析异常"
						+ e.toString());
				System.out.println("parseToMapObject   方法中   json解析异常"
						+ e.toString());
				// A parse error returns null, as a failed status does.
				return null;
			}
		}

	}
}
