/*
 * Static helpers that load an image from a URL into an ImageView through the shared Universal
 * Image Loader singleton. Each helper uses one of three option sets (map bubble items, user heads,
 * devices) built once from DisplayOptions when the class loads. ImageLoader must be initialised
 * before any of these calls.
 */
package com.fenberex.driveyes.util;

import android.widget.ImageView;

import com.fenberex.driveyes.dao.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImgUtils {
	// 地图泡泡图片
	public static final DisplayImageOptions ITEM_OPTIONS = DisplayOptions.getItemImageOptions();
	// 用户头像图片
	public static final DisplayImageOptions HEAD_OPTIONS = DisplayOptions.getHeadDisplayOptions();
	// 设备图片
	public static final DisplayImageOptions DEVICE_OPTIONS = DisplayOptions.getDeviceImageOption();
	
	// 加载泡泡图片
	public static void displayItem(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, ITEM_OPTIONS);
	}
	
	public static void displayHead(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, HEAD_OPTIONS);
	}
	
	public static void displayDevice(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, DEVICE_OPTIONS);
	}
}
