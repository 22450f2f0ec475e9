/*
 * Lets the user place new photo-request points on a Baidu map, submit them to the server, and view
 * or end points placed earlier. setData loads the account's existing points through pointDetail
 * into overlayList and list. The add button drops a point at the map centre into currentList and
 * currentMarker. The refresh button starts a background loop that reverse-geocodes each new point
 * in turn, then posts to mHandler, which sends all coordinates and addresses in one request
 * answered by succed, operationFailed or failed. Each marker's extra Bundle carries its flags and
 * a "position" index into list, so every add, delete, commit or rollback must keep position,
 * cancelIndex and the lists in step.
 */
package com.fenberex.driveyes.fragment.mapcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.map.appointPhoto.AppointPhoto;
import com.fenberex.driveyes.bean.map.appointPhoto.AppointPhotoInfo;
import com.fenberex.driveyes.bean.map.appointPhoto.PointEnd;
import com.fenberex.driveyes.bean.map.appointPhoto.PointListEntity;
import com.fenberex.driveyes.bean.map.pointdetail.PhotoOfPoint;
import com.fenberex.driveyes.bean.map.pointdetail.PointDetail;
import com.fenberex.driveyes.bean.map.pointdetail.RESULTEntity;
import com.fenberex.driveyes.bean.photoMedia.photoList;
import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.bean.photoMedia.voiceList;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.mapcontent.MapImageActivity;
import com.fenberex.driveyes.util.BaiduGpsUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.RequestHttpCallBack;
import com.fenberex.driveyes.util.RequestHttpUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.widget.MapCancelDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the callbacks the screen needs: map load supplies the projection, BaiduGpsUtils supplies
 * location and marker events, the GeoCoder supplies addresses, RequestHttpCallBack<AppointPhoto>
 * receives the batch-submit result, and MapCancelDialog confirms ending a point.
 */
