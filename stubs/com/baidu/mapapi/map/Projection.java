// Stand-in for the Baidu map SDK's Projection: a linear mapping between points of the map view and
// coordinates around the map's current centre (256 << zoom pixels per 360 degrees of longitude).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		double s = pixelsPerDegree();
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (latLng.longitude - map.target.longitude) * s),
				(int) Math.round(map.view.getHeight() / 2.0 - (latLng.latitude - map.target.latitude) * s / Math.cos(Math.toRadians(map.target.latitude))));
	}

	public LatLng fromScreenLocation(Point point) {
		double s = pixelsPerDegree();
		return new LatLng(map.target.latitude - (point.y - map.view.getHeight() / 2.0) / s * Math.cos(Math.toRadians(map.target.latitude)),
				map.target.longitude + (point.x - map.view.getWidth() / 2.0) / s);
	}
}
