/*
 * Shows a Baidu map of devices around the user's GPS position, and lets the user filter, list and
 * inspect them. Each location fix sends an HTTP request. The answer fills list, which is split by
 * authority into open and closed marker options whose extras carry the device and its indexes. The
 * filter buttons redraw one subset and set statu, which also decides which subset the popup list
 * shows and which index a marker tap selects. Marker taps and list-row taps both end in
 * showInfoWindow, which fills the address from the device's road name or by a reverse geocode. The
 * host activity must implement PhotoGraphListener and is told of loading and popup state.
 */
package com.fenberex.driveyes.fragment.mapcontent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.mapcontent.PopupAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.map.patting.MapInfo;
import com.fenberex.driveyes.bean.map.patting.MapPatting;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.util.BaiduGpsUtils;
import com.fenberex.driveyes.util.PopupWindowUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.RequestHttpCallBack;
import com.fenberex.driveyes.util.RequestHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGraphFragment extends DCBaseFragment implements
		View.OnClickListener, BaiduGpsUtils.OnMapListenr, RequestHttpCallBack<MapInfo>,PopupAdapter.PopupAdapterCallback,OnGetGeoCoderResultListener{

	private View view;
	private RelativeLayout  rootRela;
	private FrameLayout buttomWindow;
	private MapView mapView;
	private BaiduMap baiduMap;
	private TextView topTv,buttomTv,pitchTv,refreshTv,userListTv,closeEquipmentTv,openEquipmentTv;
	private Button mButton,selectPlaceButton;
	private Marker marker;
	private Bundle mBundle;
	private MapStatus mapStatus;// 地图状态信息类
	private MapStatusUpdate mapStatusUpdate;// 地图更新类
	private LatLng latLng,currentLatlng;
	private Typeface mft;
	private View mapInfoeWIndowView;
	private BaiduGpsUtils baiduGpsUtils;
	private InfoWindow mInfoWindow;// 覆盖物
	private List<MapPatting> list;
	private RequestHttpUtils requestHttpUtils;
	/**
	 * True while the device info window is on the map; showInfoWindow sets it and hideInfOWindow
	 * clears it.
	 */
	private boolean isOpen;
	private DisplayMetrics metrics;
	private PopupWindowUtils popupWindowUtils;
	private InfoWindow infoWindower;
	
	private BDLocation bdLocation;
	private PhotoGraphListener listener;//回调接口
	
 //判断筛选的List
	private ArrayList<MapPatting> openMapting,closeMapting;
	private ArrayList<MarkerOptions> addMarker,openList,closeList;
	/**
	 * Record which single-subset filter is drawn, so a second press on the same button falls back
	 * to drawing both subsets.
	 */
	private boolean openlist,colselist;
	
	//地址解析
	private GeoCoder geoCoder;
	private String address;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// ClassCastException is a RuntimeException, so an activity that does not implement
			// PhotoGraphListener makes attach fail with this message.
			listener = (PhotoGraphListener) activity;
		} catch (RuntimeException e) {
			throw new RuntimeException("没有实现该接口");
		}
	}
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化控件
		Log.i("123", "---------------------------------");
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_map_content_mapview1, container, false);
		rootRela = (RelativeLayout) view.findViewById(R.id.map_root_layout);
		buttomWindow = (FrameLayout) view.findViewById(R.id.map_buttom_layout2);
		
		mapView = (MapView) view.findViewById(R.id.com_mapView_map_content);
		pitchTv = (TextView) view.findViewById(R.id.com_map_content_foot_pitch);
		refreshTv = (TextView) view.findViewById(R.id.com_map_content_foot_refresh);
		userListTv = (TextView) view.findViewById(R.id.com_map_content_foot_userList);
		
		openEquipmentTv = (TextView) view.findViewById(R.id.prt_map_content_open_equipment);
		closeEquipmentTv = (TextView) view.findViewById(R.id.prt_map_content_clos_equipment);
		
		// Every overlay, info window and camera move in this class goes through this BaiduMap.
		baiduMap = mapView.getMap();
		mapView.showScaleControl(false);// 去除地图左下角的比例尺
		mapView.showZoomControls(false);// 去除地图右下角的缩放按钮
		initInfoWindow(); // 自定义覆盖物初始化
		initButtom();//自定义覆盖物初始化

		// Created once per view and destroyed in onDestroy; reverse-geocode answers arrive at
		// onGetReverseGeoCodeResult.
		geoCoder = GeoCoder.newInstance();  
		geoCoder.setOnGetGeoCodeResultListener(this); 
		return view;
	}
	

	/**
	 * 初始化Window
	 */
	private void initInfoWindow() {
		// Inflated once with no parent and reused by every showInfoWindow call, so topTv and
		// buttomTv always refer to the window's current content.
		mapInfoeWIndowView = LayoutInflater.from(getActivity()).inflate(
				R.layout.photographfragment_layout_map, null);
		topTv = (TextView) mapInfoeWIndowView.findViewById(R.id.prt_photograp_top);
		buttomTv = (TextView) mapInfoeWIndowView
				.findViewById(R.id.prt_photograp_buttom);
		mButton = (Button) mapInfoeWIndowView.findViewById(R.id.prt_photographframent_right);
	}
	
	private void initButtom(){
		// Shown as an info window over a place passed to setData(PoiInfo); tapping it hides it
		// again.
		selectPlaceButton = new Button(getActivity());
		selectPlaceButton.setText("选中地点");
		selectPlaceButton.setBackgroundResource(R.drawable.map_popup);
		selectPlaceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baiduMap.hideInfoWindow();
			}
		});
	}
	@Override
	public void initListener() {
		// 事件监听
		pitchTv.setOnClickListener(this);
		refreshTv.setOnClickListener(this);
		userListTv.setOnClickListener(this);
		openEquipmentTv.setOnClickListener(this);
		closeEquipmentTv.setOnClickListener(this);
	}
	
	//监听发过来的数据
	@Override
	public void setData(PoiInfo poiInfo) {
		// A place picked elsewhere is centred at zoom 15. Any open device window is closed through
		// hideInfOWindow first so that isOpen stays accurate before the place button takes its
		// place.
		LatLng lng = poiInfo.location;
		//移动到该位置并设置缩放级别
		MapStatus mapStatus = new MapStatus.Builder().target(lng).zoom(15f).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate);
		if(isOpen){
			hideInfOWindow();
		}
		infoWindower = new InfoWindow(selectPlaceButton,lng, 0);
		baiduMap.showInfoWindow(infoWindower);
	}
	
	@Override
	public void setData() {
		// All lists are created here, so this must run before any location callback or click that
		// touches them.
		requestHttpUtils = new RequestHttpUtils();
		mBundle = new Bundle();
		list = new ArrayList<MapPatting>();
		openList = new ArrayList<MarkerOptions>();
		closeList = new ArrayList<MarkerOptions>();
		openMapting = new ArrayList<MapPatting>();
		closeMapting = new ArrayList<MapPatting>();
		addMarker = new ArrayList<MarkerOptions>();
		
		// Filled from the default display and handed out through getMetrics.
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		popupWindowUtils = new PopupWindowUtils(this);
		mft = App.getAssetsInfo();
		openEquipmentTv.setTypeface(mft);
		openEquipmentTv.setText(R.string.map_open_equipment);
		closeEquipmentTv.setTypeface(mft);
		closeEquipmentTv.setText(R.string.map_close_equipment);
		pitchTv.setTypeface(mft);
		pitchTv.setText(R.string.map_user_pitch);
		refreshTv.setTypeface(mft);
		refreshTv.setText(R.string.map_refresh_userList);
		userListTv.setText(R.string.map_buttom_texttwo);
		popupWindowUtils.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Dismissing the popup (from outside or by close()) clears the open state and the
				// press count and restores the list label.
				state = false;
				count = 0;
				userListTv.setText(R.string.map_buttom_texttwo);
				popupWindowUtils.init();
			}
		});
	}

	private void initGps() {
		// Each fix lands in getLocation, which sends the device request.
		baiduGpsUtils = new BaiduGpsUtils(this);
		baiduGpsUtils.start();
	}

	@Override
	public void doing() {
		// 事件处理
		initGps();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		baiduGpsUtils.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The GPS helper and geocoder are released before the map view is told of destroy.
		baiduGpsUtils.onDestroy();
		geoCoder.destroy();
		mapView.onDestroy();
	}

	/**
	 * Counts list-button presses; an odd value means the popup was just opened, an even one that
	 * it was closed. onDismiss resets it to 0.
	 */
	private int count = 0;
	private boolean state = false;//判断是否有提示框打开
	private boolean flag = false;//判断是否有数据
	/**
	 * Selects the subset: 1 open devices, 2 closed devices, 3 all. Filter buttons set it; the
	 * popup list, marker taps and list-row taps read it.
	 */
	private int statu = 3;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prt_map_content_open_equipment://只显示打开的设备
			// The first press draws only open devices and sets statu 1. A second press, with
			// openlist still true, draws both subsets and returns to statu 3.
			if(!openlist){
				addDistinguish(0);
				statu=1;//表示打开的
				
			}else{
				addDistinguish(3);
				statu = 3;//表示整个的
			}
			break;
		case R.id.prt_map_content_clos_equipment://只显示关掉的设备
			if(!colselist){
				addDistinguish(1);
				statu=2;//表示关闭的
			}else{
				addDistinguish(3);
				statu = 3;//表示整个的
			}
			
			break;
		case R.id.com_map_content_foot_pitch:
			baiduGpsUtils.gps(); // 定位
			state = false;
			popupWindowUtils.close();
			break;
		case R.id.com_map_content_foot_refresh:
			// startLoad is only signalled when a request will really be sent, that is, after the
			// first location fix, since endLoad is only called from succed.
			if(listener!=null && bdLocation!=null){
				listener.startLoad();
			}
			popupWindowUtils.close();
			if(bdLocation!=null){
				requestHttpUtils.sendsinglePhotoRequest(QueryUserInfoUtlis.getAccountID(),bdLocation.getLongitude(),bdLocation.getLatitude(), this,MapInfo.class); // 从新请求
			}
			state = false;
			break;
		case R.id.com_map_content_foot_userList: // 弹出框
			Log.i("123", "--------点击");
			// Set by succed and cleared by failure callbacks, so until a successful answer the
			// list button only shows a toast.
			if(!flag){
				Toast.makeText(getActivity(), "当前无数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: from count 0, a press makes 1 (odd) and shows the popup filled with the
			// subset statu names; the next press makes 2 (even) and closes it along with any info
			// window.
			count++;
			if (count % 2 == 0) {
				userListTv.setText(R.string.map_buttom_texttwo);// 隐藏
				popupWindowUtils.close();
				if(isOpen){
					hideInfOWindow();
				}
				state = false;
			} else {
				//popupwindow添加数据
				if(statu == 1){//表示选择的打开
					popupWindowUtils.setData(openMapting);
				}
				if(statu ==2){//表示关闭的
					popupWindowUtils.setData(closeMapting);
				}
				if(statu == 3){//表示所有
					popupWindowUtils.setData(list);
				}
				popupWindowUtils.show();
				userListTv.setText(R.string.map_buttom_two);// 弹出
				state = true;
			}

			break;
		default:
			break;
		}
		// Reported after every click, filter presses included, so the host always hears the
		// current popup state.
		if(listener!=null){
			listener.isPopupwiddowState(state, this);
		}
	}
	
	
	/**
	 * Type 0 draws open markers, 1 closed ones, any other value both. The map is cleared first, so
	 * only the chosen subset remains.
	 */
	public void addDistinguish(int type){
		baiduMap.clear();
		switch (type) {
		case 0:
			addOverlay(openList);
			openlist = true;
			break;
		case 1:
			addOverlay(closeList);
			colselist = true;
			break;

		default:
			addOverlay(openList);
			addOverlay(closeList);
			openlist = false;
			colselist = false;
			break;
		}
	}
	/**
	 * Markers added from these options keep their extras bundle, which onMarkerClickCallback and
	 * showInfoWindow read.
	 */
	public void addOverlay(ArrayList<MarkerOptions> list){
		for(MarkerOptions markerOpt : list){
			baiduMap.addOverlay(markerOpt);
		}
	}

	/**
	 * Lets the host stop location updates and close the popup list.
	 */
	public void close(){
		baiduGpsUtils.stop();
		popupWindowUtils.close();
	}
	
	@Override
	public boolean onMarkerClickCallback(Marker marker) {
		// Placeholder until showInfoWindow or the geocode answer supplies the address.
		buttomTv.setText("计算中...");
		currentLatlng = marker.getPosition();//传值
		// A tap while the info window is open only closes it; the next tap opens it for the tapped
		// marker.
		if(isOpen){//若是窗口打开的话，关闭
			hideInfOWindow();
		}else{
			mBundle = marker.getExtraInfo();
			int position;
			if(statu==1){
				// position indexes openMapting or closeMapting, and allposition indexes list, as
				// assigned in addOverlaytoMap, so the popup highlights the tapped device. The cast
				// unboxes the Integer stored by putSerializable.
				position = (int) mBundle.getSerializable("position");
				Log.i("123", "第"+position);
				// If the popup is already showing, its data and selection are left as they are.
				if(!state){
					popupWindowUtils.setData(openMapting);
					popupWindowUtils.setSelectPosition(position);
					popupWindowUtils.show();
					state = true;
				}
			}
			if(statu == 2){
				position = (int) mBundle.getSerializable("position");
				Log.i("123", "第"+position);
				if(!state){
					popupWindowUtils.setData(closeMapting);
					popupWindowUtils.setSelectPosition(position);
					popupWindowUtils.show();
					state = true;
				}
			}
			if(statu==3){
				int allposition = (int) mBundle.getSerializable("allposition");
				Log.i("123", ""+allposition);
				if(!state){
					popupWindowUtils.setData(list);
					popupWindowUtils.setSelectPosition(allposition);
					popupWindowUtils.show();
					state = true;
				}
			}
			count++;
			showInfoWindow();
		}
		return false;
	}

	/**
	 * 显示InfoWindow
	 */
	public void showInfoWindow() {
		// mBundle holds the extras of the marker last tapped or matched in selectedOverlay; with
		// no "mapting" entry the window opens with whatever text it had.
		MapPatting mapPatting = (MapPatting) mBundle.get("mapting");
		if (mapPatting != null) {
			// An empty road name starts an asynchronous reverse geocode of currentLatlng; the text
			// stays as set earlier until the answer arrives.
			if(mapPatting.getRoadName().equals("")||mapPatting.getRoadName().length()==0){
				geocoDing(currentLatlng);//开启地址解析
			}else{
				buttomTv.setText(mapPatting.getCityName()+mapPatting.getCityName()+mapPatting.getCountyName()+"(靠近"+mapPatting.getRoadName()+")");
			}
		}
		// Rebuilt on each call from the shared view; -60 is the window's vertical pixel offset
		// from the marker point.
		mInfoWindow = new InfoWindow(mapInfoeWIndowView, currentLatlng, -60);
		baiduMap.showInfoWindow(mInfoWindow);
			isOpen = true;
	}

	/**
	 * 隐藏InfoWindow
	 */
	public void hideInfOWindow() {
		isOpen = false;
		baiduMap.hideInfoWindow();
	}

	

	@Override
	public BaiduMap getBaidumap() {
		return baiduMap;
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public DisplayMetrics getMetrics() {
		return metrics;
	}

	@Override
	public void recycleViewClick(MapPatting mapPatting) {
		// Called when a row of the popup list is tapped; the marker options searched are those of
		// the subset the list shows.
		if(statu == 1){
			selectedOverlay(openList,mapPatting);
		}
		if(statu ==2){//表示关闭的
			selectedOverlay(closeList,mapPatting);
		}
		if(statu == 3){//表示所有
			selectedOverlay(addMarker,mapPatting);
		}
	}
	
	//定位到选中的覆盖物并显示InfoWindow
	public void selectedOverlay(ArrayList<MarkerOptions> overlist,MapPatting mapPatting){
			// Matching is by object identity, which works because the popup was filled with the
			// same MapPatting objects stored in the markers' bundles. showInfoWindow runs inside
			// the match, so it reads the matched marker's bundle.
			for(MarkerOptions match: overlist){
				mBundle = match.getExtraInfo();
				MapPatting currentaMpPatting =(MapPatting) mBundle.getSerializable("mapting");
				Log.i("123", "集合遍历:"+currentaMpPatting.toString());
				if(currentaMpPatting == mapPatting){
				Log.i("123", "一样:    "+mapPatting.toString());
				// The target is 0.01 degrees south of the device, so the device sits above the map
				// centre, leaving room for the info window.
				LatLng ll = new LatLng(currentaMpPatting.getLatitude()-0.01f,
						currentaMpPatting.getLongitude());
				MapStatus mapStatus = new MapStatus.Builder().target(ll).zoom(15f).build();
				mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
				baiduMap.animateMapStatus(mapStatusUpdate);
			 currentLatlng = match.getPosition();//传值
			 // An open window is hidden and shown again so it moves to the newly matched device.
			 if(!isOpen){
				 Log.i("123", "弹出");
					showInfoWindow();
			 }	else{
				 hideInfOWindow();
				 showInfoWindow();
			 }
				}
			}
		
	}

	@Override
	public View getcontainerView() {
		return buttomWindow;
	}
	
	@Override
	public RelativeLayout getRelave() {
		return rootRela;
	}
	
	@Override
	public List<MapPatting> getList() {
		return list;
	}

	@Override
	public boolean getFirst(){
		return true;
	}
	
	@Override
	public void onMarkerDrag(Marker arg0) {
		
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
		
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
		
	}
	
	@Override
	public void getLocation(BDLocation mBdLocation) {
		bdLocation = mBdLocation;
		requestHttpUtils.sendsinglePhotoRequest(QueryUserInfoUtlis.getAccountID(),mBdLocation.getLongitude(),mBdLocation.getLatitude(), this,MapInfo.class);
		if(listener!=null){
			listener.getBdLacation(mBdLocation);
		}
	}
	
	@Override
	public void succed(MapInfo result) {
		if(listener!=null){
			listener.endLoad();
		}
		flag=true;
		Log.i("123", result.toString());
		// Refilled in place rather than replaced, since the popup may hold this same list object
		// from setData(list) or getList.
		list.clear();
		list.addAll(result.getRESULT());
		addOverlaytoMap();
	}
	
	@Override
	public void operationFailed() {
		flag =false;
	}
	
	@Override
	public void failed(boolean flag) {
		// The callback's value replaces the has-data flag as given.
		this.flag =flag;
	}
	
	
	/**
	 * Replaces the devices shown with this answer's: draws those that statu names and rebuilds the
	 * marker options and per-subset indexes that addDistinguish draws from.
	 */
	private void addOverlaytoMap(){
		baiduMap.clear();
		openList.clear();closeList.clear();openMapting.clear();closeMapting.clear();addMarker.clear();
		// Indexes start at -1 and are raised before use, so the first device of each kind gets 0.
		// Example, authorities "0","1","0": open positions 0 and 1, closed position 0, allposition
		// 0, 1, 2.
		int openposition = -1;
		int closeposition = -1;
		int allposition = -1 ;
		for(int i=0;i<list.size();i++){
			Bundle bundle = new Bundle();
			MapPatting mapPatting = list.get(i);
			Log.i("123", "集合:"+mapPatting.toString());
			LatLng mlatlang = new LatLng(mapPatting.getLatitude(), mapPatting.getLongitude());
			// Authority must be a numeric string or parseInt throws; values other than 0 and 1 get
			// no marker and no index.
			int authority = Integer.parseInt(mapPatting.getAuthority());
			if(authority==0){//打开
				openposition ++;
				allposition ++;
				bundle.putSerializable("mapting", mapPatting);
				bundle.putSerializable("position", openposition);
				bundle.putSerializable("allposition", allposition);
				MarkerOptions markerOptions = baiduGpsUtils.setOverlayIcon(mlatlang, 0,bundle);
				openList.add(markerOptions);
				openMapting.add(mapPatting);
				addMarker.add(markerOptions);
			}
			if(authority==1){//关闭
				closeposition++;
				allposition ++;
				bundle.putSerializable("mapting", mapPatting);
				bundle.putSerializable("position", closeposition);
				bundle.putSerializable("allposition", allposition);
				MarkerOptions markerOptions = baiduGpsUtils.setOverlayIcon(mlatlang, 1,bundle);
				closeList.add(markerOptions);
				closeMapting.add(mapPatting);
				addMarker.add(markerOptions);
			}
		}
		// A filter that is on stays on: only its subset is drawn again.
		if(statu == 1){
			addDistinguish(0);
		}
		if(statu == 2){
			addDistinguish(1);
		}
	}
	
	//地址解析
	public void geocoDing(LatLng latLng){
		// Asynchronous; the answer arrives in onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));  
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On an error or an empty address the placeholder is restored, so the window never keeps
		// an address from an earlier device.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)  
			.show();  
			buttomTv.setText("计算中...");
        }else{ 
        	address = result.getAddress();
        	if(DCGeneralUtil.isNull(address)){
        		Toast.makeText(getActivity(), "信息暂未获取", Toast.LENGTH_SHORT).show();
        		buttomTv.setText("计算中...");
        	}else{
        		buttomTv.setText(address);
        	}
        }
	}
	
	/**
	 * Callbacks the host must implement: load start and end around device requests, popup state
	 * after each click, and each new location.
	 */
	public interface PhotoGraphListener{
		//开启请求代表函数
		public void startLoad();
		//结束请求代表函数
		public void endLoad();
		//回调该函数用来判断是否为悬浮窗状态
		public void isPopupwiddowState(boolean state,PhotoGraphFragment fragment);
		
		public void getBdLacation(BDLocation bdLocation);
		
	}

}
