/*
 * Builds the app's storage directory paths once, when the class loads, under the root that
 * SDCardUtil returns; each ends in a slash so file names append directly.
 */
package com.fenberex.driveyes.dao;

import com.fenberex.driveyes.util.SDCardUtil;

public class ConstantValue {
	public static final String ROOT = SDCardUtil.root() + "/";
	public static final String VIDEO_CACHE = ROOT + "cache/video/";
	public static final String IMAGE_CACHE = ROOT + "cache/image/";
	public static final String VIDEO_DIR = ROOT + "video/";
	public static final String IMAGE_DIR = ROOT + "image/";
	public static final String SAVE_PIC = ROOT + "pic/";
}
