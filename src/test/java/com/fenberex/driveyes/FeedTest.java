/*
 * Drives one item of the home feed's RecyclerView and the dialogs its buttons open, under
 * Robolectric against the test server started before each test. item builds a fresh HomeActivity,
 * scrolls until the holder of the wanted post is bound and returns it, storing the activity and
 * list in fields that started() and later steps read. count counts or sums rows of the server's
 * club tables so that expectations come from the server's own data, and flown records the texts of
 * every barrage view added over a picture. Tests that edit shared tables or the API map undo the
 * change afterwards.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.fenberex.driveyes.adapter.home.nikan.NiKanAdapter.NikanViewHolder;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.ui.dialog.AttentionInfoDialog;
import com.fenberex.driveyes.ui.dialog.CommentDialog;
import com.fenberex.driveyes.ui.dialog.ShareDialog;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.homecontent.NikanItemDetailActivity;
import com.fenberex.driveyes.ui.homecontent.SprinkleListActivity;
import com.fenberex.driveyes.ui.login.LoginActivity;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.adapter.TextWatcherAdapter;

/** A feed item (NiKanAdapter) on the home screen and the dialogs its buttons open, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/**
	 * Replaced by every call to item(), which builds a new activity; started() reads intents from
	 * whichever activity was built last.
	 */
	private HomeActivity home;
	private RecyclerView list;

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private NikanViewHolder item(int id) {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		list = home.findViewById(R.id.home_nikan_content);
		TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
		// Scrolls one position at a time and idles 100 ms so each holder is bound before it is
		// read; the last adapter position is never checked.
		for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
			list.scrollToPosition(i);
			TestSupport.idleFor(100);
			// The match uses the dynamicStateID held by the holder's barrage view, so it depends
			// on that view being bound with the post.
			if (((NikanViewHolder) list.findViewHolderForAdapterPosition(i)).barrageView.getDynamicStateID() == id) {
				TestSupport.idleFor(500); // the likers' answer redraws the item in another holder
				return (NikanViewHolder) list.findViewHolderForAdapterPosition(i);
			}
		}
		throw new AssertionError("no post " + id);
	}

	/** The texts of the barrages that fly over the picture from now on. */
	static List<String> flown(ViewGroup barrage) {
		// A CopyOnWriteArrayList lets tests read the list in idleUntil conditions while the
		// listener appends to it; setting the listener replaces any earlier one on this view.
		List<String> seen = new CopyOnWriteArrayList<>();
		barrage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				// Texts are taken when a child is added, so only additions are recorded and later
				// text changes are missed.
				seen.addAll(HomeTest.texts(child));
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return seen;
	}

	private String started() {
		Intent next = shadowOf(home).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call reports a new start,
		// and null means nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static int count(String table, String key, Object value, String sum) throws Exception {
		int n = 0;
		for (JSONObject o : TestSupport.<List<JSONObject>>club(table)) {
			// For each row whose key matches value as strings, adds 1 when sum is null or else
			// that row's sum field; e.g. praise rows for post 2 with praiseTimes 3 and 1 give 4
			// with "praiseTimes" and 2 with null.
			n += String.valueOf(value).equals(o.getString(key)) ? sum == null ? 1 : o.getIntValue(sum) : 0;
		}
		return n;
	}

	@Test
	public void guestGatedTapsOpenLoginWhileDetailsOpensThePost() {
		NikanViewHolder h = item(2);
		int shown = h.sprinkleView.getSprinkle();
		// Each gated control tapped by a guest must start LoginActivity; started() consumes the
		// intent, so every turn checks its own tap.
		for (View gated : new View[] {h.sprinkle_click, h.comment_click, h.share_click, h.more, h.photographerIcon, h.equipmentIcon}) {
			TestSupport.tap(gated);
			assertEquals(LoginActivity.class.getName(), started());
		}
		// The bubble view tapped by a guest neither changes the counter nor opens any dialog.
		h.bubbleView.performClick();
		assertEquals(shown, h.sprinkleView.getSprinkle());
		assertNull(ShadowDialog.getLatestDialog());

		h.details_click.performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(NikanItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Here the extra key is the literal "photoMediaList", the same simple class name
		// DetailTest uses.
		assertEquals(2, ((photoMediaList) detail.getSerializableExtra("photoMediaList")).getDynamicStateID());
	}

	@Test
	public void headerShowsPeopleDialsAndBrandLink() throws Exception {
		NikanViewHolder h = item(2);
		assertEquals("小雨", h.photographerName.getText().toString());
		assertEquals("阿杰", h.equipmentName.getText().toString());
		assertFalse(h.time.getText().toString().isEmpty());
		// The expected counter is the sum of praiseTimes over the server's praise rows for post 2.
		assertEquals(count("praises", "dynamicStateID", 2, "praiseTimes"), h.sprinkleView.getSprinkle());
		// angle and velocity are private fields read through field(), so renaming them breaks
		// these checks.
		assertEquals(90, field(h.angleView, "angle"));
		assertEquals(36, field(h.velocityView, "velocity"));
		h.device_icon.performClick();
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.vendor.example/", browser.getDataString());
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses, so the
		// field must be declared there.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void praiseTapsGoOutTogetherAfterThePauseAndRollBackWhenRefused() throws Exception {
		TestSupport.signIn("13800000003", "123456");
		NikanViewHolder h = item(2);
		int before = count("praises", "dynamicStateID", 2, "praiseTimes"), shown = h.sprinkleView.getSprinkle();
		// Three quick taps raise the counter by 3 at once while the server total stays at before.
		TestSupport.tap(h.sprinkle_click);
		TestSupport.tap(h.sprinkle_click);
		TestSupport.tap(h.bubbleView);
		assertEquals(shown + 3, h.sprinkleView.getSprinkle());
		assertFalse(h.bubbleView.getList().isEmpty());
		assertEquals(before, count("praises", "dynamicStateID", 2, "praiseTimes"));
		// 1200 ms of idling passes the pause, after which the three taps reach the server together
		// and its total rises by 3.
		TestSupport.idleFor(1200);
		TestSupport.idleUntil(() -> count("praises", "dynamicStateID", 2, "praiseTimes") == before + 3, 10000);
		TestSupport.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

		JSONObject post = TestSupport.<List<JSONObject>>club("posts").stream().filter(p -> p.getIntValue("id") == 2).findFirst().get();
		// Marking post 2 deleted makes the next praise fail: the counter shows shown + 4, then
		// rolls back to shown + 3 with the not-found toast.
		post.put("deleted", true);
		try {
			TestSupport.tap(h.sprinkle_click);
			assertEquals(shown + 4, h.sprinkleView.getSprinkle());
			TestSupport.idleFor(1200);
			TestSupport.idleUntil(() -> h.sprinkleView.getSprinkle() == shown + 3, 10000);
			assertEquals("该动态不存在", ShadowToast.getTextOfLatestToast());
		} finally {
			post.remove("deleted");
		}

		// Both taps, each followed by a pause, are made while this thread holds the monitor of
		// club.server.Club; after it is released the server total must include both, reaching
		// before + 5.
		synchronized (Class.forName("club.server.Club")) {
			TestSupport.tap(h.sprinkle_click);
			TestSupport.idleFor(1200);
			TestSupport.tap(h.sprinkle_click);
			TestSupport.idleFor(1200);
		}
		TestSupport.idleUntil(() -> count("praises", "dynamicStateID", 2, "praiseTimes") == before + 5, 10000);
	}

	@Test
	public void likersStripAndCountComeFromServerAndOpenTheList() throws Exception {
		TestSupport.signIn("13800000003", "123456");
		NikanViewHolder h = item(1);
		// With sum null, count returns the number of praise rows for post 1, which is the expected
		// likers count.
		int likers = count("praises", "dynamicStateID", 1, null);
		TestSupport.idleUntil(() -> String.valueOf(likers).equals(h.more.getText().toString()), 10000);
		assertEquals(likers, h.particulars_list.getAdapter().getItemCount());
		TestSupport.tap(h.more);
		assertEquals(SprinkleListActivity.class.getName(), started());
	}

	@Test
	public void commentIsSentAndFliesButAnEmptyOneIsRefused() throws Exception {
		TestSupport.signIn("13800000003", "123456");
		NikanViewHolder h = item(4);
		int before = count("craps", "dynamicStateID", 4, null);
		TestSupport.tap(h.comment_click);
		CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
		// Sending with empty text must show the empty-comment toast and add no row.
		dialog.getButton().performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, count("craps", "dynamicStateID", 4, null));

		// Recording starts before the send so the new comment's barrage is caught when it flies.
		List<String> flown = flown(h.barrageView);
		dialog.getEditText().setText("堵车了");
		dialog.getButton().performClick();
		TestSupport.idleUntil(() -> count("craps", "dynamicStateID", 4, null) == before + 1, 10000);
		TestSupport.idleUntil(() -> flown.contains("堵车了"), 10000);
		assertFalse(dialog.isShowing());
		// Removes the sent comment so other tests see the original craps table.
		TestSupport.<List<JSONObject>>club("craps").removeIf(c -> "堵车了".equals(c.getString("content")));
	}

	@Test
	public void barrageFliesServerCommentsOnlyWhileSwitchedOn() {
		NikanViewHolder h = item(1);
		List<String> flown = flown(h.barrageView);
		TestSupport.idleUntil(() -> flown.contains("拍得真清楚！") && flown.contains("这是哪条路？"), 10000);
		home.findViewById(R.id.barrage_action_button).performClick();
		// The switch is stored in the default shared preferences under "barrage_switch"; the
		// default of true means the barrage is on until switched off.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("barrage_switch", true));
		TestSupport.idleUntil(() -> h.barrageView.getChildCount() == 0, 10000);
		flown.clear();
		// Three seconds with the switch off must bring no new barrage.
		TestSupport.idleFor(3000);
		assertTrue(flown.isEmpty());
	}

	@Test
	public void barrageFliesOnTheItemRedrawnWhileItsCommentsLoad() throws Exception {
		Map<String, Object> api = TestSupport.club("API");
		// Removing the feed API entry and storing a cached feed of one post, 9200, under
		// "NiKanAdapter" makes the home list show that cached item; a server comment for 9200 is
		// added for it.
		Object feed = api.remove("photoMedia/queryLatestPhotoMediaList");
		JSONObject crap = new JSONObject();
		crap.put("dynamicStateID", 9200);
		crap.put("content", "新鲜");
		TestSupport.<List<JSONObject>>club("craps").add(crap);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("NiKanAdapter",
				"{\"ERRORCODE\":0,\"RESULT\":{\"photoMediaList\":[{\"dynamicStateID\":9200,\"mediaKind\":1}]}}").commit();
		try {
			List<String> flown;
			// Redrawing item 0 and attaching the recorder to the redrawn holder happen while this
			// thread holds club.server.Club's monitor; the comment must then fly on that holder.
			synchronized (Class.forName("club.server.Club")) {
				home = Robolectric.buildActivity(HomeActivity.class).setup().get();
				list = home.findViewById(R.id.home_nikan_content);
				list.getAdapter().notifyItemChanged(0);
				TestSupport.idleFor(500);
				flown = flown(((NikanViewHolder) list.findViewHolderForAdapterPosition(0)).barrageView);
			}
			TestSupport.idleUntil(() -> flown.contains("新鲜"), 10000);
		} finally {
			// Restores the feed entry and removes the added comment even when the wait fails.
			api.put("photoMedia/queryLatestPhotoMediaList", feed);
			TestSupport.<List<JSONObject>>club("craps").remove(crap);
		}
	}

	@Test
	public void videoDownloadsThenPlays() {
		NikanViewHolder h = item(3);
		// Deleting the cached clip makes the tap download it before playing.
		CacheUtils.getVideoCacheFile("http://media.club.example/media/clip.mp4").delete();
		assertEquals(View.VISIBLE, h.con_video_play.getVisibility());
		List<String> shown = new CopyOnWriteArrayList<>();
		// Download progress is written as text on the play control; recording every change lets
		// the test check that "100%" was reached.
		h.con_video_play.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shown.add(s.toString());
			}
		});
		TestSupport.tap(h.con_video_play);
		TestSupport.idleUntil(() -> shadowOf(h.con_video).getVideoPath() != null, 10000);
		assertTrue(shown.contains("100%"));
		assertEquals(View.VISIBLE, h.con_video.getVisibility());
		assertTrue(new File(shadowOf(h.con_video).getVideoPath()).length() > 0);
	}

	@Test
	public void avatarCardShowsFiguresAndFollows() throws Exception {
		TestSupport.signIn("13800000003", "123456");
		NikanViewHolder h = item(2);
		TestSupport.tap(h.photographerIcon);
		AttentionInfoDialog card = (AttentionInfoDialog) ShadowDialog.getLatestDialog();
		// The expected figure is the number of posts whose fromAccountID is the photographer's
		// account.
		String mine = String.valueOf(count("posts", "fromAccountID", "Qm3xT9bWc2", null));
		TestSupport.idleUntil(() -> HomeTest.texts(card.getWindow().getDecorView()).contains(mine), 10000);
		assertTrue(HomeTest.texts(card.getWindow().getDecorView()).contains("小雨"));
		try {
			card.getAttention_text().performClick();
			TestSupport.idleUntil(() -> "已关注".equals(card.getAttention_text().getText().toString()), 10000);
			// Following must write a row from the signed-in account to the photographer's account;
			// the finally block removes it.
			assertTrue(TestSupport.<List<JSONObject>>club("follows").stream().anyMatch(f -> "Zp5rK2nVy8".equals(f.getString("fromAccountID"))
					&& "Qm3xT9bWc2".equals(f.getString("toAccountID"))));
		} finally {
			TestSupport.<List<JSONObject>>club("follows").removeIf(f -> "Zp5rK2nVy8".equals(f.getString("fromAccountID")) && "Qm3xT9bWc2".equals(f.getString("toAccountID")));
		}
	}

	@Test
	public void shareCopiesTheAppLink() {
		TestSupport.signIn("13800000003", "123456");
		NikanViewHolder h = item(2);
		TestSupport.tap(h.share_click);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		share.findViewById(R.id.chaining).performClick();
		ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.roadshare.example/share/download.html", clip.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.cancel_share).performClick();
		assertFalse(share.isShowing());
	}

	@Test
	public void mapButtonSwapsPictureAndMap() {
		NikanViewHolder h = item(2);
		h.switchMap.performClick();
		assertTrue(h.con_wrap.getChildAt(0) instanceof MapView);
		assertEquals(View.GONE, h.con_image.getVisibility());
		assertFalse(h.sprinkle_click.isClickable());
		h.switchMap.performClick();
		assertNull(h.con_map.getParent());
		assertEquals(View.VISIBLE, h.con_image.getVisibility());
		assertTrue(h.sprinkle_click.isClickable());
	}

	@Test
	public void eyeAsksTheDeviceForALiveShotAndShowsIt() throws Exception {
		TestSupport.signIn("13800000003", "123456");
		NikanViewHolder h = item(2);
		List<JSONObject> orders = TestSupport.<List<JSONObject>>club("orders");
		int before = orders.size();
		// Opening the sliding menu asks the device for a live shot, which adds one order to the
		// server's list.
		h.slidingMenu.openMenu();
		// the device answers in 3 s of real time, while the app's tries go by the test clock, which other threads advance:
		// the app's answers wait on the main looper until the device has answered
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !(orders.size() > before
				&& orders.get(before).containsKey("photoMediaID"));) {
			Thread.sleep(10);
		}
		// Once the device has answered, idling the main looper in 200 ms steps for up to 15 s of
		// real time lets the app's tries run until the hint reports the shot.
		long deadline = System.currentTimeMillis() + 15000;
		while (!"已回传".equals(h.passHint.getText().toString()) && System.currentTimeMillis() < deadline) {
			TestSupport.idleFor(200);
		}
		assertEquals("已回传", h.passHint.getText().toString());
		assertEquals(before + 1, orders.size());
		// The menu must close by itself after success; the post created for the order is then
		// removed.
		WopaiTest.await(() -> !h.slidingMenu.isOpen());
		TestSupport.<List<JSONObject>>club("posts").removeIf(p -> p.get("id").equals(orders.get(before).get("photoMediaID")));

		// For post 4 the request must end with the error hint and create no order, so the count
		// stays at before + 1.
		NikanViewHolder closed = item(4);
		closed.slidingMenu.openMenu();
		TestSupport.idleUntil(() -> "估计美女司机熄火了,等等再试".equals(closed.passHint.getText().toString()), 10000);
		assertEquals(before + 1, orders.size());
	}

	@Test
	public void liveShotThatNeverArrivesEndsWithTheErrorAfterTheLastTry() throws Exception {
		TestSupport.signIn("13800000003", "123456");
		NikanViewHolder h = item(2);
		List<JSONObject> orders = TestSupport.<List<JSONObject>>club("orders");
		int before = orders.size();
		// CAMS is a private static ExecutorService of club.server.StandIns read through
		// reflection; the latch task submitted to it keeps orders unanswered, bounded by one
		// minute.
		java.lang.reflect.Field cams = Class.forName("club.server.StandIns").getDeclaredField("CAMS");
		cams.setAccessible(true);
		CountDownLatch hold = new CountDownLatch(1); // the dash-cam stand-in answers no order until released
		((ExecutorService) cams.get(null)).submit(() -> hold.await(1, TimeUnit.MINUTES));
		String error = "估计美女司机熄火了,等等再试";
		try {
			h.slidingMenu.openMenu();
			long deadline = System.currentTimeMillis() + 60000;
			while (!error.equals(h.passHint.getText().toString()) && System.currentTimeMillis() < deadline) {
				TestSupport.idleFor(200);
			}
			assertEquals(error, h.passHint.getText().toString());
			// The order is still at photoStatus 1 when the app gives up, since no answer arrived.
			assertEquals(1, orders.get(before).getIntValue("photoStatus"));
		} finally {
			// Releasing the latch lets the held order finish; the test waits for its photoMediaID
			// and removes the post it created.
			hold.countDown();
			if (orders.size() > before) {
				JSONObject order = orders.get(before);
				TestSupport.idleUntil(() -> order.containsKey("photoMediaID"), 10000);
				TestSupport.<List<JSONObject>>club("posts").removeIf(p -> p.get("id").equals(order.get("photoMediaID")));
			}
		}
	}
}
