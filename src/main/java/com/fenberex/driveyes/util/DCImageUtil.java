/*
 * Scales a bitmap uniformly by one factor into a new filtered bitmap; a factor of 0.5 on 800x600
 * gives 400x300.
 */
package com.fenberex.driveyes.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class DCImageUtil {

	public static Bitmap scaleImg(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
