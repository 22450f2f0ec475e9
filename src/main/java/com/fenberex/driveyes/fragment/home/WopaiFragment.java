/*
 * Shows recording devices on a Baidu map and in a sliding list panel, in one of two modes held in
 * mDeviceType: NEAR, where the list is reloaded for the visible map area each time the map stops
 * moving, and ONLINE, where one list is fetched and markers are only made when a row is tapped. A
 * location client feeds the my-location layer; the first fix, or a fix after an explicit request,
 * recentres the map. Tapping a marker or a row reuses a single info bubble view whose button opens
 * the shoot dialog for that device. Picking a city in another activity geocodes the name and pans
 * the map there; isItemClick stops a row-driven pan from triggering a nearby reload.
 */
package com.fenberex.driveyes.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.home.nikan.DeviceAdapter;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.map.Device;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ViewUtils;
import com.fenberex.driveyes.util.adapter.TextWatcherAdapter;
import com.fenberex.driveyes.util.proxy.OnClickHandler;
import com.fenberex.driveyes.widget.CircleImageView;
import com.gugalor.citylist.CityList;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我拍界面
 */
public class WopaiFragment extends DCBaseFragment implements
        BDLocationListener, View.OnClickListener, BaiduMap.OnMapTouchListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
        DeviceAdapter.OnItemHeadClickListener,
        DeviceAdapter.OnItemShootClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
        OnGetGeoCoderResultListener {

    /** 附近列表 */
    private List<Device> mNearDevices = new ArrayList<>();
    /** 在线列表 */
    private List<Device> mOnLineDevices = new ArrayList<>();

    /** 当前选中的设备列表 */
    private DeviceType mDeviceType = DeviceType.NEAR;
    /**
     * 设置当前显示的设备
     * 
     * @param deviceType
     */
    public void setDeviceType(DeviceType deviceType) {
        // The bubble is detached first so a bubble from the other mode is not left on the map. In
        // NEAR, addOverlay redraws markers from mNearDevices and also refills the adapter; the
        // batch button becomes the intro popup. In ONLINE, the button becomes the refresh action.
        this.mDeviceType = deviceType;
        ViewUtils.detachParrnet(mMarkerView);
        if (DeviceType.NEAR.equals(deviceType)) {
            mNearby.setTextColor(Color.RED);
            mOnline.setTextColor(Color.WHITE);
            addOverlay();
            hideDeviceList();
            mInABatchIv.setImageResource(R.drawable.jieshao);
            mInABatchIv.setOnClickListener(jieShao);
        } else if (DeviceType.ONLINE.equals(deviceType)) {
            // Clearing the map removes every overlay, so each online device's stored marker is
            // nulled; otherwise addOverlay(Device) would see a non-null marker and return a stale
            // one without drawing it.
            mMapView.getMap().clear();
            for (Device device : mOnLineDevices) {
                device.setMarker(null);
            }
            mNearby.setTextColor(Color.WHITE);
            mOnline.setTextColor(Color.RED);
            deviceAdapter.replace(mOnLineDevices);
            showDeviceList();
            mInABatchIv.setImageResource(R.drawable.shuaxin);
            mInABatchIv.setOnClickListener(shuaXin);
        }
    }
    public DeviceType getDeviceType() {
        return mDeviceType;
    }
    /**
     * Picks the list for the current mode; addOverlay() draws and lists whichever one this
     * returns.
     */
    private List<Device> getDevice() {
        return mDeviceType.equals(DeviceType.NEAR)?mNearDevices:mOnLineDevices;
    }

    /**
     * 是否由item点击引起的地图改变
     */
    private boolean isItemClick;
    /**
     * Set by onItemClick so that the map move it causes is ignored once by
     * onMapStatusChangeFinish, which also resets it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In NEAR the marker already exists from addOverlay(); in ONLINE it is created on demand,
        // since setDeviceType cleared the map. The bubble is shown, then the map scrolls so the
        // marker lands a quarter of the frame height above its centre. Example: frame 1080x1920 at
        // the origin gives a target of (540, 960 - 480) = (540, 480); a marker at screen (700,
        // 900) gives scrollBy(160, 420).
        isItemClick = true;
        DeviceType deviceType = mDeviceType;
        Device nearDevice = deviceAdapter.getItem(position);
        Marker marker = null;
        if (DeviceType.NEAR.equals(deviceType)) {
            marker = nearDevice.getMarker();
        } else if (DeviceType.ONLINE.equals(deviceType)) {
            marker = addOverlay(nearDevice);
        }
        onMarkerClick(marker);
        LatLng latLng = marker.getPosition();
        Projection projection = mMapView.getMap().getProjection();
        Point around = projection.toScreenLocation(latLng);
        Rect rect = new Rect();
        mMapView.getWindowVisibleDisplayFrame(rect);
        Point center = new Point(rect.centerX(), rect.centerY() - rect.height() / 4);
        int xOffset =  around.x - center.x;
        int yOffset =  around.y - center.y;
        MapStatusUpdate update = MapStatusUpdateFactory.scrollBy(xOffset, yOffset);
        mMapView.getMap().animateMapStatus(update);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LatLng location = result.getLocation();
        BasicUtils.animateMapStatus(mMapView, location);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    public WopaiFragment() {
        // The field initializer has already built rotateAnimation before this body runs. With its
        // 0 to 3600 degree range, a 10 second linear cycle gives ten turns per cycle, i.e. one
        // turn per second, repeated until onFinish of the online request clears it.
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(10 * 1000l);
    }

    public static WopaiFragment newInstance() {
        return new WopaiFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wopai, container, false);
    }

    private MapView mMapView;

    private BaiduMap mBaiduMap;

    private ImageView mRequestLocationIv;

    private ImageView mInABatchIv;

    private TextView mShowListTv;

    private View mSwitchCity;

    private GeoCoder geoCoder;

    private TextView city;

    private ListView deviceList;
    private DeviceAdapter deviceAdapter;

    private View popupView;
    private TextView mOnline;
    private TextView mNearby;
    @Override
    public void initListener() {
        // Looks up views, wires listeners and configures the map. initBdLocation runs here, and
        // onResume and onStop use mLocationClient, so this setup has to have happened before them.
        mMapView = (MapView) view.findViewById(R.id.home_wopai_mapview);
        mRequestLocationIv = (ImageView) view
                .findViewById(R.id.home_wopai_request_location);
        mInABatchIv = (ImageView) view
                .findViewById(R.id.home_wopai_in_a_batch);
        mShowListTv = (TextView) view
                .findViewById(R.id.home_wopai_show_or_hide_list);
        mSwitchCity = view.findViewById(R.id.home_wopai_switch_city);
        city = (TextView) view.findViewById(R.id.home_wopai_city);

        // Hides the city label while its text is empty, e.g. when a location fix carries no city
        // name.
        city.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                city.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);
            }
        });

        initDeviceList();

        mRequestLocationIv.setOnClickListener(this);
        mInABatchIv.setOnClickListener(jieShao);
        mShowListTv.setOnClickListener(this);
        mSwitchCity.setOnClickListener(this);
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 允许我的位置图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // Starts at zoom level 17; later moves keep the zoom and only change the centre.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        initBdLocation();
    }

    /**
     * Used by the batch button while in NEAR mode; setDeviceType swaps it with shuaXin.
     */
    private View.OnClickListener jieShao = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showJieShao(v);
        }
    };
    /**
     * Hides the device panel, then shows a full-width image popup 215dp high at the bottom of the
     * window. A background drawable is set alongside setOutsideTouchable so a touch outside can
     * dismiss it.
     */
    private void showJieShao(View v){
        hideDeviceList();
        ImageView image = new ImageView(getActivity());
        image.setImageResource(R.drawable.reminder);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        PopupWindow popupWindow = new PopupWindow(image,ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivity(),215));
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.map_popupwindow_animation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mMapView, Gravity.BOTTOM,0,0);
    }

    /**
     * Starts a reload only when no online request is in flight (never started, cancelled or
     * finished), so repeated taps during a load do not stack requests; onStart also makes the
     * button unclickable meanwhile.
     */
    private View.OnClickListener shuaXin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getOnlineDevices == null || getOnlineDevices.isCancelled() || getOnlineDevices.isFinished()){
                getOnlineDevices();
            }
        }
    };

    @Override
    public void onResume() {
        // The map view lifecycle is forwarded and location updates restart on every resume, with
        // an immediate fix requested; onStop stops the client again.
        super.onResume();
        mMapView.onResume();
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocationClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The geocoder is released together with the map view when the fragment is destroyed.
        geoCoder.destroy();
    }

    private LocationClient mLocationClient;

    private LocationClientOption mLocationClientOption;

    /**
     * Configures a 3 second timeout, a fix every 10 seconds, high accuracy with GPS, and address
     * data so getCity() has a value for the city label; the fragment itself receives the fixes.
     */
    private void initBdLocation() {
        mLocationClient = new LocationClient(getActivity()
                .getApplicationContext());
        mLocationClientOption = new LocationClientOption();
        mLocationClientOption.setTimeOut(3 * 1000);
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        mLocationClientOption.setScanSpan(10 * 1000);
        // 如果设置了该接口，会在定位结果里带城市名称
        mLocationClientOption.setIsNeedAddress(true);
        // 选，设置是否需要位置语意化结果，可以在BDLocation.getLocationDescribe()中得到，
        // 如：“在天安门附近”，默认不需要
        mLocationClientOption.setIsNeedLocationDescribe(true);
        // Battery_Saving 表示 低功耗定位模式 ,Device_Sensors 表示 仅用设备定位
        mLocationClientOption
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClientOption.setOpenGps(true);
        mLocationClient.setLocOption(mLocationClientOption);
        mLocationClient.registerLocationListener(this);
    }

    @Override
    public void setData() {

    }

    @Override
    public void doing() {
    }

    private String locationCity;

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        MyLocationData myLocationData = new MyLocationData.Builder()
                .latitude(latitude).longitude(longitude)
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .speed(bdLocation.getSpeed())
                .satellitesNum(bdLocation.getSatelliteNumber()).build();
        BaiduMap baiduMap = mMapView.getMap();
        boolean firset = baiduMap.getLocationData() == null;
        baiduMap.setMyLocationData(myLocationData);
        locationCity = bdLocation.getCity();
        if (firset||isRequestLocation) {
            isRequestLocation = false;
            animateMapLocation();
        }
    }

    /**
     * Reads the position back from the map's stored location data, so it needs data to be set:
     * onReceiveLocation has just stored it, and requestLocation checks for it first.
     */
    private void animateMapLocation() {
        city.setText(locationCity);
        MyLocationData locationData = mBaiduMap.getLocationData();
        LatLng to = new LatLng(locationData.latitude, locationData.longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(to);
        mBaiduMap.animateMapStatus(update);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_wopai_nearby:
            nearbyClick(v);
            break;
        case  R.id.home_wopai_online:
            onLineClick(v);
            break;
        case R.id.home_wopai_switch_city:
            // Request code 1; the result is read in onActivityResult, which acts only on result
            // code 2.
            startActivityForResult(new Intent(getActivity(),CityList.class),1);
            break;
        case R.id.home_wopai_request_location:
            requestLocation();
            break;
        case R.id.home_wopai_show_or_hide_list:
            showList(v);
            break;
        default:
            break;
        }
    }

    private void nearbyClick(View v) {
        // The label set here is a starting value; when setDeviceType slides the panel in or out,
        // the animation end rewrites it from getType().
        mShowListTv.setText(R.string.show_near_list);
        setDeviceType(DeviceType.NEAR);
    }

    private void onLineClick(View v){
        mShowListTv.setText(R.string.hide_online_list);
        setDeviceType(DeviceType.ONLINE);
    }

    private boolean isRequestLocation;
    /**
     * 显示或隐藏附近设备列表
     * @param v
     */
    private void showList(View v) {
        toggleDeviceList();
    }

    private void requestLocation() {
        // The flag makes the next fix recentre again; the map is also moved at once to the last
        // stored fix, if there is one.
        isRequestLocation = true;
        mLocationClient.requestLocation();
        if (mBaiduMap.getLocationData() != null) {
            animateMapLocation();
        }
    }

    private void initDeviceList() {
        // The panel starts GONE and pushed down by its layout height, so showDeviceList can slide
        // it up to translation 0. The online list is fetched right away so it is ready when the
        // ONLINE tab is chosen.
        popupView = view.findViewById(R.id.home_wopai_popup_layout);
        mOnline = (TextView) view.findViewById(R.id.home_wopai_online);
        mNearby = (TextView) view.findViewById(R.id.home_wopai_nearby);
        deviceList = (ListView) view.findViewById(R.id.home_wopai_popup_device_list);
        mOnline.setOnClickListener(this);
        mNearby.setOnClickListener(this);
        deviceAdapter = new DeviceAdapter(getActivity(),this);
        deviceList.setAdapter(deviceAdapter);
        popupView.setVisibility(View.GONE);
        deviceAdapter.setItemShootClickListener(this);
        deviceAdapter.setItemHeadClickListener(this);
        deviceList.setOnItemClickListener(this);
        popupView.setTranslationY(popupView.getLayoutParams().height);
        getOnlineDevices();
    }

    private String getType(){
        // Supplies the mode word used in the show and hide labels set when the panel animations
        // end.
        return mDeviceType.equals(DeviceType.NEAR)?"附近":"在线";
    }

    private void showDeviceList(){
        // Runs only while the panel is GONE. It slides the panel to translation 0 over 300 ms,
        // making it visible at the start; the toggle label is unclickable during the animation so
        // a second toggle cannot overlap it.
        if (popupView.getVisibility() == View.GONE) {
            float y = popupView.getHeight();
            if (y <= 0) {
                y = popupView.getLayoutParams().height;
            }
            ObjectAnimator visibilityAnimator = ObjectAnimator.ofFloat(popupView,"translationY",0).setDuration(300);
            visibilityAnimator.setInterpolator(new DecelerateInterpolator());
            visibilityAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    popupView.setVisibility(View.VISIBLE);
                    mShowListTv.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mShowListTv.setText("隐藏"+getType()+"列表");
                    mShowListTv.setClickable(true);
                }
            });
            popupView.clearAnimation();
            visibilityAnimator.start();
        }
    }

    private void hideDeviceList(){
        // Runs only while the panel is VISIBLE. It slides the panel down by its height, using the
        // layout height when it has not been measured yet (e.g. measured 0, layout 600 px gives
        // 600), and marks it GONE only at the end.
        if (popupView.getVisibility() == View.VISIBLE) {
            float y = popupView.getHeight();
            if (y <= 0) {
                y = popupView.getLayoutParams().height;
            }
            ObjectAnimator visibilityAnimator = ObjectAnimator.ofFloat(popupView,"translationY",y).setDuration(300);
            visibilityAnimator.setInterpolator(new DecelerateInterpolator());
            visibilityAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mShowListTv.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    popupView.setVisibility(View.GONE);
                    mShowListTv.setText("显示"+getType()+"列表");
                    mShowListTv.setClickable(true);
                }
            });
            popupView.clearAnimation();
            visibilityAnimator.start();
        }
    }

    private void toggleDeviceList(){
        // Visibility stays VISIBLE until a hide animation ends, and the label is unclickable
        // meanwhile, so this check matches the panel's final state.
        if (popupView.getVisibility() == View.GONE) {
            showDeviceList();
        } else {
            hideDeviceList();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
    }

    private RequestHandle getNearDeviceList;
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Cancels a pending nearby query as soon as the map starts moving, so results for the old
        // area cannot replace the list after the move.
        if (getNearDeviceList != null) {
            getNearDeviceList.cancel(true);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Skipped once after a row tap and always in ONLINE mode. Otherwise the selection and
        // bubble are cleared and the search radius is the distance from the map centre to the left
        // screen edge at the same height, i.e. half the visible width in metres, capped at 10000.
        // Example: 540 px spanning 1200 m gives a radius of 1200; a value of -1 is also replaced
        // by 10000.
        if (isItemClick || DeviceType.ONLINE.equals(mDeviceType)) {
            isItemClick = false;
            return;
        }
        deviceAdapter.setSelection(-1);
        if (mMarkerView != null) {
            mMapView.removeView(mMarkerView);
        }
        Projection projection = mBaiduMap.getProjection();
        LatLng target = projection.fromScreenLocation(new Point(0, mapStatus.targetScreen.y));
        double distance = DistanceUtil.getDistance(target, mapStatus.target);
        if (distance > 10000) {
            distance = 10000;
        } else if(distance == -1){
            distance = 10000;
        }
        getNearDeviceList(mapStatus.target, distance);
    }
    
    /**
     * 获取附近设备列表
     * @param target 锚点
     * @param distance 搜索距离
     */
    private void getNearDeviceList(LatLng target, double distance) {
        if (getNearDeviceList != null) {
            getNearDeviceList.cancel(true);
        }
        getNearDeviceList = HomeRequest.getNearDeviceList(getActivity(),
                QueryUserInfoUtlis.getAccountID(), String.valueOf((int)distance), target.longitude,
                target.latitude, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject response = JSONObject
                                .parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(response);
                        String result = FenberexJsonUtils.getResult(response);
                        // On error code 0 the result array replaces mNearDevices; markers and list
                        // are redrawn only in NEAR mode, so a late answer does not overwrite the
                        // online list. Other codes show the result text; network failures are
                        // ignored.
                        if (errorCode == 0) {
                            List<Device> devices = JSON.parseArray(result, Device.class);
                            mNearDevices = devices;
                            if (mDeviceType.equals(DeviceType.NEAR)) {
                                addOverlay();
                            }
                        } else {
                            T.showShort(getActivity(), result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                    }

                });
    }

    private RequestHandle getOnlineDevices;
    private void getOnlineDevices(){
        // Spins and disables the batch button for the duration of the request. The device array
        // sits under RESULT.deviceList. Only the adapter is refreshed, and only in ONLINE mode;
        // markers for these devices are made one at a time by onItemClick.
        getOnlineDevices = QueryRequest.getOnlineDevices(getActivity(), 10, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject response = JSONObject
                        .parseObject(responseString);
                int errorCode = FenberexJsonUtils.getErrorCode(response);
                if (errorCode == 0 ) {
                    String deviceList = response
                            .getJSONObject("RESULT")
                            .getString("deviceList");
                    mOnLineDevices = JSON
                            .parseArray(deviceList, Device.class);
                    if(mDeviceType.equals(DeviceType.ONLINE)){
                        deviceAdapter.replace(mOnLineDevices);
                    }
                } else {
                    String result = FenberexJsonUtils.getResult(response);
                    T.showShort(getActivity(), result);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                T.showShort(getActivity(),"网络异常");
            }

            @Override
            public void onFinish() {
                mInABatchIv.clearAnimation();
                mInABatchIv.setClickable(true);
            }

            @Override
            public void onStart() {
                mInABatchIv.startAnimation(rotateAnimation);
                mInABatchIv.setClickable(false);
            }
        });
    }

    /**
     * Rotates the image about its own centre.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0, 3600, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Clears all overlays, then nulls each device's marker before re-adding it, because
     * addOverlay(Device) only draws when the marker is null; the adapter then shows the same list.
     */
    private void addOverlay() {
        mMapView.getMap().clear();
        List<Device> device = getDevice();
        for (Device nearDevice : device) {
            nearDevice.setMarker(null);
            addOverlay(nearDevice);
        }
        deviceAdapter.replace(device);
    }

    /**
     * The device is put in the marker's extra bundle under "data" so onMarkerClick can get it
     * back. The icon depends on whether authority is 0. If the device already holds a marker,
     * nothing is added and that marker is returned.
     */
    private Marker addOverlay(Device nearDevice){
        BaiduMap baiduMap = mMapView.getMap();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", nearDevice);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.extraInfo(bundle);
        int authority = nearDevice.getAuthority();
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource((authority == 0 ? R.drawable.zhengyan_red
                        : R.drawable.biyan_red));
        markerOptions.icon(bitmap);
        markerOptions
                .position(new LatLng(nearDevice.getLatitude(), nearDevice
                        .getLongitude()));
        if (nearDevice.getMarker() == null) {
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            nearDevice.setMarker(marker);
        }
        return nearDevice.getMarker();
    }

    private View mMarkerView;

    private CircleImageView mMarkerIcon;

    private TextView mMarkerAddr;

    private ImageView mMarkerShoot;

    /**
     * Inflates the bubble once and keeps it; every later marker tap reuses this view and its
     * children.
     */
    private void initMarkerView() {
        if (mMarkerView == null) {
            mMarkerView = getActivity().getLayoutInflater().inflate(
                    R.layout.home_wopai_marker_view_layout, mMapView, false);
            mMarkerIcon = (CircleImageView) mMarkerView
                    .findViewById(R.id.home_wopai_marker_icon);
            mMarkerAddr = (TextView) mMarkerView
                    .findViewById(R.id.home_wopai_marker_address);
            mMarkerShoot = (ImageView) mMarkerView
                    .findViewById(R.id.home_wopai_marker_shoot);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        initMarkerView();
        ViewUtils.detachParrnet(mMarkerView);
        int height = ScreenUtils.dp2px(getActivity(), 35);
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(height)
                .position(marker.getPosition()).yOffset(-height);
        Bundle extraInfo = marker.getExtraInfo();
        Device nearDevice = (Device) extraInfo.getSerializable("data");
        ImgUtils.displayHead(nearDevice.getHeadPic(), mMarkerIcon);
        mMarkerAddr.setText(BasicUtils.generateAddress(nearDevice,mDeviceType));
        mMapView.addView(mMarkerView, builder.build());
        mMarkerShoot.setOnClickListener(OnClickHandler
                .proxy(new OnMarkerShootClick(nearDevice)));
        setSelection(deviceAdapter.getPosition(nearDevice));
        return false;
    }

    /**
     * 选中listview对应行
     * @param position 列位置
     */
    private void setSelection(int position){
        deviceAdapter.setSelection(position);
        deviceList.setSelection(position);
    }

    /**
     * Captures the device when the marker is tapped, so the bubble's button acts on that device
     * even if the lists change later.
     */
    private class OnMarkerShootClick implements View.OnClickListener {

        private Device nearDevice;

        public OnMarkerShootClick(Device nearDevice) {
            this.nearDevice = nearDevice;
        }

        @Override
        public void onClick(View v) {
            BasicUtils.showShootDialog(getActivity(),nearDevice.getAccountID(),nearDevice.getImei());
        }
    }

    @Override
    public void onItemHeadClick(DeviceAdapter.ViewHolder holder, CircleImageView userHead,int position) {
       
    }

    @Override
    public void onItemShootClick(DeviceAdapter.ViewHolder holder, View shoot, int position) {
        Device nearDevice = deviceAdapter.getItem(position);
        BasicUtils.showShootDialog(getActivity(),nearDevice.getAccountID(),nearDevice.getImei());
    }

    public enum DeviceType {
        NEAR,
        ONLINE,
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 carries the chosen city name, which is shown in the label and geocoded as
        // both city and address; onGetGeoCodeResult then pans the map to it.
        if(resultCode == 2){
            String str = data.getStringExtra("city");
            city.setText(str);
            GeoCodeOption option = new GeoCodeOption();
            option.city(str).address(str);
            geoCoder.geocode(option);
        }
    }
}
