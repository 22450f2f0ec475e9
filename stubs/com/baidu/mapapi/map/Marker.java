// Stand-in for the Baidu map SDK's Marker: a marker BaiduMap keeps (position, icon, extra info); a
// draggable one moves with a drag.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
	LatLng position;
	final BitmapDescriptor icon;
	final Bundle extraInfo;
	final int zIndex;
	final boolean visible;
	final boolean draggable;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		extraInfo = options.extraInfo;
		zIndex = options.zIndex;
		visible = options.visible;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
