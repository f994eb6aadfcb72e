/*
 * Reads the current screen width in pixels from the context's display metrics.
 */
package com.zj.qixiangboshi.tools;

import android.content.Context;

public class GetDisplayInfo {
	/** 屏幕宽度（像素） */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
