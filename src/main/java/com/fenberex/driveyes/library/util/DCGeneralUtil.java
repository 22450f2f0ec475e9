/*
 * Emptiness tests: null, blank or literal "null" strings, null or empty lists, and ints at or
 * below zero.
 */
package com.fenberex.driveyes.library.util;

import java.util.List;

public class DCGeneralUtil {

	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public static boolean isNull(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNull(int value) {
		return value <= 0;
	}
}
