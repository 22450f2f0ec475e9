/*
 * Wraps a Baidu LocationClient set for high-accuracy fixes every second and sends each fix either
 * to a plain MapGpsListener or, in map mode, to an OnMapListenr. In map mode it also draws the fix
 * on the BaiduMap and moves the camera to the first fix. Overlay and POI calls are passed to
 * MapOverlayUtils and MapPoiUtils objects built with this object, and marker click and drag
 * callbacks go back to the OnMapListenr. Callers call start() to begin receiving fixes and stop()
 * or onDestroy() to end them; onDestroy also clears the map reference.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiResult;
import com.fenberex.driveyes.application.App;

public class BaiduGpsUtils implements BDLocationListener,
		MapOverlayUtils.OnMarkerClickCallBack {
	private LocationClient mLocationClient;
	private OnMapListenr listenr;
	private MapGpsListener gpsListener;
	private MyLocationConfiguration.LocationMode mode;
	/**
	 * While true, the next fix moves the camera to it; it is cleared at that point, so later fixes
	 * only update the location layer.
	 */
	private boolean isFirstLoc;
	private BaiduMap mBaidumap;// 百度地图
	private BitmapDescriptor mapIcon;
	private MapOverlayUtils overlayUtils;
	private Context mContext;
	private LocationClientOption option;
	/**
	 * Latest non-null fix, which gps() reuses to re-centre; null until the first fix arrives.
	 */
	private BDLocation mBdLocation;
	private MapStatusUpdate mapStatusUpdate;
	private MapStatus mapStatus;
	private MapPoiUtils mapPoiUtils;
	private MapView mapView;
	/**
	 * Location-only mode sets up no map, context or helpers; because gpsListener is set,
	 * onReceiveLocation passes each fix to it and never touches the map.
	 */
	public BaiduGpsUtils(MapGpsListener listenr){
		this.gpsListener=listenr;
		initGps();
	}

	/**
	 * Map mode takes the first-location flag, context and map from the listener, turns off the
	 * map's own location layer, then builds the overlay and POI helpers with this object as their
	 * callback.
	 */
	public BaiduGpsUtils(OnMapListenr listenr) {
		this.listenr = listenr;
		mode = MyLocationConfiguration.LocationMode.NORMAL;
		isFirstLoc = listenr.getFirst();
		mContext = listenr.getContext();
		mBaidumap = listenr.getBaidumap();
		mBaidumap.setMyLocationEnabled(false);
		// 定位图标的设置，是否显示方向，精确度圈
		mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mode,
				true, mapIcon));
		initGps();
		overlayUtils = new MapOverlayUtils(this);
		mapPoiUtils = new MapPoiUtils(this);
	}
	public interface MapGpsPoiListener{
		void getLocation(BDLocation bdLocation);
		void getPoiResult(PoiResult result);
	}

	/**
	 * POI
	 */
	public void launchPoi(String address, String key) {
		mapPoiUtils.launchPoi(address, key);
	}
	public void poiOnDestory(){
		mapPoiUtils.poiOnDestory();
	}

	/**
	 * 添加覆盖物
	 */
	public void show() {
		overlayUtils.showOverlay();
	}

	/**
	 * 添加覆盖物方式一
	 */
	public void addOverIcon(View view) {
		overlayUtils.addOverIcon(getIcon(view));
	}
	
	/**
	 * 添加覆盖物方式二
	 */
	public void addLatLng(LatLng latLng){
		overlayUtils.addLatLng(latLng);
	}

	/**
	 * 添加配置覆盖物
	 */
	public MarkerOptions addpoint(LatLng latLng, int icon, Bundle bundle) {
		return overlayUtils.addpoint(latLng, icon, bundle);
	}

	/**
	 * 添加覆盖物
	 */
	public MarkerOptions setOverlayIcon(LatLng latLng, int icon, Bundle bundle) {
		return overlayUtils.setOverlayIcon(latLng, icon,bundle);
	}
	/**
	 * 点击覆盖物
	 */
	public MarkerOptions setOverlayIconAppoint(LatLng latLng, int icon, Bundle bundle){
		return overlayUtils.setOverlayIconAppoint(latLng, icon, bundle);
	}

	/**
	 * 点击覆盖物获取显示indowView
	 */
	public MarkerOptions setOverlayFind(LatLng latLng, View righttext,
			Bundle mBunble) {
		return overlayUtils.setOverlayFind(latLng, righttext, mBunble);
	}
	/**
	 * 点击覆盖物获取显示indowView
	 */
	public MarkerOptions setOverlayFindText(LatLng latLng, View righttext){
		return overlayUtils.setOverlayFindText(latLng, righttext);
	}
	/**
	 * Only stores the mode; freshMap must be called afterwards to apply it to the map.
	 */
	public void setMode(MyLocationConfiguration.LocationMode mode) {
		this.mode = mode;
	}

	public void freshMap() {
		mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mode,
				true, mapIcon));
	}

	/**
	 * 获取默认图标
	 * 
	 * @param icon
	 * @return
	 */
	private BitmapDescriptor getIcon(int icon) {

		return BitmapDescriptorFactory.fromResource(icon);
	}

	/**
	 * 自定义图标
	 * 
	 * @param leftiocn
	 * @return
	 */
	public BitmapDescriptor getIcon(View leftiocn) {

		return BitmapDescriptorFactory.fromView(leftiocn);
	}

	public BaiduMap getmBaidumap() {
		return mBaidumap;
	}

	public void setIsFirstLoc(boolean isFirstLoc) {
		this.isFirstLoc = isFirstLoc;
	}

	public LocationClient getmLocationClient() {
		return mLocationClient;
	}

	public LocationClientOption getOption() {
		return option;
	}

	/**
	 * Creates a new client on the application context, asks for address data, bd09ll coordinates
	 * and a 1000 ms scan interval, and registers this object so fixes arrive in onReceiveLocation.
	 * Only the two constructors call it.
	 */
	private void initGps() {
		// 初始化。
		mLocationClient = new LocationClient(App.getApp());
		option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setAddrType("all");
		option.setPriority(2);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
	}


	/**
	 * Calling start twice does nothing extra because an already-started client is skipped; stop()
	 * has no such check.
	 */
	public void start() {
		if (null == mLocationClient) {
			throw new RuntimeException("mLocationClient没有初始化");
		} else if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	public void stop() {
		if (mLocationClient == null) {
			throw new RuntimeException("mLocationClient没有初始化");
		}

		mLocationClient.stop();
	}

	/**
	 * Order matters: location updates stop before the layer is turned off and the map reference is
	 * dropped, so map methods on this object are finished after this call.
	 */
	public void onDestroy() {
		stop();
		// 关闭定位图层
		mBaidumap.setMyLocationEnabled(false);
		mBaidumap = null;
	}
	/**
	 * The overlay helper clears its overlays first, then every overlay is removed from the map
	 * itself.
	 */
	public void clear(){
		overlayUtils.clearOverlay();
		mBaidumap.clear();
	}
	/**
	 * Moves the camera back to the last fix at zoom 15; does nothing before the first fix because
	 * mBdLocation is still null.
	 */
	public void gps(){
		initGps(mBdLocation);
	}

	// 点击覆盖物
	@Override
	public boolean onMarkerClickCallback(Marker marker) {
		return listenr.onMarkerClickCallback(marker);
	}
	
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Null fixes are dropped without updating mBdLocation.
		if (bdLocation != null) {

			mBdLocation = bdLocation;
			// A MapGpsListener takes precedence: when set, the fix goes only to it and the map is
			// left as is.
			if (gpsListener != null) {
				gpsListener.getlocation(bdLocation);
			} else {
				if (listenr != null)
					listenr.getLocation(bdLocation);

				// The fix radius is used as accuracy and the direction is fixed at 100.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(bdLocation.getRadius())
						.direction(100).latitude(bdLocation.getLatitude())
						.longitude(bdLocation.getLongitude()).build();
				mBaidumap.setMyLocationData(locData);
				// The flag is cleared before the move, so only the first fix after construction or
				// after setIsFirstLoc(true) re-centres the map.
				if (isFirstLoc) {
					isFirstLoc = false;
					initGps(mBdLocation);
				}

			}

		}
	}

	/**
	 * Animates the camera to the location at zoom 15 and keeps the built status objects in fields;
	 * a null location is ignored.
	 */
	public void initGps(BDLocation location) {
		if (location != null) {
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			mapStatus = new MapStatus.Builder().target(ll).zoom(15).build();
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			mBaidumap.animateMapStatus(mapStatusUpdate);
		}
	}

	/**
	 * Callbacks for map mode: each fix, the initial first-location flag, and the marker click and
	 * drag events this object passes on.
	 */
	public interface OnMapListenr extends OnMapFunctionListener {
		void getLocation(BDLocation bdLocation);

		boolean getFirst();

		@Override
		boolean onMarkerClickCallback(Marker marker);

		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}
	public interface MapGpsListener{
		void getlocation(BDLocation bdLocation);
	}

	/**
	 * Returns what the map-mode constructor took from the listener, or null in location-only mode.
	 */
	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public BaiduMap getBaidumap() {
		return getmBaidumap();
	}

	/**
	 * Drag events go to the map listener unchanged.
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
		listenr.onMarkerDragStart(marker);
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		listenr.onMarkerDrag(marker);
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		listenr.onMarkerDragEnd(marker);
	}


}
