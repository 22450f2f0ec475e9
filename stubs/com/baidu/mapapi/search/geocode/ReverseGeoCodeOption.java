// Stand-in for the Baidu search SDK's ReverseGeoCodeOption (the stand-in GeoCoder answers the set location's address).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	public ReverseGeoCodeOption location(LatLng location) {
		return this;
	}
}
