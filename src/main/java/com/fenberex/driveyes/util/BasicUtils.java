/*
 * Static helpers that turn photo, device and order-media beans into display values such as
 * address, speed, direction, time and compact counts. They also pull image, thumbnail and video
 * URLs out of media lists, move or mark a MapView at a point, and open the browser, a dialog, the
 * list screen or the login screen. Each media lookup reads only the first list item and throws on
 * a media kind other than the one it expects. Video entries are split on a comma into a thumbnail
 * part and a video part. Every activity is started with FLAG_ACTIVITY_NEW_TASK, so a context that
 * is not an activity can be used.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.homecontent.SingleOrderMediaInfo;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.map.Device;
import com.fenberex.driveyes.bean.map.OnlineDevice;
import com.fenberex.driveyes.bean.photoMedia.photoList;
import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.fragment.home.WopaiFragment;
import com.fenberex.driveyes.ui.dialog.ShootDialog;
import com.fenberex.driveyes.ui.homecontent.SprinkleListActivity;
import com.fenberex.driveyes.ui.login.LoginActivity;

import java.util.List;

public class BasicUtils {

	public static final LatLng DEFAULT_LATLAN = new LatLng(31.243360610961915,
			121.38619622802734);

	/**
	 * When the province and city names are equal only one is written, so a province-level city is
	 * not repeated. The county follows, and the road is added only for NEAR devices. The
	 * placeholder is returned only when the result is empty.
	 */
	public static String generateAddress(Device nearDevice,
			WopaiFragment.DeviceType deviceType) {
		StringBuilder sb = new StringBuilder();
		String provinceName = nearDevice.getProvinceName();
		String cityName = nearDevice.getCityName();
		if (TextUtils.equals(provinceName, cityName)) {
			// 直辖市
			sb.append(provinceName);
		} else {
			// 普通
			sb.append(provinceName).append(cityName);
		}
		sb.append(nearDevice.getCountyName());
		String address;
		if (WopaiFragment.DeviceType.NEAR.equals(deviceType)) {
			address = sb.append(nearDevice.getRoadName()).toString();
		} else {
			address = sb.toString();
		}
		if (TextUtils.isEmpty(address)) {
			address = "暂无地址";
		}
		return address;
	}

	/**
	 * Plain concatenation of the four parts with no de-duplication. A null part is joined as the
	 * text "null", so the placeholder appears only when all four parts are empty strings.
	 */
	public static String generateAddress(photoMediaList photoMediaInfo) {
		String address = photoMediaInfo.getProvinceName()
				+ photoMediaInfo.getCityName()
				+ photoMediaInfo.getCountyName()
				+ photoMediaInfo.getRoadName();
		if (TextUtils.isEmpty(address)) {
			address = "暂无地址";
		}
		return address;
	}

	public static String generateAddress(OnlineDevice onlineDevice) {
		// Prefixing an empty string turns a null city into "null", so the placeholder covers only
		// an empty city name.
		String address = "" + onlineDevice.getCityName();
		if (TextUtils.isEmpty(address)) {
			address = "暂无地址";
		}
		return address;
	}

	public static int getSpeed(photoMediaList photoMediaInfo) {
		String speedText = photoMediaInfo.getSpeed();
		int speed = 0;
		// Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
		// so both cases give 0.
		try {
			speed = Integer.parseInt(speedText);
		} catch (NumberFormatException e) {
		}
		return speed;
	}

	/**
	 * Below 10000 the number is printed as is. Otherwise it is shown in units of 10000, cut to one
	 * decimal place, with "w" appended. For example, 12345 gives 1.2345, which becomes "1.2w".
	 */
	public static String numberFormat(int number) {
		String format;
		if (number < 10000) {
			format = String.valueOf(number);
		} else {
			double v = number * 1.0 / 10000;
			format = String.valueOf(v);
			// Keeps one digit after the point by truncating, not rounding: 19999 gives 1.9999 and
			// then "1.9w", while 20000 gives "2.0", which is already short enough and becomes
			// "2.0w".
			if (format.length() > format.indexOf('.') + 2) {
				format = format.substring(0, format.indexOf('.') + 2);
			}
			format = format + "w";
		}
		return format;
	}

	public static int getDirection(photoMediaList photoMediaInfo) {
		String directionText = photoMediaInfo.getDirection();
		int direction = 0;
		// Same fallback as getSpeed: null or non-numeric text gives 0.
		try {
			direction = Integer.parseInt(directionText);
		} catch (NumberFormatException e) {
		}
		return direction;
	}

	public static String getTime(photoMediaList photoMediaInfo) {
		String createTime = photoMediaInfo.getCreateTime();
		// A null or empty creation time gives an empty string and skips the converter.
		return TextUtils.isEmpty(createTime) ? "" : TimeTransitionUtils
				.convert(createTime);
	}

	/**
	 * Accepts only media kind 1; any other kind throws IllegalArgumentException. Returns the
	 * scaled original URL of the first photo, or null when the photo list is null or empty.
	 */
	public static String getImageUrl(photoMediaList photoMediaInfo) {
		int mediaKind = photoMediaInfo.getMediaKind();
		String ret;
		switch (mediaKind) {
		case 1:
			List<photoList> photoLists = photoMediaInfo.getPhotoList();
			ret = photoLists != null && !photoLists.isEmpty() ? scaleImageUrl(photoLists
					.get(0).getOriginalMedia()) : null;
			break;
		default:
			throw new IllegalArgumentException("mediaKind is " + mediaKind);
		}
		return ret;
	}

	/**
	 * Same rule for order media: kind 1 only, first photo only, and null for a missing or empty
	 * list.
	 */
	public static String getImageUrl(
			SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia photoMedia) {
		int mediaKind = photoMedia.getMediaKind();
		String ret;
		switch (mediaKind) {
		case 1:
			List<SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia.MediaList> photoLists = photoMedia
					.getPhotoList();
			ret = photoLists != null && !photoLists.isEmpty() ? scaleImageUrl(photoLists
					.get(0).getOriginalMedia()) : null;
			break;
		default:
			throw new IllegalArgumentException("mediaKind is " + mediaKind);
		}
		return ret;
	}

	/**
	 * Accepts only media kind 2 and takes the thumbnail part of the first video entry.
	 */
	public static String getVideoThumbnail(photoMediaList photoMediaInfo) {
		int mediaKind = photoMediaInfo.getMediaKind();
		String ret;
		switch (mediaKind) {
		case 2:
			List<videoList> videoLists = photoMediaInfo.getVideoList();
			if (videoLists != null && !videoLists.isEmpty()) {
				String media = videoLists.get(0).getOriginalMedia();
				ret = getVideoThumbnail(media);
			} else {
				ret = null;
			}
			break;
		default:
			throw new IllegalArgumentException("mediaKind is " + mediaKind);
		}
		return ret;
	}

	/**
	 * The string must split into exactly two comma-separated parts, and the first is returned.
	 * "a.jpg,b.mp4" gives "a.jpg", while text with no comma or with two commas gives null.
	 */
	public static String getVideoThumbnail(String media) {
		String ret;
		if (!TextUtils.isEmpty(media)) {
			String[] split = media.split(",");
			if (split != null && split.length == 2) {
				ret = split[0];
			} else {
				ret = null;
			}
		} else {
			ret = null;
		}
		return ret;
	}

	public static String getVideoUrl(photoMediaList photoMediaInfo) {
		int mediaKind = photoMediaInfo.getMediaKind();
		String ret;
		switch (mediaKind) {
		case 2:
			List<videoList> videoLists = photoMediaInfo.getVideoList();
			if (videoLists != null && !videoLists.isEmpty()) {
				String media = videoLists.get(0).getOriginalMedia();
				ret = getVideoUrl(media);
			} else {
				ret = null;
			}
			break;
		default:
			throw new IllegalArgumentException("mediaKind is " + mediaKind);
		}
		return ret;
	}

	/**
	 * Unlike the thumbnail split, text that does not split into two parts comes back unchanged, so
	 * a bare "b.mp4" returns "b.mp4"; only null or empty text gives null.
	 */
	private static String getVideoUrl(String media) {
		if (TextUtils.isEmpty(media)) {
			media = null;
		} else {
			String[] split = media.split(",");
			if (split != null && split.length == 2) {
				media = split[1];
			}
		}
		return media;
	}

	/**
	 * Throws for any kind other than 2, through getThumbnailAndVideoUrl.
	 */
	public static String getVideoUrl(
			SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia photoMedia) {
		String thumbUrlAndVideoUrl = getThumbnailAndVideoUrl(photoMedia);
		return getVideoUrl(thumbUrlAndVideoUrl);
	}

	/**
	 * Accepts kind 2 only and returns the raw combined string of the first video entry, or null
	 * for a null or empty list.
	 */
	private static String getThumbnailAndVideoUrl(
			SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia photoMedia) {
		String ret;
		int mediaKind = photoMedia.getMediaKind();
		switch (mediaKind) {
		case 2:
			List<SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia.MediaList> videoLists = photoMedia
					.getVideoList();
			if (videoLists != null && !videoLists.isEmpty()) {
				SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia.MediaList mediaList = videoLists
						.get(0);
				ret = mediaList.getOriginalMedia();
			} else {
				ret = null;
			}
			break;
		default:
			throw new IllegalArgumentException("mediaKind is " + mediaKind);
		}
		return ret;
	}

	public static String getVideoThumbnail(
			SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia photoMedia) {
		String thumbUrlAndVideoUrl = getThumbnailAndVideoUrl(photoMedia);
		return getVideoThumbnail(thumbUrlAndVideoUrl);
	}

	public static String scaleImageUrl(String imageUrl) {
		// A null URL is joined as the text "null" followed by the suffix.
		return imageUrl + App.IMAGE_SCALE_TYPE;
	}

	public static LatLng getLatLng(photoMediaList photoMediaInfo) {
		double latitude = photoMediaInfo.getLatitude();
		double longitude = photoMediaInfo.getLongitude();
		LatLng latLng;
		// A 0,0 pair is treated as no location and gives null, which the two camera helpers below
		// ignore.
		if (latitude == 0 && longitude == 0) {
			latLng = null;
		} else {
			latLng = new LatLng(latitude, longitude);
		}
		return latLng;
	}

	public static LatLng getLatLng(Device nearDevice) {
		double latitude = nearDevice.getLatitude();
		double longitude = nearDevice.getLongitude();
		LatLng latLng;
		if (latitude == 0 && longitude == 0) {
			latLng = null;
		} else {
			latLng = new LatLng(latitude, longitude);
		}
		return latLng;
	}

	/**
	 * Only the centre is changed; animateMapStatus moves there smoothly while setMapStatus jumps
	 * there at once.
	 */
	public static void animateMapStatus(MapView mapView, LatLng latLng) {
		if (latLng == null) {
			return;
		}
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		mapView.getMap().animateMapStatus(mapStatusUpdate);
	}

	public static void setMapStatus(MapView mapView, LatLng latLng) {
		if (latLng == null) {
			return;
		}
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		mapView.getMap().setMapStatus(mapStatusUpdate);
	}

	/**
	 * Only the view is checked; the point is used as given. Each call adds another red marker and
	 * removes none of the earlier ones.
	 */
	public static void animateMapStatusAddOverlay(MapView mapView, LatLng latLng) {
		if (mapView == null) {
			return;
		}
		BaiduMap baiduMap = mapView.getMap();
		MarkerOptions options = new MarkerOptions();
		BitmapDescriptor fromResource = BitmapDescriptorFactory
				.fromResource(R.drawable.zhengyan_red);
		options.icon(fromResource);
		options.position(latLng);
		baiduMap.addOverlay(options);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * Same as the method above, but the camera jumps instead of animating.
	 */
	public static void setMapStatusAddOverlay(MapView mapView, LatLng latLng) {
		if (mapView == null) {
			return;
		}
		BaiduMap baiduMap = mapView.getMap();
		MarkerOptions options = new MarkerOptions();
		BitmapDescriptor fromResource = BitmapDescriptorFactory
				.fromResource(R.drawable.zhengyan_red);
		options.icon(fromResource);
		options.position(latLng);
		baiduMap.addOverlay(options);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	public static void openBrowser(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 展示派单的窗体
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            账户名、手机号码
	 * @param imei
	 *            设备号码
	 */
	public static void showShootDialog(Context context, String account,
			String imei) {
		ShootDialog shootDialog = new ShootDialog(context, account, imei);
		shootDialog.show();
	}

	/**
	 * 判断是否为游客登录
	 * 
	 * @return true代表为游客 false代表不是
	 */
	public static boolean tourist() {
		// A null or empty account ID counts as a guest.
		return TextUtils.isEmpty(QueryUserInfoUtlis.getAccountID());
	}

	/**
	 * 打开抓拍列表点击进入详情页的界面
	 */
	public static void openSprinkleListActivity(Context context,
			photoMediaList photoMediaInfo) {
		Intent intent = new Intent(context, SprinkleListActivity.class);
		// The bean is stored under its class's simple name, so the receiving screen must read the
		// extra with the same key.
		String name = photoMediaList.class.getSimpleName();
		intent.putExtra(name, photoMediaInfo);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
