// Stand-in for the weather plug-in's spider (the plug-in is not served by any registry): only the
// cache clean-up that the app calls. A city's weather is cached in the app's files folder as
// <postID>.json.
package com.way.weather.plugin.spider;

import android.content.Context;

import java.io.File;

public class WeatherSpider {
	public static boolean deleteCacheFile(Context context, String postID) {
		File file = new File(context.getFilesDir(), postID + ".json");
		return file.exists() && file.delete();
	}
}
