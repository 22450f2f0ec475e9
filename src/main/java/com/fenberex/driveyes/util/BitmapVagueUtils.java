/*
 * Box-blurs a bitmap into a new drawable. It runs three rounds, and each round does a
 * running-average pass of radius 10 along rows and then along columns of the packed ARGB pixels.
 */
package com.fenberex.driveyes.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapVagueUtils {

	private static final int RADIUS = 10;
	private static final int ITERATIONS = 3;

	public static Drawable BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// blur writes its output transposed. The second call, with width and height swapped,
			// therefore averages the original columns and transposes back into in, where the final
			// pixels end up.
			blur(in, out, width, height);
			blur(out, in, height, width);
		}
		return new BitmapDrawable(Bitmap.createBitmap(in, width, height, Bitmap.Config.ARGB_8888));
	}

	private static void blur(int[] in, int[] out, int width, int height) {
		// Each output channel is the sum of 21 samples divided by 21.
		int div = RADIUS * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				// Primes the window over taps -10..10; clamping repeats the row's first pixel for
				// the positions left of the edge.
				int p = in[row + Math.min(Math.max(i, 0), width - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// Slides the window one step by adding the pixel entering on the right and
				// subtracting the one leaving on the left, both clamped to the row ends.
				int add = in[row + Math.min(x + RADIUS + 1, width - 1)];
				int sub = in[row + Math.max(x - RADIUS, 0)];
				a += (add >>> 24) - (sub >>> 24);
				r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}
}
