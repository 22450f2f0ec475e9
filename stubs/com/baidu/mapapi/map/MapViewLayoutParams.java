// Stand-in for the Baidu map SDK's MapViewLayoutParams: places a MapView child above a map point
// (bottom centre on the point, moved by the offsets).
package com.baidu.mapapi.map;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * The layout mode is ignored and children are always placed by map point, while the SDK also
 * offers absoluteMode to place them by screen point.
 */
public final class MapViewLayoutParams extends FrameLayout.LayoutParams {
	public enum ELayoutMode {
		mapMode
	}

	final LatLng position;
	final int yOffset;

	MapViewLayoutParams(int width, int height, LatLng position, int yOffset) {
		super(width, height);
		this.position = position;
		this.yOffset = yOffset;
	}

	public static final class Builder {
		private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		private LatLng position;
		private int yOffset;

		public Builder layoutMode(ELayoutMode mode) {
			return this;
		}

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Builder height(int height) {
			this.height = height;
			return this;
		}

		public Builder position(LatLng position) {
			this.position = position;
			return this;
		}

		public Builder yOffset(int yOffset) {
			this.yOffset = yOffset;
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams(width, height, position, yOffset);
		}
	}
}
