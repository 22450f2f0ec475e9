// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (a null or unset centre/zoom keeps the current one).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Only four of the SDK's factory methods exist here; zoomIn, zoomOut and newLatLngZoom, for
 * example, are absent.
 */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(final LatLng latLng) {
		return new MapStatusUpdate() {
			@Override
			MapStatus to(BaiduMap map) {
				return new MapStatus(latLng, -1, null);
			}
		};
	}

	public static MapStatusUpdate newMapStatus(final MapStatus mapStatus) {
		return new MapStatusUpdate() {
			@Override
			MapStatus to(BaiduMap map) {
				return mapStatus;
			}
		};
	}

	public static MapStatusUpdate zoomTo(final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus to(BaiduMap map) {
				return new MapStatus(null, zoom, null);
			}
		};
	}

	public static MapStatusUpdate scrollBy(final int xPixel, final int yPixel) {
		return new MapStatusUpdate() {
			@Override
			MapStatus to(BaiduMap map) {
				Point centre = map.getMapStatus().targetScreen;
				return new MapStatus(map.getProjection().fromScreenLocation(new Point(centre.x + xPixel, centre.y + yPixel)), -1, null);
			}
		};
	}
}
