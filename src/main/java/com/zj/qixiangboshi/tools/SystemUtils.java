/*
 * Turns a cursor of saved cities into City objects and reads the screen height and the status bar
 * height.
 */
package com.zj.qixiangboshi.tools;

import android.content.Context;
import android.database.Cursor;

import com.zj.qixiangboshi.beans.City;

import java.util.ArrayList;
import java.util.List;

public class SystemUtils {

	/** 读出已保存城市，并关闭游标 */
	public static List<City> getTmpCities(Cursor cursor) {
		List<City> list = new ArrayList<City>();
		// A null cursor gives an empty list. Otherwise the cursor is closed after reading, so the
		// caller must not use it again.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			// Columns are looked up by name on every row.
			City city = new City(cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("postID")));
			city.setRefreshTime(cursor.getLong(cursor.getColumnIndex("refreshTime")));
			city.setIsLocation(cursor.getInt(cursor.getColumnIndex("isLocation")));
			list.add(city);
		}
		cursor.close();
		return list;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An identifier of 0 means the system resource was not found, and the height is then 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