public class AppointPhotoFragment extends DCBaseFragment implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, BaiduGpsUtils.OnMapListenr, OnGetGeoCoderResultListener, RequestHttpCallBack<AppointPhoto>, MapCancelDialog.OnDialogClickListener {
    private LayoutInflater inflater;
    private ViewGroup.LayoutParams mLayoutParams;
    private ImageView mImageView;
    private View view;
    private MapView mapView;
    private View mapOveralyView;
    private BaiduMap baiduMap;
    private Button mButton;
    private TextView titltTv, textTop, cancel;
    private LinearLayout centerLin;
    private InfoWindow infoWindower;
    private BDLocation mBdLocation;
    private BaiduGpsUtils baiduGpsUtils;
    private MapStatusUpdate mapStatusUpdate;
    private GeoCoder geoCoder;
    private TextView textButtom;
    private String maddress;
    private RESULTEntity resultEntity;//自定义数据：地点信息
    private List<photoMediaList> photoMediaLists;//地点图片信息列表
    private Point centerPoint;//地图中心定位点
    private LatLng centerLating = null;
    private Projection projection;//Mapview与地理坐标与屏幕坐标转化类
    /**
     * Every point on the map, loaded points first and then new ones, so a marker's "position" is
     * also its index here.
     */
    private List<LatLng> list;
    private float dian = 0.001f;//重叠点的经度偏移量
    private static int position = 0;//自定义点标记
    /**
     * isShow, isClick and isClear mirror the Bundle of the last tapped marker; isFirst stays true
     * until the first point added in a batch records startPosition.
     */
    private boolean isFirst = true, isCancel, isShow = true, isClear, isClick, isDrak;//第一次执行
    private AppointPhotoListener listener;
    /**
     * Server ID of the last tapped marker, sent by onCancelClick to end that point.
     */
    private int pointId = -1;//地点ID
    /**
     * True while mInfoWindow is shown; showInfoWindow sets it and hideInfOWindow clears it.
     */
    private boolean isOpen;
    private double centerLong;
    /**
     * Reported to the host by AppointCallBack: set true by adding or submitting points, false by
     * the locate button and by a failed submit.
     */
    private boolean state = false;//弹出窗状态
    private InfoWindow mInfoWindow;
    private TextView pitchTv, refreshTv, userListTv;
    private Typeface mft;
    /**
     * longitudeList, latitudeList and addressList are filled in parallel for one submit and
     * cleared when the next submit starts.
     */
    private ArrayList<String> longitudeList;
    private ArrayList<String> latitudeList;
    /**
     * overlayList holds loaded and committed points; currentMarker holds the unsubmitted batch in
     * the same order as currentList.
     */
    private ArrayList<MarkerOptions> overlayList;
    private ArrayList<MarkerOptions> currentMarker;
    private List<LatLng> currentList;
    private MarkerOptions markerOptions;
    private MapCancelDialog mapCancelDialog;
    private RequestHttpUtils requestHttpUtils;
    private ArrayList<String> addressList;
    private Bundle mBundle;
    private ArrayList<String> urlList;
    /**
     * Written by the geocode callback and the click handlers and read by the address loop on its
     * own thread; volatile makes each write visible to that loop.
     */
    private volatile boolean isAccomplish = false;
    private int startPosition;//重新刷新初次的位置，用于覆盖物位置控制
    private int cancelPosition;//取消点的位置
    private int cancelIndex=0;//取消点的位置的索引 cancel 标记地图展示点的索引，为实际位置减去该值得到
    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the fragment, so
     * the submit request is issued from that thread rather than from the address loop.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The message carries no data; it only signals that every address is in. mBdLocation
            // was already checked for null before the loop started.
            requestHttpUtils.setPhotoPoint(QueryUserInfoUtlis.getAccountID(),mBdLocation.getLatitude(), mBdLocation.getLongitude(), longitudeList, latitudeList, addressList, AppointPhoto.class, AppointPhotoFragment.this);
        }
    };

    /** Runs mThread for the last submit. */
    private Thread addressThread;
    /**
     * Collects an address for each point in currentList one at a time. A reverse geocode result
     * sets isAccomplish, which lets the loop take the next point; until then "i--" makes it spin
     * on the same index. clearOverlar ends the loop by interrupting the thread that runs it.
     */
    private Thread mThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // The bound is size()+1 because the extra pass, i == size, sends the request. With two
            // points: i=0 geocodes the first, spins until its result arrives, i=1 geocodes the
            // second, and i=2 posts to mHandler. When interrupted, the loop exits without sending.
            for (int i = 0; i < currentList.size() + 1 && !Thread.currentThread().isInterrupted(); i++) {

                // Clearing isAccomplish before each request is what makes the next step wait for
                // onGetReverseGeoCodeResult.
                if (isAccomplish) {
                    if (i == currentList.size()) {
                        //发送
                        mHandler.obtainMessage().sendToTarget();
                        return;

                    }
                    // Coordinates are appended before the lookup and the address afterwards in the
                    // callback, so the three lists stay aligned by index.
                    longitudeList.add(String.valueOf(currentList.get(i).longitude));
                    latitudeList.add(String.valueOf(currentList.get(i).latitude));
                    isAccomplish = false;
                    geocoDing(currentList.get(i));
                } else {
                    //等待上一个地址解析完成
                    i--;

                }

            }
        }
    };

    /**
     * The host activity must implement AppointPhotoListener, or this cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (AppointPhotoListener) activity;
    }

    /**
     * Inflates the info-window content separately from the fragment layout and registers for map
     * load, because projection is only available after onMapLoaded.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        mapOveralyView = inflater.inflate(R.layout.map_subscribe_overaly_layout, null);
        mImageView = new ImageView(getActivity());
        mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(mLayoutParams);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_map_content_mapview, container, false);
        mapView = (MapView) view.findViewById(R.id.com_mapView_map_content);
        buttomLin = (LinearLayout) view.findViewById(R.id.map_buttom_layout1);
        mImageView.setImageResource(R.drawable.map_pin_red);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        pitchTv = (TextView) view.findViewById(R.id.com_map_content_foot_pitch);
        refreshTv = (TextView) view.findViewById(R.id.com_map_content_foot_refresh);
        userListTv = (TextView) view.findViewById(R.id.com_map_content_foot_userList);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        mapCancelDialog = new MapCancelDialog(getActivity());
        return view;
    }

    private LinearLayout buttomLin;

    private void initGps() {
        baiduGpsUtils = new BaiduGpsUtils(this);
        baiduGpsUtils.start();
    }

    @Override
    public void initListener() {
        pitchTv.setOnClickListener(this);
        refreshTv.setOnClickListener(this);
        userListTv.setOnClickListener(this);
        // geocoDing depends on this GeoCoder, and every result arrives in
        // onGetReverseGeoCodeResult.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        mapCancelDialog.setOnDialogClickListener(this);
    }

    @Override
    public void setData(PoiInfo poiInfo) {
        LatLng lng = poiInfo.location;
        MapStatus mapStatus = new MapStatus.Builder().target(lng).zoom(15.0F).build();
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate);
        if (isOpen) {
            hideInfOWindow();
        }
        infoWindower = new InfoWindow(mButton, lng, 0);
        baiduMap.showInfoWindow(infoWindower);
    }

    @Override
    public void setData() {
        urlList = new ArrayList<>();
        photoMediaLists = new ArrayList<>();
        list = new ArrayList<LatLng>();
        longitudeList = new ArrayList<>();
        latitudeList = new ArrayList<>();
        overlayList = new ArrayList<>();
        currentList = new ArrayList<>();
        currentMarker = new ArrayList<>();
        addressList = new ArrayList<>();
        mBundle = new Bundle();
        requestHttpUtils = new RequestHttpUtils();
        mft = App.getAssetsInfo();
        pitchTv.setTypeface(mft);
        pitchTv.setText(R.string.map_user_pitch);
        refreshTv.setText(R.string.map_buttom_rightone);
        refreshTv.setTextSize(20);
        userListTv.setText(R.string.map_buttom_textone);
        requestHttpUtils.pointDetail(QueryUserInfoUtlis.getAccountID(), PointDetail.class, new pointDetail());
    }

    @Override
    public void doing() {
        initGps();
        initMapOveralyView();
        initButtom();

    }

    /**
     * Builds the bubble that setData(PoiInfo) shows; tapping it hides it.
     */
    private void initButtom() {
        mButton = new Button(getActivity());
        mButton.setText("选中地点");
        mButton.setBackgroundResource(R.drawable.map_popup);
        //点击泡泡隐藏 infowindow
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * 获取各个控件
     */
    private void initMapOveralyView() {
        titltTv = (TextView) mapOveralyView.findViewById(R.id.map_subscribe_overaly_center);
        textTop = (TextView) mapOveralyView.findViewById(R.id.map_subscribe_overaly_top);
        textButtom = (TextView) mapOveralyView.findViewById(R.id.map_subscribe_overaly_buttom);
        cancel = (TextView) mapOveralyView.findViewById(R.id.map_subscribe_overaly_cancel);
        centerLin = (LinearLayout) mapOveralyView.findViewById(R.id.map_point_infowindow_center);
        centerLin.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every branch that does not return early ends with AppointCallBack, which reports state
        // to the host.
        switch (view.getId()) {
            case R.id.com_map_content_foot_pitch:
                state = false;
                baiduGpsUtils.gps();
                userListTv.setText(R.string.map_buttom_textone);
                TextView mtextview = new TextView(getActivity());
                mtextview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mtextview.setTypeface(App.getAssetsInfo());
                mtextview.setText(R.string.map_open_equipment);
                mtextview.setTextColor(getResources().getColor(R.color.com_theme_color_02));
                mtextview.setTextSize(20);
                break;
            case R.id.com_map_content_foot_userList://加定点
                // The guards check the network, then whether the map has loaded, then whether a
                // location fix exists. Any failure returns without adding a point or reporting
                // state.
                if (!NetUtil.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), ToastHintUtils.INTERNET_FAIL, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (projection == null) {
                    Toast.makeText(mActivity, "地图尚未初始化", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mBdLocation == null) {
                    Toast.makeText(mActivity, "定位失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isOpen && mInfoWindow != null) {
                    hideInfOWindow();
                }

                // targetScreen is the map centre in screen pixels. Adding half the pin image
                // height samples a pixel below the centre: for a centre of (540, 960) and an
                // 80-pixel image, the point is read at (540, 1000).
                centerPoint = baiduMap.getMapStatus().targetScreen;
                centerPoint.y += mImageView.getHeight() / 2;
                centerLating = projection.fromScreenLocation(centerPoint);
                // Any existing point with an exactly equal latitude or longitude pushes the new
                // point east by dian. Centre (30.5, 120.1) beside a point at latitude 30.5 becomes
                // (30.5, 120.101). Later matches in the list push it again.
                if (list.size() > 0) {
                    for (LatLng mlating : list) {
                        if (centerLating.latitude == mlating.latitude || centerLating.longitude == mlating.longitude) {
                            centerLong = centerLating.longitude;
                            centerLong += dian;
                            centerLating = new LatLng(centerLating.latitude, centerLong);
                        }
                    }
                }
                // The first point of a batch records where position stood, so a failed or
                // abandoned batch can restore it.
                if (isFirst) {
                    startPosition = position;
                    isFirst = false;

                }
                // Flags for a new, unsubmitted point: deletable, isDrak true, not clickable for
                // photos, and position equal to its index in list.
                mBundle = new Bundle();
                mBundle.putInt("position", position);//点位置标示
                mBundle.putBoolean("isCancel", false);//点是否取消
                mBundle.putBoolean("isShow", true);//点是否放置
                mBundle.putBoolean("isClick", false);//是否可点击
                mBundle.putBoolean("isClear", true);//是否可清除
                mBundle.putBoolean("isDrak", true);
                markerOptions = baiduGpsUtils.addpoint(centerLating, 2, mBundle);
                currentMarker.add(markerOptions);
                userListTv.setText("增加瞄点");
                // The address is only shown in textButtom when the info window opens; the submit
                // loop looks it up again.
                geocoDing(centerLating);
                // Appending to both lists and then advancing position keeps position equal to
                // list.size() for the next point.
                list.add(centerLating);
                currentList.add(centerLating);
                position++;
                refreshTv.setTextColor(this.getResources().getColor(R.color.mediumblue));
                state = true;
                break;
            case R.id.com_map_content_foot_refresh://提交新放置的点
                // state is set before the guards, so a failed guard still leaves it true.
                state = true;
                if (mBdLocation == null) {
                    Toast.makeText(getActivity(), "无法获取定位数据", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (list == null || list.isEmpty()) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.startLoad();
                }
                // The lists are cleared so the request carries only this batch. Setting
                // isAccomplish to true lets the loop start on the first point at once.
                longitudeList.clear();
                latitudeList.clear();
                addressList.clear();
                isAccomplish=true;
                // Each submit runs mThread's run() on a new Thread; here mThread serves only as
                // the Runnable.
                addressThread = new Thread(mThread);
                addressThread.start();
                break;
            // Opens MapImageActivity with the media URLs gathered by the last type-1 photo query
            // for the tapped marker.
            case R.id.map_point_infowindow_center:
                Toast.makeText(getActivity(), "图片查看", Toast.LENGTH_SHORT).show();
                if (urlList == null || urlList.isEmpty()) {
                    Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent mIntent = new Intent(getActivity(), MapImageActivity.class);
                mBundle = new Bundle();
                mBundle.putStringArrayList("urlString", urlList);
                mIntent.putExtra("bundle", mBundle);
                getActivity().startActivity(mIntent);

                break;
            case R.id.map_subscribe_overaly_cancel://取消点
                // isClear is true only for new unsubmitted markers: it is set when a point is
                // added or a new point is dragged, and false for loaded and committed points,
                // which take the end-point dialog instead.
                if (isClear) {
                    //删除
                    baiduMap.clear();
                    // list is indexed by position, while the batch lists start at cancelIndex.
                    // With 3 loaded points and new points at positions 3 and 4, deleting position
                    // 3 removes list[3], currentList[0] and currentMarker[0].
                    list.remove(cancelPosition);
                    currentList.remove(cancelPosition-cancelIndex);
                    currentMarker.remove(cancelPosition-cancelIndex);
                    // Later new markers shift down one place, so their positions match list again.
                    // In the example, the former position 4 becomes 3.
                    for (int i = 0; i < currentMarker.size(); i++) {
                        if (i>=cancelPosition-cancelIndex) {
                            markerOptions = currentMarker.get(i);
                            mBundle = markerOptions.getExtraInfo();
                            int index = mBundle.getInt("position");//点位置标示
                            mBundle.putInt("position", index - 1);//点位置标示
                        }
                    }
                    // position drops by one so the next new point still gets list.size().
                    position--;
                    if (currentList.size() == 0) {
                        refreshTv.setTextColor(this.getResources().getColor(R.color.com_theme_color_02));
                    }

                    // Submitted markers are redrawn with isDrak false and new markers with isDrak
                    // true.
                    for (MarkerOptions mOption : overlayList) {
                        mOption.getExtraInfo().putBoolean("isDrak", false);
                        baiduMap.addOverlay(mOption);
                    }


                    for (MarkerOptions mOption : currentMarker) {
                        mOption.getExtraInfo().putBoolean("isDrak", true);
                        baiduMap.addOverlay(mOption);
                    }


                } else {
                    // Ending a placed point goes through the dialog; onCancelClick sends the end
                    // request.
                    if (!mapCancelDialog.isShowing()) {
                        mapCancelDialog.show();
                    }
                }
                break;
        }
        AppointCallBack();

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
        // Location updates stop here, and onDestroy below releases the GPS helper, map and
        // geocoder.
        baiduGpsUtils.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baiduGpsUtils.onDestroy();
        mapView.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * Loads the tapped marker's Bundle into the fields and selects one of three states. An ended
     * point shows its photo count and queries media. A new point offers deletion. A placed point
     * still waiting offers ending and also queries media. Finally the info window is reopened at
     * the marker.
     */
    @Override
    public boolean onMarkerClickCallback(Marker marker) {
        // The count shows 0 until the photo query answers.
        titltTv.setText("0");
        mBundle = marker.getExtraInfo();
        centerLating = marker.getPosition();
        // The address arrives later and replaces the placeholder that showInfoWindow writes.
        geocoDing(marker.getPosition());
        resultEntity = (RESULTEntity) mBundle.getSerializable("resultEntity");//resultEntit 点标示
        isShow = mBundle.getBoolean("isShow");//是否放置
        // cancelPosition is later used to delete, end or restore this marker.
        cancelPosition = mBundle.getInt("position");//点位置标示
        isClick = mBundle.getBoolean("isClick");//是否可点击
        isClear = mBundle.getBoolean("isClear");//是否可删除
        if (isClick) {
            centerLin.setClickable(true);

        } else {
            centerLin.setClickable(false);
        }
        if (!isShow) {
            cancel.setVisibility(View.GONE);
            textTop.setText("拍摄完毕");
            //查询照片数量
            titltTv.setText(resultEntity == null ? "0" : resultEntity.getHasPhotoNum() + "");
            // Loaded markers carry a resultEntity; points committed in this session carry the
            // "pointID" written by succed.
            pointId = resultEntity == null ? mBundle.getInt("pointID") : resultEntity.getPointID();
            requestHttpUtils.setpointDetail(QueryUserInfoUtlis.getAccountID(), pointId, PhotoOfPoint.class, new queryAllPhotoOfPoint(1));
        } else {
            if (cancel.getVisibility() == View.GONE) {
                cancel.setVisibility(View.VISIBLE);
            }
            if (isClear) {
                //删除
                textTop.setText("放置地点");
                cancel.setText("删除");
            } else {
                textTop.setText("等待拍摄");
                cancel.setText("结束");
                //结束
                if (resultEntity == null) {
                    titltTv.setText("0");
                    pointId = mBundle.getInt("pointID");
                } else {
                    titltTv.setText(resultEntity.getHasPhotoNum() + "");
                    pointId = resultEntity.getPointID();
                }
                requestHttpUtils.setpointDetail(QueryUserInfoUtlis.getAccountID(), pointId, PhotoOfPoint.class, new queryAllPhotoOfPoint(1));
            }
        }
        // An open window is hidden and reshown so it moves to the new marker.
        if (!isOpen) {
            showInfoWindow();
        } else {
            hideInfOWindow();
            showInfoWindow();
        }
        return false;
    }

    @Override
    public boolean getFirst() {
        return true;
    }

    /**
     * Stores the latest fix, which the add and submit guards and the request itself rely on, and
     * forwards it to the host.
     */
    @Override
    public void getLocation(BDLocation mBdLocation) {
        this.mBdLocation = mBdLocation;
        if (listener != null) {
            listener.getBdLacation(mBdLocation);
        }
    }

    /**
     * Dragging closes the info window, which is anchored to the marker's old position.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        if (isOpen) {
            hideInfOWindow();
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        if (isOpen) {
            hideInfOWindow();
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        cancel.setText("删除");
        centerLating = marker.getPosition();
        geocoDing(marker.getPosition());
        mBundle = marker.getExtraInfo();
        // A dragged new marker becomes deletable again. Its "position" indexes overlayList for a
        // submitted point; a new one lives past it, in currentMarker and currentList.
        cancelPosition = (int) mBundle.get("position");
        Log.i("123","position:"+cancelPosition);
        if (cancelPosition < overlayList.size()) {
            overlayList.get(cancelPosition).position(centerLating);
        } else {
            mBundle.putBoolean("isClear", true);
            currentMarker.get(cancelPosition - overlayList.size()).position(centerLating);
            currentList.set(cancelPosition - overlayList.size(), centerLating);
        }
        cancel.setVisibility(View.VISIBLE);
        if (isOpen) {
            hideInfOWindow();
        }


    }

    @Override
    public BaiduMap getBaidumap() {
        return baiduMap;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * The -40 y-offset lifts the window above the marker anchor; the placeholder text stays until
     * the geocode result arrives.
     */
    public void showInfoWindow() {
        textButtom.setText("计算中...");
        mInfoWindow = new InfoWindow(mapOveralyView, centerLating, -40);
        baiduMap.showInfoWindow(mInfoWindow);
        isOpen = true;
    }

    public void hideInfOWindow() {
        isOpen = false;
        textButtom.setText("计算中");
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapLoaded() {
        // Until this runs, projection is null and the add button shows a not-initialised message.
        projection = baiduMap.getProjection();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Every outcome sets isAccomplish to true, so a failed lookup never stalls the submit loop. A
     * placeholder string keeps addressList the same length as the coordinate lists.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            // isAccomplish is false only while the loop waits on a lookup it started, so only then
            // is an address recorded.
            if (!isAccomplish) {
                addressList.add("未找到结果");
            }
            isAccomplish = true;
        } else {
            //获取结果

            maddress = reverseGeoCodeResult.getAddress();
            if (DCGeneralUtil.isNull(maddress)) {
                Toast.makeText(getActivity(), "信息暂未获取", Toast.LENGTH_SHORT).show();
                if (!isAccomplish) {
                    addressList.add("信息暂未获取");
                }
                isAccomplish = true;
            } else {
                textButtom.setText(maddress);
                if (!isAccomplish) {
                    addressList.add(maddress);
                }
                // Setting isAccomplish is what moves mThread on to the next point.
                isAccomplish = true;
            }


        }
    }

    /**
     * The call is asynchronous; the result comes back in onGetReverseGeoCodeResult.
     */
    public void geocoDing(LatLng latLng) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Commits the batch. The i-th currentMarker gets the i-th returned pointID, so the response
     * must list at least as many points as currentMarker, in the same order. Each marker becomes a
     * clickable, non-deletable placed point moved into overlayList.
     */
    @Override
    public void succed(AppointPhoto result) {
        Toast.makeText(getActivity(), "放置成功", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.endLoad();
        }
        isFirst = true;
        userListTv.setText(R.string.map_buttom_textone);
        refreshTv.setTextColor(this.getResources().getColor(R.color.com_theme_color_02));
        // The map is cleared and then redrawn entirely from overlayList, which now includes the
        // batch.
        baiduMap.clear();
        AppointPhotoInfo appointPhotoInfo = result.getRESULT();
        List<PointListEntity> pointList = appointPhotoInfo.getPointList();
        for (int i = 0; i < currentMarker.size(); i++) {
            MarkerOptions markerOptions = currentMarker.get(i);
            mBundle = markerOptions.getExtraInfo();
            mBundle.putInt("pointID", pointList.get(i).getPointID());
            mBundle.putBoolean("isShow", true);//是否放置
            mBundle.putBoolean("isDrak", false);
            mBundle.putBoolean("isClick", true);//是否可点击
            mBundle.putBoolean("isClear", false);//是否可删除
            overlayList.add(markerOptions);
        }
        for (MarkerOptions markerOptions1 : overlayList) {
            baiduMap.addOverlay(markerOptions1);
        }
        // The batch has been moved into overlayList, so the session lists start empty for the next
        // batch, whose points come after all of overlayList.
        cancelIndex = overlayList.size();
        currentList.clear();
        currentMarker.clear();
    }

    /**
     * Rolls back a rejected batch. New points always follow the committed ones in list, so
     * clearing the last currentList.size() entries drops exactly the batch: with 5 points and 2
     * new, subList(3, 5) is cleared. position returns to startPosition, and only committed markers
     * are redrawn.
     */
    @Override
    public void operationFailed() {
        if (listener != null) {
            listener.endLoad();
        }
        refreshTv.setTextColor(this.getResources().getColor(R.color.com_theme_color_02));
        position = startPosition;
        isFirst = true;
        if (isOpen) {
            hideInfOWindow();
        }
        Toast.makeText(getActivity(), "放置失败", Toast.LENGTH_SHORT).show();
        userListTv.setText(R.string.map_buttom_textone);
        baiduMap.clear();
        list.subList(list.size() - currentList.size(), list.size()).clear();
        for (MarkerOptions markerOptions1 : overlayList) {
            baiduMap.addOverlay(markerOptions1);
        }
        currentMarker.clear();
        currentList.clear();
        state = false;

    }

    /**
     * Performs the same rollback as operationFailed when the request itself fails.
     */
    @Override
    public void failed(boolean type) {
        if (listener != null) {
            listener.endLoad();
        }
        refreshTv.setTextColor(this.getResources().getColor(R.color.com_theme_color_02));
        position = startPosition;
        isFirst = true;
        baiduMap.clear();
        Toast.makeText(getActivity(), "放置失败", Toast.LENGTH_SHORT).show();
        if (isOpen) {
            hideInfOWindow();
        }
        userListTv.setText(R.string.map_buttom_textone);
        list.subList(list.size() - currentList.size(), list.size()).clear();
        for (MarkerOptions markerOptions1 : overlayList) {
            baiduMap.addOverlay(markerOptions1);
        }
        currentMarker.clear();
        currentList.clear();
        state = false;
    }

    /**
     * Confirming only closes the info window; onCancelClick is the button that ends the point.
     */
    @Override
    public void onOKClick() {
        if (isOpen) {
            hideInfOWindow();
        }
    }

    /**
     * Sends the end request for pointId, the last tapped marker. queryAllPhotoOfPoint(0) then
     * updates overlayList at cancelPosition.
     */
    @Override
    public void onCancelClick() {

        if (listener != null) {
            listener.startLoad();
        }
        if (isOpen) {
            hideInfOWindow();
        }
        requestHttpUtils.setPointEnd(QueryUserInfoUtlis.getAccountID(), pointId, PointEnd.class, new queryAllPhotoOfPoint(0));
    }

    /**
     * Abandons the unsent batch: stops the address loop, drops the new points from list, and
     * redraws only committed markers.
     */
    public void clearOverlar() {
        if (addressThread != null) {
            addressThread.interrupt();
        }
        // Keeps the interrupted loop from taking another point before it sees the interrupt.
        isAccomplish=false;
        // This must run before currentList is cleared, because the size of the cut comes from
        // currentList.
        list.subList(list.size() - currentList.size(), list.size()).clear();
        currentList.clear();
        if (infoWindower != null) {
            baiduMap.hideInfoWindow();
        }
        position = startPosition;
        refreshTv.setTextColor(this.getResources().getColor(R.color.com_theme_color_02));
        isFirst = true;
        if (isOpen && mInfoWindow != null) {
            hideInfOWindow();
        }
        baiduMap.clear();
        // Removes any batch markers from overlayList before the redraw, so only committed points
        // are drawn.
        overlayList.removeAll(currentMarker);
        for (MarkerOptions markerOptions1 : overlayList) {
            baiduMap.addOverlay(markerOptions1);
        }
        currentMarker.clear();
        currentList.clear();
    }

    /**
     * type selects the job: 1 gathers a point's media, 0 handles the end-point reply.
     */
    public class queryAllPhotoOfPoint implements RequestHttpCallBack<Object> {
        private int type;//0 结束点  1 查询点图片数量

        public queryAllPhotoOfPoint(int type) {
            this.type = type;
        }

        @Override
        public void succed(Object result) {
            // Rebuilds urlList from the original-media URLs of photos, videos and voice clips,
            // skipping null or empty URLs. For example, 2 photos and 1 voice clip give a count of
            // 3.
            if (type == 1) {
                int count = 0;
                urlList.clear();
                PhotoOfPoint photoOfPoint = (PhotoOfPoint) result;
                photoMediaLists = photoOfPoint.getRESULT();
                // An empty result returns with urlList empty and the title left as it was.
                if (photoMediaLists == null || photoMediaLists.isEmpty()) {
                    return;
                }
                for (photoMediaList photoMediaList1 : photoMediaLists) {
                    //获取图片
                    List<photoList> mlists = photoMediaList1.getPhotoList();
                    if (mlists != null && !mlists.isEmpty()) {
                        for (photoList photoList1 : mlists) {
                            String urlstring = photoList1.getOriginalMedia();
                            if (urlstring != null && !urlstring.equals("")) {
                                urlList.add(urlstring);
                                count++;
                            }
                        }
                    }
                    //获取视频
                    List<videoList> videolists = photoMediaList1.getVideoList();
                    if (videolists != null && !videolists.isEmpty()) {
                        for (videoList videoList1 : videolists) {
                            String urlstring = videoList1.getOriginalMedia();
                            if (urlstring != null && !urlstring.equals("")) {
                                urlList.add(urlstring);
                                count++;
                            }
                        }
                    }
                    //获取语音
                    List<voiceList> voicelist = photoMediaList1.getVoiceList();
                    if (voicelist != null && !voicelist.isEmpty()) {
                        for (voiceList voiceList1 : voicelist) {
                            String urlstring = voiceList1.getOriginalMedia();
                            if (urlstring != null && !urlstring.equals("")) {
                                urlList.add(urlstring);
                                count++;
                            }
                        }
                    }
                }
                titltTv.setText(count + "");
            } else if (type == 0) {
                // Only non-deletable points reach the end dialog. Those sit in overlayList at the
                // index equal to their position, so cancelPosition addresses the right marker.
                PointEnd pointEnd = (PointEnd) result;
                Toast.makeText(getActivity(), pointEnd.getRESULT(), Toast.LENGTH_SHORT).show();
                MarkerOptions markerOptions = overlayList.get(cancelPosition);
                markerOptions.getExtraInfo().putBoolean("isCancel", true);//是否取消
                markerOptions.getExtraInfo().putBoolean("isShow", false);//是否放置
                listener.endLoad();
                textTop.setText("已结束拍摄");
                cancel.setVisibility(View.GONE);
            }

        }

        @Override
        public void operationFailed() {
            if (type == 1) {
                Toast.makeText(getActivity(), "图片数量查看失败", Toast.LENGTH_SHORT).show();
            } else if (type == 0) {
                // Restores the point's waiting state after the server rejects the end request.
                MarkerOptions markerOptions = overlayList.get(cancelPosition);
                markerOptions.getExtraInfo().putBoolean("isCancel", false);//是否取消
                markerOptions.getExtraInfo().putBoolean("isShow", true);//是否放置
                cancel.setVisibility(View.VISIBLE);
                textTop.setText("等待拍摄");
                listener.endLoad();
                Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void failed(boolean flag) {
            if (type == 1) {
                Toast.makeText(getActivity(), "图片数量查看失败", Toast.LENGTH_SHORT).show();
            } else if (type == 0) {
                // Restores the waiting state the same way when the end request fails.
                MarkerOptions markerOptions = overlayList.get(cancelPosition);
                markerOptions.getExtraInfo().putBoolean("isCancel", false);//是否取消
                markerOptions.getExtraInfo().putBoolean("isShow", true);//是否放置
                cancel.setVisibility(View.VISIBLE);
                textTop.setText("等待拍摄");
                listener.endLoad();
                Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the response to the initial load of existing points.
     */
    public class pointDetail implements RequestHttpCallBack<PointDetail> {


        @Override
        public void succed(PointDetail result) {
            // Rebuilds all marker state from the server: position restarts at 0 and every list is
            // emptied first.
            position = 0;
            list.clear();
            overlayList.clear();
            currentMarker.clear();
            currentList.clear();
            List<RESULTEntity> resultEntityList = result.getRESULT();
            // New points added after this load start in currentList at index 0 but at position
            // cancelIndex in list.
            cancelIndex = resultEntityList == null ? 0 : resultEntityList.size();
            if (resultEntityList != null && !resultEntityList.isEmpty()) {
                for (RESULTEntity resultEntity1 : resultEntityList) {
                    mBundle = new Bundle();
                    LatLng latLng = new LatLng(Double.valueOf(resultEntity1.getLatitude()), Double.valueOf(resultEntity1.getLongitude()));
                    mBundle.putSerializable("resultEntity", resultEntity1);
                    mBundle.putInt("position", position);//点位置标示
                    int mPhotoStatus = resultEntity1.getPhotoStatus();
                    mBundle.putBoolean("isClear", false);//是否可清除
                    mBundle.putBoolean("newPoint", true);
                    mBundle.putBoolean("isClick", true);//是否可点击
                    mBundle.putBoolean("isDrak", false);
                    // Photo status 1 marks a point still waiting for photos; any other value marks
                    // it as ended.
                    if (mPhotoStatus == 1) {
                        mBundle.putBoolean("isCancel", false);//是否取消
                        mBundle.putBoolean("isShow", true);//是否放置

                    } else {
                        mBundle.putBoolean("isCancel", true);//是否取消
                        mBundle.putBoolean("isShow", false);//是否放置
                    }
                    overlayList.add(baiduGpsUtils.setOverlayIconAppoint(latLng, 2, mBundle));
                    list.add(latLng);
                    position++;
                }
            }

        }

        @Override
        public void operationFailed() {
            // A failed load only resets position and leaves the lists empty.
            position = 0;
        }

        @Override
        public void failed(boolean type) {
            position = 0;
        }
    }

    /**
     * Tells the host whether a placement session is active, passing this fragment along.
     */
    public void AppointCallBack() {
        if (listener != null) {
            listener.isPopupwiddowState(state, AppointPhotoFragment.this);
        }
    }

    /**
     * The host activity's side of the contract: the popup state, each location fix, and the start
     * and end of loading.
     */
    public interface AppointPhotoListener {

        void isPopupwiddowState(boolean state, AppointPhotoFragment fragment);

        void getBdLacation(BDLocation mbdLocation);

        void startLoad();

        void endLoad();
    }

}
