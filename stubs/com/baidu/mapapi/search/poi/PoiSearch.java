// Stand-in for the Baidu search SDK's PoiSearch (no search service): searchInCity answers, on the
// main thread, one place named after the keyword at the centre of the city (see the GeoCoder
// stand-in), or RESULT_NOT_FOUND when the city is unknown.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		LatLng centre = GeoCoder.cityCentre(option.city);
		if (centre == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			PoiInfo poi = new PoiInfo();
			poi.name = option.keyword;
			poi.address = option.city + option.keyword;
			poi.location = centre;
			result.allPoi.add(poi);
		}
		final OnGetPoiSearchResultListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
