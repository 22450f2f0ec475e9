/*
 * Shrinks bitmaps in three ways. Resources are downsampled toward the screen size in RGB_565. An
 * in-memory bitmap is scaled to screen width and round-tripped through JPEG at quality 80. A video
 * frame is grabbed and cropped into a thumbnail.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class CompressBitmapUtils {

	private static final int QUALITY = 80;

	public static Bitmap getCompressBitmap(Context context, int resId) {
		return readResourceBitmap(context, resId, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
	}

	public static Bitmap getCompressBitmap2(Context context, Bitmap bitmap) {
		int screenWidth = ScreenUtils.getScreenWidth(context);
		if (bitmap.getWidth() > screenWidth) {
			// Keeps the aspect ratio: a 2160x1440 bitmap on a 1080-pixel-wide screen becomes
			// 1080x720. Bitmaps no wider than the screen are left unscaled.
			bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, bitmap.getHeight() * screenWidth / bitmap.getWidth(), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		byte[] data = out.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static Bitmap readResourceBitmap(Context context, int resId, int reqWidth, int reqHeight) {
		return BitmapUtils.decodeResource(context, resId, new ImageSize(reqWidth, reqHeight), Bitmap.Config.RGB_565);
	}

	public static Bitmap getVideoThumbnail(String videoUrl, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// A runtime failure while setting the source or grabbing the frame leaves bitmap null,
			// and the caller receives null.
			retriever.setDataSource(videoUrl, new HashMap<String, String>());
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
		} finally {
			try {
				// Errors on release are ignored so any frame already read is still returned.
				retriever.release();
			} catch (Exception e) {
			}
		}
		if (bitmap != null) {
			// Scales and centre-crops to width x height, and recycles the full-size frame.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
}
