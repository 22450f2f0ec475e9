/*
 * Converts pixels to density-independent pixels, rounding to nearest; at density 2, 25 px gives
 * 13.
 */
package com.fenberex.driveyes.library.util;

import android.content.Context;

public class DCViewUtil {

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
