// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre and/or zoom.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
	abstract MapStatus to(BaiduMap map);
}
