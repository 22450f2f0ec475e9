/*
 * Holds the OkHttpClient shared by callers and URL-encodes strings as UTF-8, returning the input
 * unchanged if encoding throws.
 */
package com.fenberex.driveyes.util;

import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OkHttp {
	public static OkHttpClient okHttpClient = new OkHttpClient();

	public static String UrlEncoderUtf8(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
