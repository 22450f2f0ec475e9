/*
 * Covers MapContentActivity's two tabs, PhotoGraphFragment and AppointPhotoFragment, with a
 * signed-in account and a location fixed in Shanghai. Tabs are found by fragment type. Each tab's
 * Baidu map redraws on every answer to a location fix, which nextAnswer detects with a throwaway
 * marker. Tests that add orders or points note the store's size first. They remove what was added
 * in finally, holding the Club class lock. tearDown clears the location and waits for pending
 * requests.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.fragment.mapcontent.AppointPhotoFragment;
import com.fenberex.driveyes.fragment.mapcontent.PhotoGraphFragment;
import com.fenberex.driveyes.ui.mapcontent.MapContentActivity;

/** MapContentActivity (a screen of another version, started as Android starts it): its 单拍 and 约拍 tabs. */
@RunWith(RobolectricTestRunner.class)
public class MapContentTest {

	/**
	 * SHANGHAI is the point the 约拍 map centres on after the location fix; pins dropped at these
	 * two points come back with the addresses 上海市 and 苏州市.
	 */
	private static final LatLng SHANGHAI = new LatLng(31.2304, 121.4737), SUZHOU = new LatLng(31.299, 120.585);

	/**
	 * Rebuilt in setUp for each test.
	 */
	private MapContentActivity screen;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// The location and sign-in are set before the activity is built, so its first fixes and
		// requests use them.
		WopaiTest.locateInShanghai();
		TestSupport.signIn("13800000003", "123456");
		screen = Robolectric.buildActivity(MapContentActivity.class).setup().get();
	}

	/** Also lets the requests that the last taps and fixes sent be answered here, not in the next test's set-up. */
	@After
	public void tearDown() throws Exception {
		WopaiTest.forgetLocation();
		TestSupport.awaitRequests();
	}

	private View tab(Class<? extends Fragment> type) {
		// Returns the root view of the first fragment of the given type; the test fails if there
		// is none.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private void tap(View root, int id) {
		root.findViewById(id).performClick();
		// Lets work posted by the click run before the caller checks anything.
		TestSupport.idleFor(200);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static BaiduMap map(View root) {
		return ((MapView) root.findViewById(R.id.com_mapView_map_content)).getMap();
	}

	/** Waits for the next answer to the tab's location fixes: it redraws the map. */
	private static void nextAnswer(BaiduMap map) {
		// A redraw clears the map's markers, so this marker disappearing shows the next answer was
		// drawn.
		Marker old = map.addOverlay(new MarkerOptions().position(SHANGHAI));
		WopaiTest.await(() -> !map.getMarkers().contains(old));
	}

	@Test
	public void backLeavesTheScreen() {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void openFilterShowsEachOpenDeviceOnceAfterSeveralFixes() {
		View photo = tab(PhotoGraphFragment.class);
		BaiduMap map = map(photo);
		// Three answers arrive before the open-equipment filter is tapped. The filter leaves one
		// marker, and one more answer still leaves one.
		for (int i = 0; i < 3; i++) {
			nextAnswer(map);
		}
		photo.findViewById(R.id.prt_map_content_open_equipment).performClick();
		assertEquals(1, map.getMarkers().size());
		nextAnswer(map);
		assertEquals(1, map.getMarkers().size());
	}

	@Test
	public void twoPhotoOrdersInARowBothComeBack() throws Exception {
		View photo = tab(PhotoGraphFragment.class);
		nextAnswer(map(photo));
		List<JSONObject> orders = TestSupport.club("orders");
		int before = orders.size();
		try {
			for (int i = 0; i < 2; i++) {
				// Opens the user list popup, then creates and binds its first row directly and
				// clicks that row's right-hand text.
				tap(photo, R.id.com_map_content_foot_userList);
				RecyclerView rows = (RecyclerView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
						.findViewById(R.id.popupwindow_listview);
				RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
				rows.getAdapter().bindViewHolder(row, 0);
				row.itemView.findViewById(R.id.popup_textview_right).performClick();
				View order = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
				// Waits until the order popup reports "回传成功".
				WopaiTest.await(() -> "回传成功".equals(text(order, R.id.request_map_text_info)));
				// Taps the list button again before the next round starts.
				tap(photo, R.id.com_map_content_foot_userList);
			}
			assertEquals(before + 2, orders.size());
		} finally {
			synchronized (Class.forName("club.server.Club")) {
				List<JSONObject> posts = TestSupport.club("posts");
				// Posts whose id matches an added order's photoMediaID are removed, then the
				// orders themselves. The work is done under the Club lock so the server does not
				// touch the store meanwhile.
				for (JSONObject o : orders.subList(before, orders.size())) {
					posts.removeIf(p -> p.get("id").equals(o.get("photoMediaID")));
				}
				orders.subList(before, orders.size()).clear();
			}
		}
	}

	/** The 约拍 tab once its map is centred on the location fix and its points have loaded (which drops new pins). */
	private View appointTab() throws Exception {
		// Waits until the map centre's latitude is within 1e-6 of Shanghai's, then for the point
		// requests to finish.
		screen.findViewById(R.id.prt_textview_map_content_appoint).performClick();
		View appoint = tab(AppointPhotoFragment.class);
		WopaiTest.await(() -> Math.abs(map(appoint).getMapStatus().target.latitude - SHANGHAI.latitude) < 1e-6);
		TestSupport.awaitRequests();
		return appoint;
	}

	private void submit(View appoint) {
		// The refresh button submits the pins; the list button's label returning to
		// map_buttom_textone marks the end of the submission.
		tap(appoint, R.id.com_map_content_foot_refresh);
		WopaiTest.await(() -> text(appoint, R.id.com_map_content_foot_userList).equals(screen.getString(R.string.map_buttom_textone)));
	}

	/** Takes the points added since and their shots out of the server's store. */
	private static void dropPoints(int before) throws Exception {
		synchronized (Class.forName("club.server.Club")) {
			// added is a subList view, so clearing it also removes those points from the server's
			// list. Each point is marked deleted first, and its posts are dropped by pointID.
			List<JSONObject> points = TestSupport.club("points"), added = points.subList(before, points.size());
			for (JSONObject pt : added) {
				pt.put("deleted", true);
				TestSupport.<List<JSONObject>>club("posts").removeIf(p -> pt.get("id").equals(p.get("pointID")));
			}
			added.clear();
		}
	}

	@Test
	public void newPointsSubmitWithTheirOwnAddressesBesideTheEarlierOnes() throws Exception {
		View appoint = appointTab();
		List<JSONObject> points = TestSupport.club("points");
		int before = points.size();
		try {
			// Each list-button tap drops a pin at the map centre: first at Shanghai, then after
			// the move at Suzhou. Both are stored in order with their own addresses.
			tap(appoint, R.id.com_map_content_foot_userList);
			map(appoint).setMapStatus(MapStatusUpdateFactory.newLatLng(SUZHOU));
			tap(appoint, R.id.com_map_content_foot_userList);
			submit(appoint);
			assertEquals(before + 2, points.size());
			assertEquals("上海市", points.get(before).getString("address"));
			assertEquals("苏州市", points.get(before + 1).getString("address"));
			assertEquals(2, map(appoint).getMarkers().size());

			// A third pin at Shanghai is submitted beside the first two, giving three markers.
			map(appoint).setMapStatus(MapStatusUpdateFactory.newLatLng(SHANGHAI));
			tap(appoint, R.id.com_map_content_foot_userList);
			submit(appoint);
			assertEquals(3, map(appoint).getMarkers().size());
			// A fourth pin is dropped and then cancelled from its overlay, so three markers and
			// three new points remain.
			tap(appoint, R.id.com_map_content_foot_userList);
			List<Marker> pins = map(appoint).getMarkers();
			map(appoint).performMarkerClick(pins.get(pins.size() - 1));
			tap(appoint.findViewById(R.id.com_mapView_map_content), R.id.map_subscribe_overaly_cancel);
			assertEquals(3, map(appoint).getMarkers().size());
			assertEquals(before + 3, points.size());
		} finally {
			dropPoints(before);
		}
	}

	@Test
	public void aNewPinDragsASubmittedOneStillEndsAndAnEndedPointOpens() throws Exception {
		View appoint = appointTab();
		BaiduMap map = map(appoint);
		MapView view = (MapView) appoint.findViewById(R.id.com_mapView_map_content);
		List<JSONObject> points = TestSupport.club("points");
		int before = points.size();
		try {
			tap(appoint, R.id.com_map_content_foot_userList);
			// The drag goes down 2 px above the marker's screen point, then moves by (60, 40) px
			// to p.y + 38. The expected spot is therefore the marker point plus (60, 40),
			// converted back to a LatLng.
			Point p = map.getProjection().toScreenLocation(map.getMarkers().get(0).getPosition());
			LatLng moved = map.getProjection().fromScreenLocation(new Point(p.x + 60, p.y + 40));
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p.x + 60, p.y + 38, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x + 60, p.y + 38, 0));
			TestSupport.idleFor(200);
			submit(appoint);
			// The submitted point stores the dragged position to within 1e-9.
			assertEquals(moved.latitude, points.get(before).getDoubleValue("latitude"), 1e-9);
			assertEquals(moved.longitude, points.get(before).getDoubleValue("longitude"), 1e-9);
			// A second drag of 30 by 20 px goes to the now-submitted pin.
			p = map.getProjection().toScreenLocation(map.getMarkers().get(0).getPosition());
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p.x + 30, p.y + 18, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x + 30, p.y + 18, 0));
			TestSupport.idleFor(200);

			Marker pin = map.getMarkers().get(0);
			map.performMarkerClick(pin);
			TextView top = (TextView) view.findViewById(R.id.map_subscribe_overaly_top);
			// The overlay's cancel button reads "结束"; confirming in its dialog ends the shoot, and
			// the overlay title changes.
			assertEquals("结束", text(view, R.id.map_subscribe_overaly_cancel));
			tap(view, R.id.map_subscribe_overaly_cancel);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
			WopaiTest.await(() -> "已结束拍摄".equals(top.getText().toString()));
			// Opening the same pin again shows "拍摄完毕".
			map.performMarkerClick(pin);
			assertEquals("拍摄完毕", text(view, R.id.map_subscribe_overaly_top));
		} finally {
			dropPoints(before);
		}
	}
}
