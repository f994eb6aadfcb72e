/*
 * Turns an alarm's type and colour level into the drawable resource id of its icon. Both are given
 * as the exact strings in the switches. An outer switch picks the type and an inner switch picks
 * the level. Any pair not listed yields 0.
 */
package com.zj.qixiangboshi.tools;

import com.zj.qixiangboshi.R;

public class AlarmIconUtil {
	/**
	 * String switches compare with equals, so matching is exact and case- and
	 * whitespace-sensitive. A null type or level throws NullPointerException. For example, ("暴雨",
	 * "红色") returns rainstorm_red, while ("干旱", "蓝色") returns 0.
	 */
	public static int getAlarmIcon(String type,String level){
			// 0 is the "no icon" result. It is not a valid Android resource id, so callers must
			// check for it before using the value.
			int iconID = 0;
			switch (type){
				case "台风":
					switch(level){
						case "橙色":
							iconID = R.drawable.typhoon_orange;
							break;
						case "红色":
							iconID = R.drawable.typhoon_red;
							break;
						case "蓝色":
							iconID = R.drawable.typhoon_blue;
							break;
						case "黄色":
							iconID = R.drawable.typhoon_yellow;
							break;
					}
					// Each outer break is required. Without it, control falls into the next type's
					// inner switch, which would overwrite iconID with that type's icon for the
					// same level.
					break;
				case "暴雨":
					switch(level){
						case "橙色":
							iconID = R.drawable.rainstorm_orange;
							break;
						case "红色":
							iconID = R.drawable.rainstorm_red;
							break;
						case "蓝色":
							iconID = R.drawable.rainstorm_blue;
							break;
						case "黄色":
							iconID = R.drawable.rainstorm_yellow;
							break;
					}
					break;
				case "暴雪":
					switch(level){
						case "橙色":
							iconID = R.drawable.snowstorm_orange;
							break;
						case "红色":
							iconID = R.drawable.snowstorm_red;
							break;
						case "蓝色":
							iconID = R.drawable.snowstorm_blue;
							break;
						case "黄色":
							iconID = R.drawable.snowstorm_yellow;
							break;
					}
					break;
				case "寒潮":
					switch(level){
						case "橙色":
							iconID = R.drawable.cold_orange;
							break;
						case "红色":
							iconID = R.drawable.cold_red;
							break;
						case "蓝色":
							iconID = R.drawable.cold_blue;
							break;
						case "黄色":
							iconID = R.drawable.cold_yellow;
							break;
					}
					break;
				case "大风":
					switch(level){
						case "橙色":
							iconID = R.drawable.gale_orange;
							break;
						case "红色":
							iconID = R.drawable.gale_red;
							break;
						case "蓝色":
							iconID = R.drawable.gale_blue;
							break;
						case "黄色":
							iconID = R.drawable.gale_yellow;
							break;
					}
					break;
				// This type has no blue level, so "蓝色" yields 0.
				case "沙尘暴":
					switch(level){
						case "橙色":
							iconID = R.drawable.sand_orange;
							break;
						case "红色":
							iconID = R.drawable.sand_red;
							break;
						case "黄色":
							iconID = R.drawable.sand_yellow;
							break;
					}
					break;
				case "高温":
					switch(level){
						case "橙色":
							iconID = R.drawable.heat_orange;
							break;
						case "红色":
							iconID = R.drawable.heat_red;
							break;
						case "黄色":
							iconID = R.drawable.heat_yellow;
							break;
					}
					break;
				// Only orange and red are mapped for this type.
				case "干旱":
					switch(level){
						case "橙色":
							iconID = R.drawable.drought_orange;
							break;
						case "红色":
							iconID = R.drawable.drought_red;
							break;
					}
					break;
				case "雷电":
					switch(level){
						case "橙色":
							iconID = R.drawable.light_orange;
							break;
						case "红色":
							iconID = R.drawable.lignt_red;
							break;
						case "黄色":
							iconID = R.drawable.light_yellow;
							break;
					}
					break;
				// Only orange and red are mapped here.
				case "冰雹":
					switch(level){
						case "橙色":
							iconID = R.drawable.hail_orange;
							break;
						case "红色":
							iconID = R.drawable.hail_red;
							break;
					}
					break;
				// This type has no red level, unlike most others.
				case "霜冻":
					switch(level){
						case "橙色":
							iconID = R.drawable.frost_orange;
							break;
						case "蓝色":
							iconID = R.drawable.frost_blue;
							break;
						case "黄色":
							iconID = R.drawable.frost_yellow;
							break;
					}
					break;
				case "大雾":
					switch(level){
						case "橙色":
							iconID = R.drawable.fog_orange;
							break;
						case "红色":
							iconID = R.drawable.fog_red;
							break;
						case "黄色":
							iconID = R.drawable.fog_yellow;
							break;
					}
					break;
				// Only orange and yellow are mapped for this type.
				case "霾":
					switch(level){
						case "橙色":
							iconID = R.drawable.haze_orange;
							break;
						case "黄色":
							iconID = R.drawable.haze_yellow;
							break;
					}
					break;
				case "道路结冰":
					switch(level){
						case "橙色":
							iconID = R.drawable.roadicing_orange;
							break;
						case "红色":
							iconID = R.drawable.roadicing_red;
							break;
						case "黄色":
							iconID = R.drawable.roadicing_yellow;
							break;
					}
					break;
		}

		// An unknown type matches no case and falls through to return the initial 0.
		return iconID;

	}
}
