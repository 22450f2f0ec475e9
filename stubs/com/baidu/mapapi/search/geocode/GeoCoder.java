// Stand-in for the Baidu search SDK's GeoCoder (no search service). geocode() answers the city of
// the location setting (see the LocationClient stand-in) with that location, other cities from a
// table of Chinese city centres (names with or without "市"), else RESULT_NOT_FOUND; reverseGeoCode()
// answers the city of that table nearest to the given point ("上海市"). Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
	private static final Object[][] CITIES = {
			{"北京", 39.915, 116.404}, {"上海", 31.230, 121.474}, {"天津", 39.125, 117.190}, {"重庆", 29.563, 106.551},
			{"广州", 23.129, 113.264}, {"深圳", 22.543, 114.058}, {"杭州", 30.274, 120.155}, {"南京", 32.060, 118.797},
			{"武汉", 30.593, 114.305}, {"成都", 30.573, 104.066}, {"西安", 34.341, 108.940}, {"长沙", 28.228, 112.939},
			{"郑州", 34.747, 113.625}, {"济南", 36.651, 117.120}, {"青岛", 36.067, 120.383}, {"沈阳", 41.806, 123.432},
			{"哈尔滨", 45.803, 126.535}, {"长春", 43.817, 125.324}, {"石家庄", 38.042, 114.515}, {"太原", 37.870, 112.549},
			{"合肥", 31.821, 117.227}, {"福州", 26.075, 119.306}, {"厦门", 24.480, 118.089}, {"南昌", 28.683, 115.858},
			{"昆明", 24.880, 102.833}, {"贵阳", 26.647, 106.630}, {"南宁", 22.817, 108.366}, {"海口", 20.044, 110.199},
			{"兰州", 36.061, 103.834}, {"西宁", 36.617, 101.778}, {"银川", 38.487, 106.231}, {"乌鲁木齐", 43.825, 87.617},
			{"拉萨", 29.650, 91.172}, {"呼和浩特", 40.842, 111.749}, {"苏州", 31.299, 120.585}, {"大连", 38.914, 121.615},
			{"宁波", 29.868, 121.544}, {"东莞", 23.021, 113.752}, {"佛山", 23.022, 113.122}, {"无锡", 31.491, 120.312}};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public static LatLng cityCentre(String city) {
		if (city == null) {
			return null;
		}
		String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
		BDLocation here = LocationClient.current();
		if (here.getCity() != null && name.length() > 0 && here.getCity().startsWith(name)) {
			return new LatLng(here.getLatitude(), here.getLongitude());
		}
		for (Object[] row : CITIES) {
			if (row[0].equals(name)) {
				return new LatLng((Double) row[1], (Double) row[2]);
			}
		}
		return null;
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.location = cityCentre(option.city);
		result.error = result.location == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		final OnGetGeoCoderResultListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	/**
	 * The nearest table city, with 市 appended, is the whole answer. The Baidu SDK returns a full
	 * street address for the point instead.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		Object[] nearest = CITIES[0];
		for (Object[] row : CITIES) {
			if (DistanceUtil.getDistance(option.location, new LatLng((Double) row[1], (Double) row[2]))
					< DistanceUtil.getDistance(option.location, new LatLng((Double) nearest[1], (Double) nearest[2]))) {
				nearest = row;
			}
		}
		result.address = nearest[0] + "市";
		final OnGetGeoCoderResultListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
