/*
 * Checks the app's helper rules without going through its screens: JSON parsers, weather and alarm
 * icon lookups, the index grid adapter, the city content provider, the version XML parser and the
 * HTTP runner. Each test calls a helper on the Robolectric application context. It then checks the
 * return value, the latest toast or the stored shared-preference value. The provider test also
 * reads a city row that the test never inserts, so it relies on the city table already holding
 * data.
 */
package com.zj.qixiangboshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.qixiangboshi.adp.ZhiShuGvAdp;
import com.zj.qixiangboshi.beans.WeatherZSBean;
import com.zj.qixiangboshi.db.CityProvider;
import com.zj.qixiangboshi.interfaces.RequestInterface;
import com.zj.qixiangboshi.tools.AlarmIconUtil;
import com.zj.qixiangboshi.tools.JsonUtils;
import com.zj.qixiangboshi.tools.QXBSRunner;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.SystemUtils;
import com.zj.qixiangboshi.tools.WeatherIconUtils;
import com.zj.qixiangboshi.tools.WeatherInfoUtil;
import com.zj.qixiangboshi.updata.ParseXml;
import com.zj.qixiangboshi.updata.UpdateInfo;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTestBase {
	/**
	 * One application context serves every test here; the parsers use it both to show toasts and
	 * to write shared preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void jsonParsersRejectEmptyWrongStatusAndMissingKeys() {
		// An empty body makes parseOauth fail and show the server-error toast checked on the next
		// line.
		assertTrue(!JsonUtils.parseOauth(app, ""));
		assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
		// A body with a status field but no access_token fails; the next call succeeds only
		// because access_token is present, and its value "t1" is then read back as the stored user
		// token.
		assertTrue(!JsonUtils.parseOauth(app, "{\"status\":\"bad\"}"));
		assertTrue(JsonUtils.parseOauth(app, "{\"access_token\":\"t1\"}"));
		assertEquals("t1", SharedPreferenceTool.getUserToken(app));
		// When the status is not OK, the seven-day parser returns null and shows the status text
		// as the toast.
		assertNull(JsonUtils.parseWeather7Bean(app, "{\"status\":\"The API key is invalid.\"}"));
		assertEquals("The API key is invalid.", ShadowToast.getTextOfLatestToast());
		// An OK status still yields null when the weather object holds only city_name and none of
		// the current-weather fields.
		assertNull(JsonUtils.parseWeatherNow(app, "{\"status\":\"OK\",\"weather\":{\"city_name\":\"郑州\"}}"));
		assertNull(JsonUtils.parseToList(""));
		// With statu "0", parseToList returns an empty list rather than null, while
		// parseToMapObject returns null and shows msg as a toast.
		assertEquals(0, JsonUtils.parseToList("{\"statu\":\"0\",\"msg\":\"x\"}").size());
		assertNull(JsonUtils.parseToMapObject("{\"statu\":\"0\",\"msg\":\"没有了\"}", app));
		assertEquals("没有了", ShadowToast.getTextOfLatestToast());
		assertTrue(!JsonUtils.parsePic(app, "{\"statu\":\"0\"}"));
	}

	@Test
	public void weatherParserKeepsTheFutureDays() {
		Map<String, Object> map = JsonUtils.parseWeather(app, "{\"status\":\"OK\",\"weather\":{\"city_name\":\"郑州\","
				+ "\"future\":[{\"text\":\"晴\",\"highTemp\":\"15\",\"lowTemp\":\"3\"}]}}");
		// parseWeather keeps the future array, and parseOneDay reads the first entry, so highTemp
		// comes out as "15".
		assertEquals("15", WeatherInfoUtil.parseOneDay(map).getOnedayBean().getHighTemp());
	}

	@Test
	public void iconLookupsFallBack() {
		// A compound "晴/霾" text resolves to type 0, and an unknown text gives -999. Passing -999
		// to getWeatherIcon then falls back to the cloudy icon.
		assertEquals(0, WeatherIconUtils.getWeatherType("晴/霾"));
		assertEquals(-999, WeatherIconUtils.getWeatherType("冰晶"));
		assertEquals(R.drawable.icon_duoyun, WeatherIconUtils.getWeatherIcon(-999));
		assertEquals(R.drawable.rainstorm_yellow, AlarmIconUtil.getAlarmIcon("暴雨", "黄色"));
		// A warning type and colour pair with no matching drawable yields 0 instead of an icon id.
		assertEquals(0, AlarmIconUtil.getAlarmIcon("霾", "红色"));
	}

	@Test
	public void indexGridEndsWithEditTileAndReadsLevels() {
		WeatherZSBean bean = new WeatherZSBean();
		bean.setZiwxZS("3");
		bean.setRentssdZS("-2");
		// Two chosen indices plus the trailing edit tile give a count of 3. UV level "3" is shown
		// as "强", and comfort level "-2" as "较不舒适".
		ZhiShuGvAdp adp = new ZhiShuGvAdp(app, bean, Arrays.asList("3", "5"));
		assertEquals(3, adp.getCount());
		FrameLayout parent = new FrameLayout(app);
		View uv = adp.getView(0, null, parent);
		assertEquals("紫外线指数", ((TextView) uv.findViewById(R.id.tv_item_weather_index_zs)).getText().toString());
		assertEquals("强", ((TextView) uv.findViewById(R.id.tv_item_weather_index_how)).getText().toString());
		View comfort = adp.getView(1, null, parent);
		assertEquals("较不舒适", ((TextView) comfort.findViewById(R.id.tv_item_weather_index_how)).getText().toString());
		View edit = adp.getView(2, null, parent);
		assertEquals("编辑指数", ((TextView) edit.findViewById(R.id.tv_item_weather_index_zs)).getText().toString());
		// The edit tile in the last position hides its level text.
		assertEquals(View.GONE, edit.findViewById(R.id.tv_item_weather_index_how).getVisibility());
	}

	@Test
	public void cityProviderKeepsLocatedCityFirstAndOneRowAPostID() {
		ContentResolver cr = app.getContentResolver();
		ContentValues manual = new ContentValues();
		manual.put("name", "北京");
		manual.put("postID", "101010100");
		// The manual city goes in first and the located city second. The located city is inserted
		// twice with the same postID, yet the read-back list has exactly two names, with the
		// located one first.
		cr.insert(CityProvider.TMPCITY_CONTENT_URI, manual);
		ContentValues located = new ContentValues();
		located.put("name", "郑州");
		located.put("postID", "101180101");
		located.put("isLocation", 1);
		cr.insert(CityProvider.TMPCITY_CONTENT_URI, located);
		cr.insert(CityProvider.TMPCITY_CONTENT_URI, located);
		assertEquals(Arrays.asList("郑州", "北京"), Arrays.asList(SystemUtils.getTmpCities(
				cr.query(CityProvider.TMPCITY_CONTENT_URI, null, null, null, null)).stream()
				.map(c -> c.getName()).toArray()));
		// The city table is queried by name, with postID as the only column, and is expected to
		// already hold a row for 洛阳.
		Cursor c = cr.query(CityProvider.CITY_CONTENT_URI, new String[] { "postID" }, "name=?",
				new String[] { "洛阳" }, null);
		assertTrue(c.moveToNext());
		assertEquals("101180901", c.getString(0));
		c.close();
	}

	@Test
	public void parseXmlReadsVersionFile() throws Exception {
		// The two description elements come back joined by a newline, as the assertion on the
		// description shows.
		String xml = "<update><versionCode>3</versionCode><versionName>1.2</versionName>"
				+ "<description>一</description><description>二</description>"
				+ "<downUrl>http://h/a.apk</downUrl></update>";
		UpdateInfo info = ParseXml.parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(3, info.getVersionCode());
		assertEquals("1.2", info.getVersionName());
		assertEquals("一\n二", info.getDescription().toString());
		assertEquals("http://h/a.apk", info.getDownUrl());
	}

	@Test
	public void runnerReportsFailedRequestAsError() {
		// A one-element array lets the anonymous callback record which branch ran, so the test
		// thread can read it afterwards.
		final String[] got = new String[1];
		// The request targets an address with no service behind it, and the test expects only
		// onError to fire.
		QXBSRunner.getData(1, QXBSRunner.Method_GET, "http://203.0.113.10:8080/nothing",
				new HashMap<String, String>(), new RequestInterface() {
					@Override
					public void onComplete(int tag, String msg) {
						got[0] = "complete";
					}

					@Override
					public void onError(String msg) {
						got[0] = "error " + msg;
					}
				});
		// The callback may arrive on another thread, so the test waits until either branch has
		// written a value.
		waitFor(() -> got[0] != null);
		assertTrue(got[0], got[0].startsWith("error"));
	}
}
