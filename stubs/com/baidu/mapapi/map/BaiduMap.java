// Stand-in for the Baidu map SDK's BaiduMap (no tiles): keeps the map status, markers, info window
// and location data, and calls the listeners the way the map would: every setMapStatus or
// animateMapStatus is followed, on the main thread, by onMapStatusChangeStart/Change/Finish; a tap on
// a marker's icon in the MapView calls the marker click listener; a finger that moves past the touch
// slop from a draggable marker's icon drags the marker and calls onMarkerDragStart/Drag/DragEnd.
// Extra for tests: getMarkers() and performMarkerClick(Marker).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A finger on bare map neither pans nor zooms it, unlike the SDK; touches only reach the touch
 * listener and the markers.
 */
public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	final MapView view;
	LatLng target = new LatLng(39.915, 116.404);
	float zoom = 12;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapTouchListener touchListener;
	private OnMarkerDragListener dragListener;
	private Marker pressed;
	private boolean dragging;
	private float downX, downY, grabX, grabY;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * Only MarkerOptions are taken here, and anything else throws ClassCastException, while the
	 * SDK accepts other overlay options and returns an Overlay.
	 */
	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.zIndex - b.zIndex;
			}
		});
		view.invalidate();
		return marker;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
	}

	public void setMapStatus(MapStatusUpdate update) {
		move(update);
	}

	/**
	 * Jumps at once, just like setMapStatus, where the SDK animates; listeners still hear of the
	 * change only on a later main-thread turn.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		move(update);
	}

	private void move(MapStatusUpdate update) {
		final MapStatus from = getMapStatus();
		MapStatus to = update.to(this);
		if (to.target != null) {
			target = to.target;
		}
		if (to.zoom >= 0) {
			zoom = Math.max(3, Math.min(21, to.zoom));
		}
		view.requestLayout();
		view.invalidate();
		final OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			final MapStatus now = getMapStatus();
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onMapStatusChangeStart(from);
					listener.onMapStatusChange(now);
					listener.onMapStatusChangeFinish(now);
				}
			});
		}
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		this.infoWindow = infoWindow;
		view.addView(infoWindow.view, new MapViewLayoutParams(MapViewLayoutParams.WRAP_CONTENT,
				MapViewLayoutParams.WRAP_CONTENT, infoWindow.position, infoWindow.yOffset));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	/**
	 * The configuration is ignored here, while the SDK uses its mode, direction flag and custom
	 * icon for the location layer.
	 */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.invalidate();
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		dragListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	/**
	 * Called on the next main-loop turn because nothing loads, while the SDK waits until the map
	 * has finished loading.
	 */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	void touch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
		float x = event.getX(), y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pressed = markerAt(x, y);
			dragging = false;
			if (pressed != null) {
				Point p = getProjection().toScreenLocation(pressed.position);
				downX = x;
				downY = y;
				grabX = p.x - x;
				grabY = p.y - y;
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pressed != null && pressed.draggable
				&& (dragging || Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop())) {
			if (!dragging && dragListener != null) {
				dragListener.onMarkerDragStart(pressed);
			}
			dragging = true;
			pressed.position = getProjection().fromScreenLocation(new Point(Math.round(x + grabX), Math.round(y + grabY)));
			view.invalidate();
			if (dragListener != null) {
				dragListener.onMarkerDrag(pressed);
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Marker tapped = dragging ? null : markerAt(x, y);
			if (dragging && dragListener != null) {
				dragListener.onMarkerDragEnd(pressed);
			} else if (tapped != null) {
				performMarkerClick(tapped);
			}
			pressed = null;
			dragging = false;
		}
	}

	private Marker markerAt(float x, float y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			Point p = getProjection().toScreenLocation(marker.position);
			int w = iconWidth(marker), h = iconHeight(marker);
			if (marker.visible && Math.abs(x - p.x) <= w / 2f && y <= p.y && y >= p.y - h) {
				return marker;
			}
		}
		return null;
	}

	void draw(Canvas canvas) {
		Projection projection = getProjection();
		for (Marker marker : markers) {
			if (marker.visible && marker.icon != null && marker.icon.getBitmap() != null) {
				Point p = projection.toScreenLocation(marker.position);
				canvas.drawBitmap(marker.icon.getBitmap(), p.x - iconWidth(marker) / 2f, p.y - iconHeight(marker), null);
			}
		}
		if (myLocationEnabled && locationData != null) {
			Point p = projection.toScreenLocation(new LatLng(locationData.latitude, locationData.longitude));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(p.x, p.y, 12, paint);
		}
	}

	private static int iconWidth(Marker marker) {
		return marker.icon != null && marker.icon.getBitmap() != null ? marker.icon.getBitmap().getWidth() : 40;
	}

	private static int iconHeight(Marker marker) {
		return marker.icon != null && marker.icon.getBitmap() != null ? marker.icon.getBitmap().getHeight() : 40;
	}
}
