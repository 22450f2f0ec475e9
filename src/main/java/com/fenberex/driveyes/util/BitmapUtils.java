/*
 * Bitmap decoding helpers: one decodes a resource downsampled by a power of two while staying at
 * least the target size, the other decodes a file as-is.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class BitmapUtils {

	public static Bitmap decodeResource(Context context, int resId, ImageSize targetSize, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and outHeight without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int sampleSize = 1;
		// Doubles while both halved sides still cover the target. For a 4000x3000 source and a
		// 1000x1000 target, 2 passes (2000x1500), then 4 fails on height (750), so the result is
		// 2.
		while (options.outWidth / (sampleSize * 2) >= targetSize.getWidth()
				&& options.outHeight / (sampleSize * 2) >= targetSize.getHeight()) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
