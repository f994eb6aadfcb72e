/*
 * Content provider over a SQLite database of three tables, each addressed by the last path segment
 * of its URI. On first use DBHelper creates the tables, fills city and its hot subset hotcity from
 * a bundled raw text file, and leaves tmpcity empty. Every query registers its URI for change
 * notifications, and every insert, update and delete announces a change on that URI. Open cursors
 * on the same URI therefore learn of writes.
 */
package com.zj.qixiangboshi.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zj.qixiangboshi.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 城市数据：city 为全部城市，hotcity 为热门城市，tmpcity 为用户保存的城市（定位城市在前）
 */
public class CityProvider extends ContentProvider {
	public static final String AUTHORITY = "com.zj.qixiangboshi.db.CityProvider";
	public static final Uri CITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/city");
	public static final Uri HOTCITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/hotcity");
	public static final Uri TMPCITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/tmpcity");
	/**
	 * Order matters: each name's index is its UriMatcher code, and table() maps a match back by
	 * that index, so city is 0, hotcity 1 and tmpcity 2.
	 */
	private static final String[] TABLES = { "city", "hotcity", "tmpcity" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		for (int i = 0; i < TABLES.length; i++) {
			MATCHER.addURI(AUTHORITY, TABLES[i], i);
		}
	}

	private DBHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DBHelper(getContext());
		return true;
	}

	/**
	 * A URI outside the three paths matches NO_MATCH (-1), which is below zero and raises
	 * IllegalArgumentException in every method here that takes a URI.
	 */
	private String table(Uri uri) {
		int match = MATCHER.match(uri);
		if (match < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		// An order is filled in only when the caller gives none for tmpcity: the location row
		// (isLocation 1) first, then the others by insertion _id. A caller's own sortOrder is used
		// as given.
		if (sortOrder == null && "tmpcity".equals(table)) {
			sortOrder = "isLocation DESC, _id ASC";
		}
		Cursor c = mHelper.getReadableDatabase().query(table, projection, selection,
				selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/" + table(uri);
	}

	/** 同一 postID 的已保存城市只保留一行 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// For tmpcity, postID is UNIQUE, so inserting a postID that is already saved makes SQLite
		// delete the old row and add a new one with a new _id. The new row then sorts after the
		// others in the default order. If the insert fails, the returned URI ends in -1.
		long id = mHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows removed; a null selection deletes every row in the table.
		int count = mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/** 改成已保存的城市时，该城市原来的行让位 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().updateWithOnConflict(table(uri), values, selection,
				selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static class DBHelper extends SQLiteOpenHelper {
		private final Context mContext;

		DBHelper(Context context) {
			// Version 1 with an empty onUpgrade: the schema and seed data are built only when the
			// database file does not exist yet.
			super(context, "city.db", null, 1);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, postID TEXT)");
			db.execSQL("CREATE TABLE hotcity (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, postID TEXT, isSelected INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE tmpcity (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, postID TEXT UNIQUE, refreshTime INTEGER DEFAULT 0, isLocation INTEGER DEFAULT 0)");
			// 城市数据：每行"名称,postID,是否热门"
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mContext.getResources().openRawResource(R.raw.citys)));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// split drops trailing empty fields, so "A,p1,1" gives three fields and goes
					// into both tables, while "A,p1," gives two and is skipped.
					String[] f = line.split(",");
					if (f.length < 3) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put("name", f[0]);
					values.put("postID", f[1]);
					db.insert("city", null, values);
					if ("1".equals(f[2])) {
						// The same values go into hotcity, so each row's isSelected starts at the
						// column default of 0.
						db.insert("hotcity", null, values);
					}
				}
				reader.close();
			} catch (IOException e) {
				// Rethrown unchecked, which aborts onCreate and with it the creation of the
				// database.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
