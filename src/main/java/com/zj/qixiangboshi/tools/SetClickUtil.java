/*
 * Assigns one click listener to each of the given views in turn.
 */
package com.zj.qixiangboshi.tools;

import android.view.View;

public class SetClickUtil {
	public static void setOnClickListeners(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}
}
