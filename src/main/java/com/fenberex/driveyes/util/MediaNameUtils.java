/*
 * Returns the text after the last '/' of a URL, for example "a/b/c.mp3" gives "c.mp3".
 */
package com.fenberex.driveyes.util;

public class MediaNameUtils {
	// 得到URL 当中的文件名称
	public static String getMediaName(String url) {
		String[] array = url.split("/");
		String medianame = array[array.length - 1];
		return medianame;
	}

}
