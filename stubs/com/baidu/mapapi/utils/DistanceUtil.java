// Stand-in for the Baidu map SDK's DistanceUtil: great-circle distance in metres (-1 without two points).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	public static double getDistance(LatLng p1, LatLng p2) {
		if (p1 == null || p2 == null) {
			return -1;
		}
		double lat1 = Math.toRadians(p1.latitude), lat2 = Math.toRadians(p2.latitude);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(p2.longitude - p1.longitude) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
