/*
 * Two-row list for the weather screen: row 0 draws the weekly forecast in a TrendView, and row 1
 * shows life indices in a grid. setWeather stores the realtime, air-quality, forecast and index
 * beans and asks the list to rebind, though binding reads only the forecast and index beans.
 * getView inflates a layout for each view type and keeps a ViewHolder under a tag keyed by that
 * type. bindViewData then picks the forecast or index binder by type. The constructor also fills
 * mLunarCalendar for the current day.
 */
package com.zj.qixiangboshi.adp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.way.weather.plugin.bean.AQI;
import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.activity.EditZhishuAty;
import com.zj.qixiangboshi.beans.Weather7Bean;
import com.zj.qixiangboshi.beans.WeatherNowBean;
import com.zj.qixiangboshi.beans.WeatherOnedayBean;
import com.zj.qixiangboshi.beans.WeatherZSBean;
import com.zj.qixiangboshi.tools.LunarCalendar;
import com.zj.qixiangboshi.tools.LunarCalendarConvertUtil;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;
import com.zj.qixiangboshi.tools.TimeUtils;
import com.zj.qixiangboshi.tools.WeatherIconUtils;
import com.zj.qixiangboshi.views.NoScrollGridView;
import com.zj.qixiangboshi.views.TrendView;

import java.util.ArrayList;
import java.util.List;

/**
 * WeatherList列表的自定义适配器
 */
public class WeatherListAdapter extends BaseAdapter {

	private static final int FORECAST_TYPE = 0;
	private static final int INDEX_TYPE = 1;

	private WeatherNowBean mRealTime;
	private Weather7Bean mForecast;
	private WeatherZSBean mIndex;
	private AQI mAqi;
	/**
	 * Always holds [0, 1], so each position equals its view type, and getCount and
	 * getViewTypeCount both return 2.
	 */
	private List<Integer> mTypes;

	private LayoutInflater mLayoutInflater;
	private Context context;
	private LunarCalendar mLunarCalendar;

	public WeatherListAdapter(Context context) {
		this.context = context;
		mTypes = new ArrayList<Integer>();
		mTypes.add(FORECAST_TYPE);
		mTypes.add(INDEX_TYPE);

		mLayoutInflater = LayoutInflater.from(context);

		mLunarCalendar = new LunarCalendar(context);
		Time t = new Time();
		t.set(System.currentTimeMillis());
		// The Time fields are passed as they are. Time's month runs from 0 to 11.
		LunarCalendarConvertUtil.parseLunarCalendar(t.year, t.month, t.monthDay, mLunarCalendar);
	}

	/**
	 * 设置天气
	 * 
	 * @param realTime
	 *            实时天气
	 * @param aqi
	 *            aqi
	 * @param forecast
	 *            一周预报
	 * @param index
	 *            生活指数
	 */
	public void setWeather(WeatherNowBean realTime, AQI aqi, Weather7Bean forecast, WeatherZSBean index) {
		mRealTime = realTime;
		mAqi = aqi;
		mForecast = forecast;
		mIndex = index;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return mTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return mTypes.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A position past the type list falls back to BaseAdapter's default type, 0.
		return position < mTypes.size() ? mTypes.get(position) : super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;

		// The tag key depends on the type, so a recycled view of the other type has no holder
		// under this key and is inflated again.
		if (convertView == null || convertView.getTag(2130837628 + type) == null) {
			switch (type) {
			case FORECAST_TYPE:
				convertView = mLayoutInflater.inflate(R.layout.weather_forecast, parent, false);
				break;
			case INDEX_TYPE:
				convertView = mLayoutInflater.inflate(R.layout.weather_index, parent, false);
				break;
			}
			// Both lookups run on either layout. Whichever id a layout lacks leaves that field
			// null, and each bind method uses only its own field.
			holder = buildHolder(convertView);
			convertView.setTag(2130837628 + type, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(2130837628 + type);
		}

		bindViewData(holder, position);
		return convertView;
	}

	// 初始化
	private ViewHolder buildHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.trendView = (TrendView) convertView.findViewById(R.id.weather);

		holder.gView = (NoScrollGridView) convertView.findViewById(R.id.gv_weather_index);
		return holder;
	}

	private void bindViewData(ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
		case FORECAST_TYPE:
			bindForecastView(holder, position);
			break;
		case INDEX_TYPE:
		    bindIndexView(holder, position);
			break;
		}
	}

	private ZhiShuGvAdp adapter;

	private void bindIndexView(ViewHolder holder, int position) {
		final List<String> listZhis = SharedPreferenceTool.getZhishu(context);

		// A new grid adapter is built on every bind, using the current mIndex and the saved index
		// list from preferences.
		adapter = new ZhiShuGvAdp(context, mIndex, listZhis);
		holder.gView.setAdapter(adapter);
		holder.gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tap on the cell one past the last saved index opens EditZhishuAty; other
				// cells do nothing.
				if (position == listZhis.size())
				{
					context.startActivity(new Intent(context,EditZhishuAty.class));
				}
			}
		});
	}

	private static final class ViewHolder {
		NoScrollGridView gView;
		TrendView trendView;
	}

	private void bindForecastView(ViewHolder holder, int position) {
		// Until setWeather supplies a forecast, nothing is bound and the row keeps what it showed
		// before.
		if (mForecast != null) {
			// 设置温度表格
			holder.trendView.setTemperature(mForecast.getList());
			// 设置天气图片和数据
			List<WeatherOnedayBean> list = mForecast.getList();
			List<Bitmap> hignBitmap = new ArrayList<Bitmap>();
			List<Bitmap> lowBitmap = new ArrayList<Bitmap>();
			int i;
			for (i = 0; i < list.size(); i++) {
				String wea = list.get(i).getWeather();
				String lowwea;
				String hignwea;
				// A weather text "A/B" gives "A" for the day icon and "B" for the night icon. Text
				// without a slash is used for both.
				if (wea.indexOf("/") == -1) {
					lowwea = wea;
					hignwea = wea;
				} else {
					hignwea = wea.substring(0, wea.indexOf("/"));
					lowwea = wea.substring(wea.indexOf("/") + 1, wea.length());
				}
				int id = WeatherIconUtils.getWeatherIcon(WeatherIconUtils.getWeatherType(hignwea));
				hignBitmap.add(BitmapFactory.decodeResource(context.getResources(), id));
				int id1 = WeatherIconUtils.getWeatherNightIcon(WeatherIconUtils.getWeatherType(lowwea));
				lowBitmap.add(BitmapFactory.decodeResource(context.getResources(), id1));
			}
			// Both bitmap lists have one entry per forecast day, in forecast order.
			holder.trendView.setBitmap(hignBitmap, lowBitmap);
			// 设置温度表格下时间表格
			List<String> timeWeak = new ArrayList<String>();
			List<String> timeDate = new ArrayList<String>();
			for (i = 0; i < mForecast.getList().size(); i++) {
				// The first column is labelled "今天". The others get weekday labels from
				// TimeUtils.getWeek with the offset i and the prefix "周".
				if (i == 0) {
					timeWeak.add("今天");
				} else {
					timeWeak.add(TimeUtils.getWeek(i, "周"));
				}
				// The first four characters are dropped and a slash goes after the next two, so an
				// eight-digit value ending in ABCD shows as "AB/CD".
				String str = mForecast.getList().get(i).getDate().substring(4);
				str = str.substring(0, 2) + "/" + str.substring(2, str.length());
				timeDate.add(str);
			}
			holder.trendView.setTime(timeWeak, timeDate);
		}
	}
}
