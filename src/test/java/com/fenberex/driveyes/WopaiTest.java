/*
 * Robolectric tests of the map page opened from HomeActivity. setUp sets the device location
 * through system properties, opens the page and keeps the map, list and DeviceAdapter. It then
 * waits until the map is centred on CAM1 and shows a marker. Tests identify markers by the Device
 * in their "data" extra and compare marker order with adapter rows. They move the map or click
 * views, then poll with await, which idles the looper in 100 ms steps. tearDown clears the
 * properties so the location does not carry into other test classes.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.adapter.home.nikan.DeviceAdapter;
import com.fenberex.driveyes.bean.map.Device;
import com.fenberex.driveyes.ui.dialog.ShootDialog;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.login.LoginActivity;
import com.gugalor.citylist.CityList;

/** The 我拍 map page: location, nearby and online cameras as markers and list, city switch and the shot order. */
@RunWith(RobolectricTestRunner.class)
public class WopaiTest {

	/**
	 * IMEIs of two seeded devices. The tests expect OPEN to carry the open-eye icon, and CLOSED to
	 * lack it and to be refused a shot.
	 */
	private static final String OPEN = "860000000000001", CLOSED = "860000000000002";
	/**
	 * CAM1 equals the coordinates set in locateInShanghai, so the map's starting centre is CAM1.
	 * At the default zoom, centring on CAM2 shows only CLOSED.
	 */
	private static final LatLng CAM1 = new LatLng(31.2304, 121.4737), CAM2 = new LatLng(31.188, 121.437);

	private HomeActivity home;
	private BaiduMap map;
	private ListView list;
	private DeviceAdapter adapter;

