/*
 * Lets the user pick a city in one of two ways: from a grid of hot cities loaded once from the
 * hotcity table, or from a list that a name search of the city table fills as they type. Typing
 * decides which of the two views is visible. Tapping a city in either view goes through
 * selectCity, which adds it to the saved tmpcity table unless its postID is already there and
 * marks it selected in hotcity. selectCity then returns the city to the caller as the "city" extra
 * with RESULT_OK and finishes.
 */
package com.zj.qixiangboshi.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.beans.City;
import com.zj.qixiangboshi.db.CityProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市管理：搜索城市或选择热门城市，保存后以 "city" 返回
 */
public class QueryCityActivity extends BaseActivity implements View.OnClickListener {
	private List<City> mHotCities = new ArrayList<City>();
	/**
	 * Parallel to mHotCities by index: entry i is true when hot city i has isSelected = 1.
	 */
	private List<Boolean> mHotSelected = new ArrayList<Boolean>();
	/**
	 * Backing list of mResultAdapter; queryCity clears and refills it in place, so the adapter
	 * keeps the same reference.
	 */
	private List<City> mResultCities = new ArrayList<City>();
	private CityAdapter mResultAdapter;
	private GridView mHotGridView;
	private ListView mResultListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_city);
		((TextView) findViewById(R.id.tv_title_aty_text)).setText("城市管理");
		findViewById(R.id.img_title_aty_back).setOnClickListener(this);

		// The provider adds a default sort only for tmpcity, so hot cities come back with no ORDER
		// BY.
		Cursor c = mContentResolver.query(CityProvider.HOTCITY_CONTENT_URI, null, null, null, null);
		while (c.moveToNext()) {
			mHotCities.add(new City(c.getString(c.getColumnIndex("name")),
					c.getString(c.getColumnIndex("postID"))));
			mHotSelected.add(c.getInt(c.getColumnIndex("isSelected")) == 1);
		}
		c.close();

		mHotGridView = (GridView) findViewById(R.id.gv_hot_city);
		mHotGridView.setAdapter(new CityAdapter(mHotCities, mHotSelected));
		mHotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(mHotCities.get(position));
			}
		});
		mResultListView = (ListView) findViewById(R.id.lv_query_city);
		// Passing null for the selection list means search results are never drawn as selected.
		mResultAdapter = new CityAdapter(mResultCities, null);
		mResultListView.setAdapter(mResultAdapter);
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(mResultCities.get(position));
			}
		});
		((EditText) findViewById(R.id.et_query_city)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the search on the trimmed text, so surrounding spaces are
				// ignored and an entry of only spaces behaves like an empty box.
				queryCity(s.toString().trim());
			}
		});
	}

	/** 按名称模糊查询城市表，关键字为空时显示热门城市 */
	private void queryCity(String key) {
		mResultCities.clear();
		// The key is wrapped in % on both sides for a contains match: typing "an" searches with
		// name LIKE '%an%'.
		if (key.length() > 0) {
			Cursor c = mContentResolver.query(CityProvider.CITY_CONTENT_URI, null, "name LIKE ?",
					new String[] { "%" + key + "%" }, null);
			while (c.moveToNext()) {
				mResultCities.add(new City(c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("postID"))));
			}
			c.close();
		}
		// Notifies after the list is cleared or refilled, so the ListView reads the new size and
		// rows.
		mResultAdapter.notifyDataSetChanged();
		mResultListView.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
		mHotGridView.setVisibility(key.length() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * The values carry refreshTime 0 and isLocation 0, so a newly saved city sorts after the
	 * location city in tmpcity. The existence check comes first because the provider's insert
	 * replaces rows on a postID conflict, which would reset the saved row's refreshTime and
	 * isLocation.
	 */
	private void selectCity(City city) {
		ContentValues values = new ContentValues();
		values.put("name", city.getName());
		values.put("postID", city.getPostID());
		values.put("refreshTime", 0l);
		values.put("isLocation", 0);
		// 已保存的城市（如定位城市）保持原行不变
		Cursor saved = mContentResolver.query(CityProvider.TMPCITY_CONTENT_URI, null, "postID=?",
				new String[] { city.getPostID() }, null);
		if (saved.getCount() == 0) {
			mContentResolver.insert(CityProvider.TMPCITY_CONTENT_URI, values);
		}
		saved.close();
		ContentValues hotValues = new ContentValues();
		hotValues.put("isSelected", 1);
		// Updates every hotcity row with this postID; a city picked from the search list that is
		// not a hot city updates zero rows.
		mContentResolver.update(CityProvider.HOTCITY_CONTENT_URI, hotValues, "postID=?",
				new String[] { city.getPostID() });
		// The returned City has only name and postID set; refreshTime and isLocation keep their
		// defaults of 0.
		setResult(RESULT_OK, new Intent().putExtra("city", city));
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void handleMsg(Message msg) {
	}

	/** 城市名列表；selected 不为空时标出已选的城市 */
	class CityAdapter extends BaseAdapter {
		private List<City> cities;
		private List<Boolean> selected;

		CityAdapter(List<City> cities, List<Boolean> selected) {
			this.cities = cities;
			this.selected = selected;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// A reused row keeps its TextView in the tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(QueryCityActivity.this).inflate(
						R.layout.item_city, null);
				tv = (TextView) convertView.findViewById(R.id.tv_item_city_name);
				convertView.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(cities.get(position).getName());
			// When selected is non-null it must be at least as long as cities; here it is filled
			// row by row alongside mHotCities.
			tv.setSelected(selected != null && selected.get(position));
			return convertView;
		}
	}
}
