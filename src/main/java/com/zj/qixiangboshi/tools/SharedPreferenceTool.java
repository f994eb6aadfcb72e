/*
 * Stores app settings as strings in the private preferences file "qixiangboshi". These are the
 * access token, the guide-seen marker, and the chosen index codes as a comma-joined list. Writes
 * use commit, which writes synchronously before returning.
 */
package com.zj.qixiangboshi.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zj.qixiangboshi.info.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceTool {
	private static final String PREF_NAME = "qixiangboshi";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_GUIDE = "guide";
	private static final String KEY_ZHISHU = "zhishu";
	/** 首次使用时显示的指数 */
	private static final String DEFAULT_ZHISHU = "0,1,2,3,4,5,6,7";

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getPrefString(Context context, String key, String defValue) {
		return getPref(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}

	public static String getUserToken(Context context) {
		// Returns an empty string until a token has been saved.
		return getPrefString(context, KEY_TOKEN, "");
	}

	public static void saveUserToken(Context context, String token) {
		setPrefString(context, KEY_TOKEN, token);
	}

	/** 看过引导页后返回 Constants.TAG_GUIDE */
	public static String getSeeGuideTag(Context context) {
		// Empty until saveSeeGuideTag has run.
		return getPrefString(context, KEY_GUIDE, "");
	}

	public static void saveSeeGuideTag(Context context) {
		setPrefString(context, KEY_GUIDE, Constants.TAG_GUIDE);
	}

	/** 选中的指数代码 "0"-"7"，按选择顺序 */
	public static List<String> getZhishu(Context context) {
		String str = getPrefString(context, KEY_ZHISHU, DEFAULT_ZHISHU);
		// Saving an empty list stores "", which reads back as an empty list. Without this check,
		// split would return [""].
		if (TextUtils.isEmpty(str)) {
			return new ArrayList<String>();
		}
		// Copied into an ArrayList because Arrays.asList is fixed-size, and callers may add or
		// remove codes. For example, "3,0" gives ["3", "0"].
		return new ArrayList<String>(Arrays.asList(str.split(",")));
	}

	public static void saveZhishu(Context context, List<String> list) {
		setPrefString(context, KEY_ZHISHU, TextUtils.join(",", list));
	}
}
