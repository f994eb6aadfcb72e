/*
 * Debug logging. Prefixing "" turns a null message into the text "null".
 */
package com.zj.qixiangboshi.tools;

import android.util.Log;

/**
 * 调试日志
 */
public class LG {
	public static void d(String tag, String msg) {
		Log.d(tag, "" + msg);
	}
}
