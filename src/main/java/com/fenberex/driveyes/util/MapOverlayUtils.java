/*
 * Places markers on a BaiduMap and relays marker clicks and drags to the screen that owns the map.
 * The constructor takes map and Context from the callback and registers this object as the map's
 * click and drag listener, so every event ends up in the callback. Markers come either one at a
 * time from a type index, a View or a Bitmap, or in a batch: positions and icons are collected in
 * two parallel lists and drawn together by showOverlay. The overlayOptions field holds whatever
 * options were built last, and clearOverlay empties both lists and the whole map.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：图层相关的工具类
 */
public class MapOverlayUtils implements BaiduMap.OnMarkerClickListener ,BaiduMap.OnMarkerDragListener{
	private BitmapDescriptor icon;
	private MarkerOptions overlayOptions;
	private BaiduMap baiduMap;
	private Context mContext;
	private List<OverlayOptions> list;
	/**
	 * Icons for the batch; entry i belongs to entry i of latLngList.
	 */
	private List<BitmapDescriptor> bitmapOverList;
	private List<LatLng> latLngList;
	private OnMarkerClickCallBack callBack;
	private boolean isDrag=false;
	
	private int indexOveraly = 0;

	/**
	 * One callback object supplies the map, the Context and the click and drag handlers, and it
	 * must return a non-null map here.
	 */
	public MapOverlayUtils(OnMarkerClickCallBack callBack) {
		this.callBack = callBack;
		this.baiduMap = callBack.getBaidumap();
		this.mContext = callBack.getContext();
		this.baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMarkerDragListener(this);
		bitmapOverList = new ArrayList<BitmapDescriptor>();
		latLngList = new ArrayList<LatLng>();

	}

	public void setOverlayOptions(List<OverlayOptions> list) {
		this.list = list;
	}

	/**
	 * Pairs the i-th position with the i-th icon, so bitmapOverList must be at least as long as
	 * latLngList or get(i) throws. Each call adds new markers, so calling it twice without
	 * clearOverlay draws every point twice.
	 */
	public void showOverlay() {
		int i = -1;
		for (LatLng latLng : latLngList) {
			i++;
			overlayOptions = new MarkerOptions().icon(bitmapOverList.get(i))
					.position(latLng).perspective(false).visible(true).zIndex(5);
			baiduMap.addOverlay(overlayOptions);
		}

	}

	public void clearOverlay() {
		latLngList.clear();
		bitmapOverList.clear();
		// BaiduMap.clear removes every overlay on the map, including single markers added by the
		// set and add methods, not only the batch.
		baiduMap.clear();

	}

	/**
	 * 根据类型设置坐标的标注
	 */
	public MarkerOptions setOverlayIcon(LatLng latlng, int indexflag,Bundle mBundle) {
		Log.i("123", latlng.toString());
		// zIndex 4 draws these below the zIndex 5 markers; the Bundle is attached as extra info so
		// the click callback can read it back from the Marker.
		overlayOptions = new MarkerOptions().icon(getIcon(indexflag))
				.position(latlng).zIndex(4).extraInfo(mBundle);
		baiduMap.addOverlay(overlayOptions);
		return overlayOptions;
	}

	/**
	 * 根据指定的类型 设置标注
	 * 
	 * @param latlng
	 * @param indexflag
	 * @return
	 */
	public MarkerOptions setOverlayIconAppoint(LatLng latlng, int indexflag,Bundle mBundle) {
		overlayOptions = new MarkerOptions().icon(getIcon(indexflag))
				.position(latlng).zIndex(4).extraInfo(mBundle);
		baiduMap.addOverlay(overlayOptions);
		return overlayOptions;
	}

	/**
	 * 根据指定的视图 设置标注
	 * 
	 * @param latlng
	 * @param icon
	 * @return
	 */
	public MarkerOptions setOverlayFind(LatLng latlng, View icon,Bundle mBundle) {
		// Uses zIndex 5, so this view-based marker is drawn above the zIndex 4 type and text
		// markers.
		overlayOptions = new MarkerOptions().icon(getFindText(icon))
				.position(latlng).zIndex(5).extraInfo(mBundle);
		baiduMap.addOverlay(overlayOptions);
		return overlayOptions;
	}

