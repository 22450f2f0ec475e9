// Stand-in for the Baidu map SDK's UiSettings: the stand-in map has no pan/zoom gestures to switch.
package com.baidu.mapapi.map;

public class UiSettings {
	public void setAllGesturesEnabled(boolean enabled) {
	}
}