	@Before
	public void setUp() {
		TestSupport.startServer();
		locateInShanghai();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_wopai_click).performClick();
		map = ((MapView) home.findViewById(R.id.home_wopai_mapview)).getMap();
		list = (ListView) home.findViewById(R.id.home_wopai_popup_device_list);
		adapter = (DeviceAdapter) list.getAdapter();
		// Both the centre and the markers may arrive after setup() returns. Without this wait,
		// tests could read an empty map.
		await(() -> at(CAM1) && !map.getMarkers().isEmpty());
	}

	/** Puts the device in Shanghai, where the seeded cameras are, for the location stand-in. */
	static void locateInShanghai() {
		System.setProperty("baidu.location.lat", "31.2304");
		System.setProperty("baidu.location.lng", "121.4737");
		System.setProperty("baidu.location.city", "上海市");
	}

	@After
	public void tearDown() {
		forgetLocation();
	}

	static void forgetLocation() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		System.clearProperty("baidu.location.city");
	}

	/**
	 * Polls the condition until it is true, idling 100 ms between tries, and fails with "timed out
	 * waiting" once 30000 ms have passed. The assertTrue failure is an Error, not an Exception, so
	 * the catch below does not wrap it. Only exceptions thrown by call() are rethrown as
	 * RuntimeException.
	 */
	static void await(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
				TestSupport.idleFor(100);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compares the map's centre with p, allowing 1e-6 degrees on each axis, which is roughly 0.1 m
	 * of latitude.
	 */
	private boolean at(LatLng p) {
		LatLng t = map.getMapStatus().target;
		return Math.abs(t.latitude - p.latitude) < 1e-6 && Math.abs(t.longitude - p.longitude) < 1e-6;
	}

	/**
	 * Throws NullPointerException if a marker has no extra Bundle.
	 */
	private static Device device(Marker m) {
		return (Device) m.getExtraInfo().getSerializable("data");
	}

	/**
	 * Keeps the order of map.getMarkers(), so an index here is also a marker index.
	 */
	private List<String> markerImeis() {
		List<String> imeis = new ArrayList<>();
		for (Marker m : map.getMarkers()) {
			imeis.add(device(m).getImei());
		}
		return imeis;
	}

	private List<String> rowImeis() {
		List<String> imeis = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			imeis.add(adapter.getItem(i).getImei());
		}
		return imeis;
	}

	private Marker marker(String imei) {
		// If no marker has this IMEI, indexOf gives -1 and get(-1) throws
		// IndexOutOfBoundsException.
		return map.getMarkers().get(markerImeis().indexOf(imei));
	}

	private boolean openEye(Marker m) {
		// sameAs compares dimensions, configuration and every pixel with the decoded zhengyan_red
		// drawable.
		return m.getIcon().getBitmap().sameAs(BitmapFactory.decodeResource(home.getResources(), R.drawable.zhengyan_red));
	}

	private String text(Object view, int id) {
		// Accepts a ShootDialog or a View; anything else throws ClassCastException.
		View v = view instanceof ShootDialog ? ((ShootDialog) view).findViewById(id) : ((View) view).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		// The 300 ms idle lets work posted by the click run before the caller asserts.
		TestSupport.idleFor(300);
	}

	private void clickRow(int row) {
		// The row index is passed as both position and id; the view argument is null.
		list.performItemClick(null, row, row);
		TestSupport.idleFor(300);
	}

	@Test
	public void mapCentresOnMyLocationWithMyCityAndLocateRecentres() {
		TextView city = (TextView) home.findViewById(R.id.home_wopai_city);
		assertEquals("上海市", city.getText().toString());
		assertEquals(View.VISIBLE, city.getVisibility());
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(CAM2));
		TestSupport.idleFor(300);
		assertFalse(at(CAM1));
		click(R.id.home_wopai_request_location);
		// No await is needed here: the locate button recentres within the 300 ms idle inside
		// click.
		assertTrue(at(CAM1));
	}

	@Test
	public void nearbyCamerasFollowTheMapAndMarkerAndRowSelectEachOther() {
		assertEquals(OPEN, markerImeis().get(0));
		assertEquals(1, map.getMarkers().size());
		assertTrue(openEye(map.getMarkers().get(0)));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(CAM2));
		await(() -> markerImeis().contains(CLOSED));
		assertEquals(1, map.getMarkers().size());
		assertFalse(openEye(map.getMarkers().get(0)));

		// Zoom 11 centred halfway between the cameras, for example (31.2304 + 31.188) / 2 =
		// 31.2092, so both markers fit in view.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(31.209, 121.455)).zoom(11).build()));
		await(() -> markerImeis().contains(OPEN) && markerImeis().contains(CLOSED));
		// Rows must list the same devices in the same order as the markers.
		assertEquals(markerImeis(), rowImeis());
		for (Marker m : map.getMarkers()) {
			// A marker shows the open-eye icon exactly when its device's authority is 0.
			assertEquals(device(m).getAuthority() == 0, openEye(m));
		}
		map.performMarkerClick(marker(CLOSED));
		assertEquals("上海市徐汇区漕溪北路", text(home.getWindow().getDecorView(), R.id.home_wopai_marker_address));
		// Clicking a marker selects the matching adapter row.
		assertEquals(rowImeis().indexOf(CLOSED), adapter.getSelection());

		int row = rowImeis().indexOf(OPEN);
		List<Marker> before = map.getMarkers();
		clickRow(row);
		// The camera moves so the chosen marker sits horizontally centred and a quarter of the
		// frame height above the vertical centre, within 1 px. For example, a frame centred at y =
		// 400 with height 800 puts the marker at y = 200.
		Point p = map.getProjection().toScreenLocation(marker(OPEN).getPosition());
		Rect r = new Rect();
		home.findViewById(R.id.home_wopai_mapview).getWindowVisibleDisplayFrame(r);
		assertEquals(r.centerX(), p.x, 1);
		assertEquals(r.centerY() - r.height() / 4, p.y, 1);
		assertEquals(row, adapter.getSelection());
		// Selecting a row moves the camera but must not rebuild the marker list.
		assertEquals(before, map.getMarkers());
	}

	@Test
	public void onlineTabListsAndRefreshesAndTabsKeepTheirMarkers() {
		List<String> near = markerImeis();
		click(R.id.home_wopai_online);
		// The online tab clears the map and fills the list instead.
		assertTrue(map.getMarkers().isEmpty());
		assertTrue(rowImeis().contains(OPEN) && rowImeis().contains(CLOSED));
		ImageView batch = (ImageView) home.findViewById(R.id.home_wopai_in_a_batch);
		final Device first = adapter.getItem(0);
		batch.performClick();
		// Waits until row 0 holds a different Device object. The test then checks that the batch
		// button's animation is gone and that it is clickable again.
		await(() -> adapter.getItem(0) != first);
		assertNull(batch.getAnimation());
		assertTrue(batch.isClickable());

		clickRow(0);
		// Picking an online row shows only that device's marker.
		assertEquals(rowImeis().subList(0, 1), markerImeis());
		click(R.id.home_wopai_nearby);
		// Returning to the nearby tab restores the earlier nearby markers.
		assertEquals(near, markerImeis());
		click(R.id.home_wopai_online);
		clickRow(0);
		assertEquals(rowImeis().subList(0, 1), markerImeis());
	}

	@Test
	public void chosenCityMovesTheMapThere() {
		click(R.id.home_wopai_switch_city);
		Intent intent = shadowOf(home).getNextStartedActivity();
		CityList cities = Robolectric.buildActivity(CityList.class, intent).setup().get();
		// CityList's ListView is taken as the first child of the content frame.
		ListView names = (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
		int row = 0;
		// Scans rows until the row equal to "广州市" is found.
		while (!"广州市".equals(names.getItemAtPosition(row))) {
			row++;
		}
		names.performItemClick(null, row, row);
		// The CityList result is handed back to HomeActivity by hand, because the two activities
		// are built separately.
		shadowOf(home).receiveResult(intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// Waits for the map to centre on the chosen city's coordinates.
		await(() -> at(new LatLng(23.129, 113.264)));
		assertEquals("广州市", text(home.getWindow().getDecorView(), R.id.home_wopai_city));
	}

	@Test
	public void shotOrderOnAnOpenCameraEndsWithItsPhoto() {
		// A signed-in account is needed, or the shoot button opens LoginActivity instead, as the
		// last test shows.
		TestSupport.signIn("13800000003", "123456");
		map.performMarkerClick(marker(OPEN));
		click(R.id.home_wopai_marker_shoot);
		final ShootDialog dialog = (ShootDialog) ShadowDialog.getLatestDialog();
		await(() -> "已回传".equals(text(dialog, R.id.home_wopai_shoot_hint)));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.home_wopai_shoot_content).getVisibility());
		final ImageView picture = (ImageView) dialog.findViewById(R.id.home_wopai_shoot_picture);
		// Waits for a 16:9 picture: width × 9 must equal height × 16, for example 1920 × 9 = 17280
		// = 1080 × 16.
		await(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() * 9 == picture.getDrawable().getIntrinsicHeight() * 16);
		dialog.findViewById(R.id.home_wopai_shoot_backshoot).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shootIsForMembersAndAClosedCameraIsRefused() {
		// Row 0's shoot control, used before sign-in, must lead to LoginActivity.
		View shoot = adapter.getView(0, null, list).findViewById(R.id.home_wopai_popup_shoot_wrap);
		shoot.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		TestSupport.signIn("13800000003", "123456");
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(CAM2));
		// Around CAM2 only CLOSED is listed, so row 0 below is CLOSED.
		await(() -> markerImeis().contains(CLOSED));
		adapter.getView(0, null, list).findViewById(R.id.home_wopai_popup_shoot_wrap).performClick();
		final ShootDialog dialog = (ShootDialog) ShadowDialog.getLatestDialog();
		await(() -> "设备被占用,稍后再试".equals(text(dialog, R.id.home_wopai_shoot_hint)));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.home_wopai_shoot_exit).getVisibility());
		// For this refusal the dialog offers exit but hides retry.
		assertEquals(View.GONE, dialog.findViewById(R.id.home_wopai_shoot_retry).getVisibility());
	}
}
