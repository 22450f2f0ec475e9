/*
 * Shows a Baidu map and, when the shoot or refresh button is tapped, sends the visible area's
 * corner coordinates to the server. Each returned photo, video or voice item is then marked on the
 * map with a thumbnail overlay and a count badge. onMapLoaded supplies the projection that onClick
 * needs to turn the view's corner pixels into latitude and longitude. succed turns the response
 * into utlList, and overlays are then placed one at a time: each image loader callback places the
 * entry at the static count index, advances it and requests the next URL. A touch-up on the map
 * resets the flags so the next tap recomputes the area.
 */
package com.fenberex.driveyes.fragment.mapcontent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.map.find.Mapfind;
import com.fenberex.driveyes.bean.map.youpat.FindResult;
import com.fenberex.driveyes.bean.map.youpat.YouPat;
import com.fenberex.driveyes.bean.photoMedia.photoList;
import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.bean.photoMedia.voiceList;
import com.fenberex.driveyes.util.BaiduGpsUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.RequestHttpCallBack;
import com.fenberex.driveyes.util.RequestHttpUtils;
import com.fenberex.driveyes.widget.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图上显示可视范围内拍摄内容的fragment
 */
public class YouPatFragment extends DCBaseFragment implements View.OnClickListener, BaiduGpsUtils.OnMapListenr, BaiduMap.OnMapLoadedCallback, RequestHttpCallBack<Object> {
	

	/**地图控件*/
	private MapView mapView;
	/**俯仰图标*/
	private TextView pitchTv;
	private TextView refreshTv;
	private TextView userListTv;
	/**
	 * Set in onAttach from the host activity; gets startLoad before each request and endLoad when
	 * a response or failure arrives.
	 */
	private OnYouPatFragementListener listener;
	/**
	 * Rebuilt for every result in succed; each FindResult keeps its own bundle, so this only holds
	 * the last one built.
	 */
	private Bundle mBundle;

	private Typeface mft;
	/** 网络请求与返回工具类*/
	private RequestHttpUtils requestHttpUtils;
	private BaiduGpsUtils baiduGpsUtils;

	private List<MarkerOptions> markerList;
	/**
	 * Raw list from the last response; its size decides when the load chain stops advancing.
	 */
	private List<photoMediaList> photoMediaYouPats;
	/**
	 * Replaced by a new list on every response or failure; SimImageBitmapLoad compares its
	 * snapshot against this field to ignore callbacks from an older request.
	 */
	private List<FindResult> utlList;


	private BaiduMap baiduMap;
	/**
	 * Null until onMapLoaded runs; both buttons check it before converting screen points.
	 */
	private Projection projection;
	
	/**是否需要重新计算可视范围的屏幕坐标*/
	private boolean isFirst = true;
	/**是否有新的拍摄区域*/
	private boolean isPat = true;
	/** 图片加载失败后是否继续加载下一张 */
	private boolean isFail = true;
	/** 图片加载成功后是否继续加载下一张 */
	private boolean isSucced = true;
	/**当前加载的图片在集合中的位置*/
	private static int count = 0;
	/**
	 * Scratch value overwritten for each result in succed before it is copied into a FindResult.
	 */
	private LatLng latLng;
	/** 可视范围左上角与右下角的经纬度 */
	private LatLng leftLalng,rightLalng;
	/**
	 * Reused screen points, filled on the first shoot or refresh after a touch-up and reprojected
	 * later by refresh.
	 */
	private Point leftTopPoint;
	private Point rightButtomPoint;
	private Marker marker;

