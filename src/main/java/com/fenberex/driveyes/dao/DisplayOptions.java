/*
 * Image loader display settings: every getter builds a new options object that shows one
 * placeholder while loading, for an empty URI and on failure, and caches in memory and on disk.
 */
package com.fenberex.driveyes.dao;

import android.graphics.Bitmap;

import com.fenberex.driveyes.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {

	/**
	 * RGB_565 uses two bytes per pixel and drops alpha, so transparent images lose their
	 * transparency.
	 */
	private static DisplayImageOptions build(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions getHeadDisplayOptions() {
		return build(R.drawable.default_pic_userhead);
	}

	public static DisplayImageOptions getItemImageOptions() {
		return build(R.drawable.default_pic_load_error);
	}

	public static DisplayImageOptions getDeviceImageOption() {
		return build(R.drawable.default_pic_load_error);
	}

	public static DisplayImageOptions getAdvImageOptions() {
		return build(R.drawable.default_pic_load_error);
	}
}
