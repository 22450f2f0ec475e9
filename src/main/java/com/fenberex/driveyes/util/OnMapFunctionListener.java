/*
 * Implemented by a screen so map helpers can get its Context and BaiduMap and receive marker
 * clicks.
 */
package com.fenberex.driveyes.util;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * 地图相关工具类 需要实现的类
 * */
public interface OnMapFunctionListener {
	Context getContext();

	BaiduMap getBaidumap();
	
	// 标注点击回调
	boolean onMarkerClickCallback(Marker marker);
}
