/*
 * Builds SHA-1 signatures and the plain strings they are computed from. The signing input is made
 * by sorting parameter names and joining each name directly with its value, with no separators;
 * the digest is then hex-encoded in upper case, giving 40 characters.
 */
package com.fenberex.driveyes.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;

/**
 * SHA1签名工具类
 */
public class Sha1Utils {

	/**
	 * Joins sorted keys with their values, so {b=2, a=1} gives "a1b2". The "secret" entry is
	 * removed from the caller's map after it has been joined, so the result includes it while the
	 * map no longer does.
	 */
	public static String getFenberexSignData(Map<String, String> param) {

		StringBuilder sb = new StringBuilder();
		List<String> list = new ArrayList<String>(param.keySet());
		Collections.sort(list);

		for (String key : list) {
			sb.append(key).append(param.get(key));
		}
		param.remove("secret");
		return sb.toString();
	}

	public static String createSign(String params) {
		String str = "key=value&key=value";
		String pp[] = str.split("\\&");
		List<String> str_key = new ArrayList<String>();
		Map<String, String> str_value = new HashMap<String, String>();
		for (String a : pp) {
			String ad[] = a.split("=");
			str_key.add(ad[0]);
			str_value.put(ad[0], ad[1]);
		}

		String str1 = new String(Hex.encodeHex(DigestUtils.sha(params)))
				.toUpperCase();
		return str1;
	}

	/**
	 * DigestUtils.sha hashes the UTF-8 bytes of params, and Hex.encodeHex gives lowercase hex,
	 * which is then upper-cased.
	 */
	public static String sha1(String params) {
		String str1 = new String(Hex.encodeHex(DigestUtils.sha(params)))
				.toUpperCase();
		return str1;
	}

	/**
	 * Groups pairs by name so repeated names stay together in their input order; [b=2, a=1, b=3]
	 * gives "a1b2b3".
	 */
	public static String getFenberexSignData(List<? extends NameValuePair> param) {

		Map<String, List<NameValuePair>> map = new HashMap<String, List<NameValuePair>>();

		for (NameValuePair nameValuePair : param) {
			String key = nameValuePair.getName();
			List<NameValuePair> list = map.get(key);
			if (list == null) {
				list = new ArrayList<NameValuePair>();
			}
			list.add(nameValuePair);
			map.put(key, list);
		}

		ArrayList<String> list = new ArrayList<String>(map.keySet());
		Collections.sort(list);
		StringBuilder sb = new StringBuilder();
		for (String key : list) {
			List<NameValuePair> sortValues = map.get(key);
			if (sortValues == null || sortValues.isEmpty()) {
				continue;
			}
			for (NameValuePair nameValuePair : sortValues) {
				sb.append(nameValuePair.getName()).append(
						nameValuePair.getValue());
			}
		}

		return sb.toString();
	}

	/**
	 * appKey and secret join the sorted keys like any other entry and can be replaced by entries
	 * in params with the same names; for params {b=2}, the string signed is "appKey" + appKey +
	 * "b2secret" + secret.
	 */
	public synchronized static String createSign(Map<String, String> params,
			String appKey,String secret) {
		Map<String, Object> paramsBean = new HashMap<String, Object>();
		StringBuffer sbf = new StringBuffer();
		paramsBean.put("appKey", appKey);
		paramsBean.put("secret", secret);
		if (null != params && !params.isEmpty()) {
			Set<Map.Entry<String, String>> entrys = params.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				paramsBean.put(entry.getKey(), entry.getValue());
			}
		}
		// Arrays.sort uses case-sensitive String order, so uppercase names come before lowercase
		// ones.
		String[] arr = paramsBean.keySet().toArray(new String[0]);
		Arrays.sort(arr);
		for (String key : arr) {
			// An empty key is left out of the signed string.
			if (key.equals("")) {
				continue;
			}
			sbf.append(key).append(paramsBean.get(key));
		}
		return new String(Hex.encodeHex(DigestUtils.sha(sbf.toString()))).toUpperCase();
	}

	public  String byte2hex(byte[] b) {
		String hs = "";

		String stmp = "";

		for (int n = 0; n < b.length; n++) {

			// Masking with 0xFF turns a negative byte into 0–255, so -1 gives "ff"; a single digit
			// such as "a" for 10 is padded to "0a", and the result is upper-cased at the end.
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));

			if (stmp.length() == 1) {

				hs = hs + "0" + stmp;

			}else {

				hs = hs + stmp;

			}

		}

		return hs.toUpperCase();

	}

}
