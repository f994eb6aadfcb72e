/*
 * Gives callers a single call that shows a toast of fixed duration from a Context and text.
 */
package com.zj.qixiangboshi.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast生成工具类
 */
public class ToastShow {

	public static void show1sToast(Context context, String str) {
		Toast toast = Toast.makeText(context, str, 200);
		toast.show();
	}

	public static void show2sToast(Context context, String str) {
		Toast toast = Toast.makeText(context, str, 1000);
		toast.show();
	}

}
