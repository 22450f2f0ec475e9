/*
 * Returns TimeTransitionUtils' conversion of the time string unchanged.
 */
package com.fenberex.driveyes.util;

public class DateUtils {

	public static String fromToday(String time) {
		return TimeTransitionUtils.convert(time);
	}
}