	/**
	 * Holds only the most recently inflated overlay view; every placement inflates a fresh layout.
	 */
	private LinearLayout findRelative;
	private ImageView rightIv;
	private int failCount;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnYouPatFragementListener, otherwise this cast throws
		// ClassCastException.
		listener = (OnYouPatFragementListener) activity;
	}

	@Override
	public View initView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map_content_mapview, container, false);
		mapView = (MapView) view.findViewById(R.id.com_mapView_map_content);
		pitchTv = (TextView) view.findViewById(R.id.com_map_content_foot_pitch);
		refreshTv = (TextView) view.findViewById(R.id.com_map_content_foot_refresh);
		userListTv = (TextView) view.findViewById(R.id.com_map_content_foot_userList);

		baiduMap = mapView.getMap();
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		//获取可视范围中两个点
		baiduMap.setOnMapLoadedCallback(this);
		// A finished or cancelled touch may have moved the map, so every flag is reset: the next
		// shoot tap recomputes the corners, may query again, and the load chain may advance again.
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP://放开手指
				case MotionEvent.ACTION_CANCEL://这次事件取消
					isPat = true;
					isFirst = true;
					isSucced = true;
					isFail = true;
					userListTv.setText("点击拍摄");
					break;
				case MotionEvent.ACTION_DOWN://按下
				case MotionEvent.ACTION_MOVE://移动
					break;
				}

			}
		});
		return view;

	}

	@Override
	public void initListener() {
		pitchTv.setOnClickListener(this);
		refreshTv.setOnClickListener(this);
		userListTv.setOnClickListener(this);
	}


	private void initGps() {
		// Hands BaiduGpsUtils this fragment as its OnMapListenr; it is created here (via doing),
		// so onStop, onDestroy and close assume doing has already run.
		baiduGpsUtils = new BaiduGpsUtils(this);
		baiduGpsUtils.start();
	}

	@Override
	public void setData() {
		markerList = new ArrayList<MarkerOptions>();
		utlList = new ArrayList<FindResult>();
		mft = App.getAssetsInfo();
		pitchTv.setTypeface(mft);
		pitchTv.setText(R.string.map_user_pitch);
		refreshTv.setTypeface(mft);
		refreshTv.setText(R.string.map_refresh_userList);
		userListTv.setText("点击拍摄");

		// The corner points are allocated once here and only have their coordinates rewritten
		// later.
		requestHttpUtils = new RequestHttpUtils();
		//创建左顶点
		leftTopPoint = new Point();
		//创建右底点
		rightButtomPoint = new Point();
	}
	@Override
	public void doing() {
		initGps();
	}



	/*生命周期*/
	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the fragment's resume, pause and destroy forwarded to it.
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
		// Throws NullPointerException if doing never created baiduGpsUtils.
		baiduGpsUtils.stop();

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		baiduGpsUtils.onDestroy();;
		mapView.onDestroy();
	}

	public void close(){
		baiduGpsUtils.onDestroy();;
	}


	/**
	 *点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_map_content_foot_pitch://俯仰图标
			baiduGpsUtils.gps();
			break;
		case R.id.com_map_content_foot_userList://开始拍摄
			// Without a projection there is no way to turn pixels into coordinates, so the tap
			// only shows a toast.
			if(projection == null){
				Toast.makeText(getActivity(), "地图未初始化", Toast.LENGTH_SHORT).show();
				break;
			}
			// isPat is cleared after each query and restored only by a map touch-up, so tapping
			// twice without moving the map does not resend.
			if(!isPat){
				Toast.makeText(getActivity(), "没有新拍摄区域", Toast.LENGTH_SHORT).show();
				break;
			}
			if(isFirst){
				isFirst = false;
				//地图控件左上角与右下角的屏幕坐标
				leftTopPoint.x = (int)mapView.getX();
				leftTopPoint.y = (int)mapView.getY();
				rightButtomPoint.x = mapView.getMeasuredWidth();
				rightButtomPoint.y = mapView.getMeasuredHeight();
				//左上角经纬度
				leftLalng = projection.fromScreenLocation(leftTopPoint);
				//右下角经纬度
				rightLalng = projection.fromScreenLocation(rightButtomPoint);

			}
			Log.i("123", "左"+leftLalng.toString());
			Log.i("123", "右"+rightLalng.toString());
			userListTv.setText("图片");
			// Lets the load chain advance again in case a previous chain ended with the flags
			// cleared.
			isSucced = true;
			isFail = true;
			if (listener != null) {
				listener.startLoad();
			}
			// The box goes out as bottom-right longitude, top-left latitude, top-left longitude,
			// bottom-right latitude, in that order; the response arrives in succed or one of the
			// failure callbacks.
			requestHttpUtils.photoMedia(QueryUserInfoUtlis.getAccountID(),rightLalng.longitude, leftLalng.latitude, leftLalng.longitude, rightLalng.latitude,Mapfind.class,this);
			isPat = false;
			break;
		case R.id.com_map_content_foot_refresh://刷新
			// startLoad is called before the projection check, so the early exit below calls
			// endLoad to keep the pair balanced.
			if (listener != null) {
				listener.startLoad();
			}
			if(projection == null){
				if (listener != null) {
					listener.endLoad();
				}
				Toast.makeText(getActivity(), "地图未初始化", Toast.LENGTH_SHORT).show();
				break;
			}
			isSucced = true;
			isFail = true;
			if(isFirst){
				isFirst = false;
				leftTopPoint.x = (int)mapView.getX();
				leftTopPoint.y = (int)mapView.getY();
				rightButtomPoint.x = mapView.getMeasuredWidth();
				rightButtomPoint.y = mapView.getMeasuredHeight();
				leftLalng = projection.fromScreenLocation(leftTopPoint);
				rightLalng = projection.fromScreenLocation(rightButtomPoint);
			}else{
				// Unlike shoot, refresh reprojects the stored points every time, so it uses the
				// current map position even without a touch-up.
				leftLalng = projection.fromScreenLocation(leftTopPoint);
				rightLalng = projection.fromScreenLocation(rightButtomPoint);
			}
			userListTv.setText("图片");
			// Refresh does not check or clear isPat, so it can always resend.
			requestHttpUtils.photoMedia(QueryUserInfoUtlis.getAccountID(),rightLalng.longitude, leftLalng.latitude, leftLalng.longitude, rightLalng.latitude,Mapfind.class,this);
			break;
		default:
			break;
		}

	}
	/**
	 * 接口方法实现
	 */
	@Override
	public void getLocation(BDLocation mBdLocation) {
	}
	@Override
	public boolean onMarkerClickCallback(Marker marker) {
		return true;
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
	public boolean getFirst() {
		
		return true;
	}

	/**
	 * marker相关监听
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
		
	}
	@Override
	public void onMarkerDrag(Marker marker) {
		
	}
	@Override
	public void onMarkerDragEnd(Marker marker) {
		
	}

	/**
	 *  地图加载完成
	 */
	@Override
	public void onMapLoaded() {
		//坐标转换(屏幕像素点--地理坐标)
		projection = mapView.getMap().getProjection();
	}




	@Override
	public void succed(Object result) {
		// Stops the host's loading indicator before anything else so it ends even if parsing below
		// throws.
		if (listener != null) {
			listener.endLoad();
		}
		// A fresh list makes callbacks still pending from the previous request see a mismatch and
		// return.
		utlList = new ArrayList<FindResult>();
		String url = null;
		// This local shadows the static field, which is addressed as YouPatFragment.count below.
		int count = 0;
		// Removes the previous request's overlays before new ones are placed.
		baiduMap.clear();
		YouPatFragment.count = 0;
		// The cast holds because Mapfind.class was passed as the response type.
		Mapfind mapfind = (Mapfind) result;
		Log.i("123", mapfind.toString());
		YouPat youPat = mapfind.getRESULT();
		photoMediaYouPats = youPat.getPhotoMediaList();
		Log.i("123", "大小:"+photoMediaYouPats.size());
		Log.i("123", photoMediaYouPats.toString());
		for (int i = 0; i < photoMediaYouPats.size(); i++) {
			Log.i("123", "----------------");
			photoMediaList photoMediaYouPat = photoMediaYouPats.get(i);
			int mediaKind = photoMediaYouPat.getMediaKind();
			url = null;
			count = 0;
			mBundle = new Bundle();
			double latitude = photoMediaYouPat.getLatitude();
			double longitude = photoMediaYouPat.getLongitude();
			// Coordinates arrive as integers scaled by 10^7, e.g. 399042000 becomes 39.9042.
			latLng = new LatLng(latitude/Math.pow(10,7), longitude/Math.pow(10,7));
			if (mediaKind == 1) {
				List<photoList> mPhotoLists = photoMediaYouPat.getPhotoList();
				if(mPhotoLists != null && !mPhotoLists.isEmpty()){
					// Only the first element's url is kept. If the list is null or empty, or
					// mediaKind is not 1 to 3, url stays null and count stays 0.
					count = mPhotoLists.size();
					for (int j = 0; j < mPhotoLists.size(); j++) {
						if(j == 0){
							url = mPhotoLists.get(j).getOriginalMedia();
						}
					}
				}

			}
			if (mediaKind == 2) {
				List<videoList> mVideoLists = photoMediaYouPat.getVideoList();
				if(mVideoLists != null && !mVideoLists.isEmpty()){
					count = mVideoLists.size();
					for (int j = 0; j < mVideoLists.size(); j++) {
						if(j == 0){
							url = mVideoLists.get(j).getOriginalMedia();
						}
					}
				}
			}
			if (mediaKind == 3) {
				List<voiceList> mVoiceLists = photoMediaYouPat.getVoiceList();
				if(mVoiceLists != null && !mVoiceLists.isEmpty()){
					count = mVoiceLists.size();
					for (int j = 0; j < mVoiceLists.size(); j++) {
						if(j == 0){
							url = mVoiceLists.get(j).getOriginalMedia();
						}
					}
				}
			} 
			mBundle.putSerializable("photoMediaList", photoMediaYouPat);
			FindResult findResult = new FindResult();
			findResult.setUrl(url);
			findResult.setCount(count);
			findResult.setLatLng(latLng);
			// The photo list is stored whatever the kind, so for video and voice items it is
			// whatever getPhotoList returns.
			findResult.setPhotoListEntity(photoMediaYouPat.getPhotoList());
			findResult.setmBundle(mBundle);
			findResult.setMediaKind(mediaKind);
			utlList.add(findResult);
		}
		if(utlList != null && !utlList.isEmpty()){
			FindResult findResult = utlList.get(0);
			count = findResult.getCount();
			if (findResult.getMediaKind() == 1) {
			}
			url = findResult.getUrl();
			// Any kind other than video or voice, including 1, starts the chain by loading the
			// first URL.
			if (findResult.getMediaKind() != 2 && findResult.getMediaKind() != 3) {
				ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), new SimImageBitmapLoad());
			}
			if(findResult.getMediaKind() == 2){
				url = findResult.getUrl();
				// Builds the video overlay right away from a frame of the video; the bitmap is
				// null if the source could not be read.
				Bitmap bitmap = getVideoThumbnail(url, 50, 50);
				findRelative = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.map_find_overlay_layout, null);
				rightIv = (ImageView) findRelative.findViewById(R.id.map_find_rightIv);
				rightIv.setImageBitmap(bitmap);
				rightIv.setLayoutParams(new ViewGroup.LayoutParams(50, 50));


				BadgeView badgeView = new BadgeView(getContext());
				badgeView.setTargetView(rightIv);
				badgeView.setBadgeMargin(20, 0, 0, 0);
				badgeView.setMaxWidth(60);
				badgeView.setMaxHeight(60);
				badgeView.setText(String.valueOf(count));

				// Video results get this frame overlay instead of an image loader request, and
				// the chain continues from the next result.
				baiduGpsUtils.setOverlayFind(findResult.getLatLng(), findRelative, findResult.getmBundle());
				// Index 0 is already placed, so the chain resumes at index 1, but only when there
				// is a second entry.
				YouPatFragment.count = 1;
				if (YouPatFragment.count < utlList.size()) {
					ImageLoader.getInstance().loadImage(utlList.get(1).getUrl(), new ImageSize(50, 50), new SimImageBitmapLoad());
				}
			}
			if (findResult.getMediaKind() == 3) {
				ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), new SimImageBitmapLoad());
			} 
		}else{
			// An empty result leaves the map cleared and only shows a toast.
			Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void operationFailed() {
		if (listener != null) {
			listener.endLoad();
		}
		// A new empty list and a zero index stop any pending callbacks of the old chain and make
		// the button label ready for another tap.
		utlList = new ArrayList<FindResult>();
		YouPatFragment.count = 0;
		userListTv.setText("点击拍摄");
	}


	@Override
	public void failed(boolean tag) {
		if (listener != null) {
			listener.endLoad();
		}
		utlList = new ArrayList<FindResult>();
		YouPatFragment.count = 0;
		userListTv.setText("点击拍摄");
	}






	/**
	 * Implemented by the host activity; startLoad and endLoad bracket each request.
	 */
	public interface OnYouPatFragementListener{
		public void FragementToActivity(Marker marker);
		public void startLoad();
		public void endLoad();
	}

	/**
	 * Returns a representative frame of the video, or null when the source cannot be opened; every
	 * exception is swallowed and the retriever is released in all cases.
	 */
	private Bitmap getVideoThumbnail(String videoImagePath, int width,  
			int height) {  
		Bitmap bitmap = null;  
		// 获取视频的缩略图  
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// 缩略图类型,只有类型为3时才缩放
		int kind = 1;
		try {
			// The overload with a header map is used from API 14, the plain path overload below
			// that.
			if (Build.VERSION.SDK_INT >= 14) {
				retriever.setDataSource(videoImagePath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(videoImagePath);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}
		if (kind == 3 && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
		}

		return bitmap;  
	}
	/**
	 * Places one overlay per finished load and, while the flags allow, advances the static count
	 * and starts the next load, so results are placed strictly in list order.
	 */
	public class SimImageBitmapLoad extends SimpleImageLoadingListener{
		/**
		 * Snapshot of utlList taken when the request is made; a later response or failure replaces
		 * the field, and the checks below then drop this callback.
		 */
		private final List<FindResult> list = utlList;
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			if (list != utlList) {
				return;
			}
			// Example with three results: completions place index 0, then 1, then 2; after the
			// third, count is 2, reaching size minus 1, so both flags clear and the chain stops.
			if(isSucced){
				findRelative = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.map_find_overlay_layout, null);
				rightIv = (ImageView) findRelative.findViewById(R.id.map_find_rightIv);
				rightIv.setImageBitmap(loadedImage);
				FindResult findResult = utlList.get(count);

				BadgeView badgeView = new BadgeView(getContext());
				badgeView.setTargetView(rightIv);
				badgeView.setBadgeMargin(20, 0, 0, 0);
				badgeView.setMaxWidth(60);
				badgeView.setMaxHeight(60);
				badgeView.setText(String.valueOf(findResult.getCount()));

				baiduGpsUtils.setOverlayFind(findResult.getLatLng(), findRelative, findResult.getmBundle());
				count++;
				Log.i("123", "位置:"+count);
				Log.i("123", "位置:"+findResult.getLatLng().toString());
				if (count < utlList.size()) {
					ImageLoader.getInstance().loadImage(utlList.get(count).getUrl(), new ImageSize(50, 50), new SimImageBitmapLoad());
				}
				// photoMediaYouPats has one FindResult per item, so size minus 1 is the last index
				// of utlList.
				if(count >= photoMediaYouPats.size()-1){
					isFail = false;
					isSucced = false;
				}
			}else{
				// With the flags cleared, a late completion still places utlList.get(count) but
				// neither advances nor starts another load.
				findRelative = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.map_find_overlay_layout, null);
				rightIv = (ImageView) findRelative.findViewById(R.id.map_find_rightIv);
				rightIv.setImageBitmap(loadedImage);
				FindResult findResult = utlList.get(count);

				BadgeView badgeView = new BadgeView(getContext());
				badgeView.setTargetView(rightIv);
				badgeView.setBadgeMargin(20, 0, 0, 0);
				badgeView.setMaxWidth(60);
				badgeView.setMaxHeight(60);
				badgeView.setText(String.valueOf(findResult.getCount()));

				baiduGpsUtils.setOverlayFind(findResult.getLatLng(), findRelative, findResult.getmBundle());
			}
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			if (list != utlList) {
				return;
			}
			Log.i("123", "失败....");
			// On failure the entry is still placed, with the default head image at 100 by 120, so
			// one bad URL does not break the chain.
			if(isFail){
				findRelative = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.map_find_overlay_layout, null);
				rightIv = (ImageView) findRelative.findViewById(R.id.map_find_rightIv);
				rightIv.setImageResource(R.drawable.default_userhead);
				rightIv.setLayoutParams(new ViewGroup.LayoutParams(100, 120));
				FindResult findResult = utlList.get(count);

				BadgeView badgeView = new BadgeView(getContext());
				badgeView.setTargetView(rightIv);
				badgeView.setBadgeMargin(20, 0, 0, 0);
				badgeView.setMaxWidth(60);
				badgeView.setMaxHeight(60);
				badgeView.setText(String.valueOf(findResult.getCount()));
				Log.i("123", findResult.getLatLng().toString());
				baiduGpsUtils.setOverlayFind(findResult.getLatLng(), findRelative, findResult.getmBundle());
				count++;
				if (count < utlList.size()) {
					ImageLoader.getInstance().loadImage(utlList.get(count).getUrl(), new ImageSize(50, 50), new SimImageBitmapLoad());
				}
				if(count >= photoMediaYouPats.size()-1){
					isSucced = false;
					isFail = false;
				}
			}else{
				// Same as the success path: once the flags are cleared, the entry is placed
				// without advancing.
				findRelative = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.map_find_overlay_layout, null);
				rightIv = (ImageView) findRelative.findViewById(R.id.map_find_rightIv);
				rightIv.setImageResource(R.drawable.default_userhead);
				rightIv.setLayoutParams(new ViewGroup.LayoutParams(100, 120));
				FindResult findResult = utlList.get(count);

				BadgeView badgeView = new BadgeView(getContext());
				badgeView.setTargetView(rightIv);
				badgeView.setBadgeMargin(20, 0, 0, 0);
				badgeView.setMaxWidth(60);
				badgeView.setMaxHeight(60);
				badgeView.setText(String.valueOf(findResult.getCount()));

				baiduGpsUtils.setOverlayFind(findResult.getLatLng(), findRelative, findResult.getmBundle());
			}
		}
	}

}
