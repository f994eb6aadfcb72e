/*
 * Formats an int with at least two digits: 5 gives "05", 123 gives "123".
 */
package com.zj.qixiangboshi.rili;

import java.text.DecimalFormat;

class NumberHelper {

	public static String LeftPad_Tow_Zero(int number) {
		DecimalFormat format = new DecimalFormat("00");
		return format.format(number);
	}

}
