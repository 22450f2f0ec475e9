/*
 * Shows images through Universal Image Loader's shared singleton, choosing a DisplayOptions preset
 * by image kind; the loader must be configured before either call.
 */
package com.fenberex.driveyes.util;

import android.widget.ImageView;

import com.fenberex.driveyes.dao.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UilUtils {

	public static void displayItemImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				DisplayOptions.getItemImageOptions());
	}
	
	/**
	 * Same load path as item images, differing only in the head options preset.
	 */
	public static void displayHeadImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				DisplayOptions.getHeadDisplayOptions());
	}
}
