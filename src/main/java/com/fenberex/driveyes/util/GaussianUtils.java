/*
 * Gaussian-blurs an ImageView's bitmap and sets the result as a RelativeLayout's background. The
 * bitmap is first shrunk to a quarter on each side to cut the work. It is then blurred once for
 * every radius from minRadius to maxRadius, with two transposing passes per radius that cover rows
 * and then columns and leave the result in in.
 */
package com.fenberex.driveyes.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GaussianUtils {

	private static final int SCALE = 4;

	public static void blur(ImageView source, RelativeLayout target, int minRadius, int maxRadius) {
		// Requires the ImageView to hold a BitmapDrawable, because of this cast.
		Bitmap bitmap = ((BitmapDrawable) source.getDrawable()).getBitmap();
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / SCALE),
				Math.max(1, bitmap.getHeight() / SCALE), true);
		int width = small.getWidth();
		int height = small.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		small.getPixels(in, 0, width, 0, 0, width, height);
		// Radii below 1 are raised to 1. If maxRadius is below that start, no pass runs and the
		// shrunk bitmap is used unblurred.
		for (int radius = Math.max(1, minRadius); radius <= maxRadius; radius++) {
			float[] kernel = kernel(radius);
			pass(in, out, width, height, kernel, radius);
			pass(out, in, height, width, kernel, radius);
		}
		Bitmap blurred = Bitmap.createBitmap(in, width, height, Bitmap.Config.ARGB_8888);
		target.setBackground(new BitmapDrawable(target.getResources(), blurred));
	}

	private static float[] kernel(int radius) {
		// Sigma is half the radius and the weights are normalised to sum to 1; radius 1 gives
		// weights of about 0.11, 0.79 and 0.11.
		float sigma = radius / 2f;
		float[] kernel = new float[radius * 2 + 1];
		float sum = 0;
		for (int i = -radius; i <= radius; i++) {
			kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			sum += kernel[i + radius];
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		return kernel;
	}

	private static void pass(int[] in, int[] out, int width, int height, float[] kernel, int radius) {
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				float a = 0, r = 0, g = 0, b = 0;
				for (int i = -radius; i <= radius; i++) {
					int p = in[row + Math.min(Math.max(x + i, 0), width - 1)];
					float k = kernel[i + radius];
					a += (p >>> 24) * k;
					r += ((p >> 16) & 0xff) * k;
					g += ((p >> 8) & 0xff) * k;
					b += (p & 0xff) * k;
				}
				// Adding 0.5 rounds each weighted channel to the nearest integer before it is
				// packed back into ARGB.
				out[x * height + y] = ((int) (a + 0.5f) << 24) | ((int) (r + 0.5f) << 16) | ((int) (g + 0.5f) << 8) | (int) (b + 0.5f);
			}
		}
	}
}