	/**
	 * 根据指定的文字视图 设置标注
	 * 
	 * @param latlng
	 * @param textview
	 * @return
	 */
	public MarkerOptions setOverlayFindText(LatLng latlng, View textview) {
		overlayOptions = new MarkerOptions().icon(getFindText(textview))
				.position(latlng).zIndex(4);
		baiduMap.addOverlay(overlayOptions);
		return overlayOptions;
	}

	/**
	 * 创建文字的icon
	 * 
	 * @param mview
	 * @return
	 */
	public BitmapDescriptor getFindText(View mview) {
		// The view is rendered into a bitmap at this point, so it must already hold its final text
		// and layout.
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromView(mview);
		return bitmapDescriptor;
	}

	public BitmapDescriptor getFindIcon(Bitmap icon) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromBitmap(icon);
		Log.i("123", "======");
		return bitmapDescriptor;
	}

	private int getOverlaySum() {
		return indexOveraly++;
	}

	/**
	 * 添加自定义图标
	 * 
	 * @param overIcon
	 */
	public void addOverIcon(BitmapDescriptor overIcon) {
		bitmapOverList.add(overIcon);
	}

	/**
	 * 添加坐标集合 根据自动标注功能增加图层
	 * 
	 * @param latLng
	 */
	public void addLatLng(LatLng latLng) {
		latLngList.add(latLng);
	}

	/*
	 * 添加可拖动的点
	 * */
	public MarkerOptions addpoint(LatLng latlng, int indexflag,Bundle mbundle) {
		// Only this method marks a point draggable; drags on it reach the callback through the
		// three onMarkerDrag methods below.
		overlayOptions = new MarkerOptions().icon(getIcon(indexflag))
				.position(latlng).zIndex(5).draggable(true).extraInfo(mbundle);
		baiduMap.addOverlay(overlayOptions);
		return overlayOptions;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The callback's boolean is passed straight back to the map as the click result.
		return callBack.onMarkerClickCallback(marker);
	}

	/**
	 * index 表示 0:打开设备 1:关闭设备 2:红色图钉
	 * 
	 * @param index
	 * @return
	 */
	private BitmapDescriptor getIcon(int index) {
		// Each call builds a new descriptor and stores it in the icon field. An index other than
		// 0, 1 or 2 matches no case and returns the icon from the previous call, or null if none
		// has been built yet.
		Typeface mft = App.getAssetsInfo();
		switch (index) {
		case 0:
			TextView mTextView = new TextView(mContext);
			mTextView
					.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
			mTextView.setTypeface(mft);
			mTextView.setText(R.string.map_open_equipment);
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.deep_pink));
			mTextView.setTextSize(25);
			icon = BitmapDescriptorFactory.fromView(mTextView);
			Log.i("123", "0000");
			break;
		case 1:
			mTextView = new TextView(mContext);
			// Index 1 uses -2, WRAP_CONTENT, in both directions, so the icon is sized to the text.
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
			mft = App.getAssetsInfo();
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.mediumblue));
			mTextView.setTypeface(mft);
			mTextView.setTextSize(25);
			mTextView.setText(R.string.map_close_equipment);
			icon = BitmapDescriptorFactory.fromView(mTextView);
			Log.i("123", "1111");
			break;
		case 2:
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.map_pin_red);
			icon = BitmapDescriptorFactory.fromBitmap(bitmap);
			break;
		}
		return icon;
	}

	/**
	 * Adds drag events to the base map listener so a single object can serve both listeners the
	 * constructor registers.
	 */
	public interface OnMarkerClickCallBack extends  OnMapFunctionListener
	{
		
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
		
	}

	/**
	 * The three drag overrides forward each event unchanged to the callback.
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
		callBack.onMarkerDrag(marker);
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		callBack.onMarkerDragEnd(marker);
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		callBack.onMarkerDragStart(marker);
	}
}
