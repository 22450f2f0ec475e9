/*
 * Drives the notice centre under Robolectric against the server that setUp starts. jpush sends the
 * broadcasts the push library would deliver; noticeCentre opens NoticeContentActivity from the
 * activity that such a broadcast starts; badge reads whether a header row's badge is visible. The
 * praise and crap states live in SharedPreferencesUtils, so the tests that set them empty both
 * again in finally blocks, and later tests start without badges. The paging tests append rows to
 * the server's shared "praises" and "points" lists through TestSupport.club and remove the same
 * objects afterwards.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.db.acconut.JpushInfoDb;
import com.fenberex.driveyes.sevice.DlService;
import com.fenberex.driveyes.ui.advice.NoticeContentActivity;
import com.fenberex.driveyes.ui.advice.OrderPatPhotoActivity;
import com.fenberex.driveyes.ui.advice.PraiseContentActivity;
import com.fenberex.driveyes.ui.setting.SettingMessagePushActivity;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.EventBusUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.widget.BadgeView;

import cn.jpush.android.api.JPushInterface;

/** Notices: JPush's broadcasts to the app's receiver, the notice centre's badges and rows, its lists, and DlService. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * Preference singleton used to seed and reset the praise and crap states; fetched again in
	 * each setUp, after the server has started.
	 */
	private SharedPreferencesUtils prefs;

	@Before
	public void setUp() {
		TestSupport.startServer();
		prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Sends the broadcast JPush sends to the app, with this message. */
	private static void jpush(String action, String message) {
		// The intent carries the app's package as its category and the message text under
		// JPushInterface.EXTRA_MESSAGE.
		Intent i = new Intent(action).addCategory("com.fenberex.driveyes").putExtra(JPushInterface.EXTRA_MESSAGE, message);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		// sendBroadcast only queues delivery, so idling the main looper runs the receiver and
		// callers see its effects as soon as this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the notice centre as an opened notification does; returns its list header once the notices have loaded. */
	private static View noticeCentre() {
		// An opened notification with an empty message makes the receiver start an activity; that
		// started intent is taken next and used to build NoticeContentActivity.
		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ListView list = Robolectric.buildActivity(NoticeContentActivity.class, next).setup().get()
				.findViewById(R.id.prt_notification_com_listView);
		// The adapter is set only once the notices have loaded, so this waits up to 10 seconds for
		// it.
		TestSupport.idleUntil(() -> list.getAdapter() != null, 10000);
		// Passing null as the convert view builds a fresh header view on each call.
		return list.getAdapter().getView(0, null, list);
	}

	/**
	 * True if any visible BadgeView sits in the same parent as the given title view; badges are
	 * found by type, not by id, so a row's badge must stay a sibling of its title.
	 */
	private static boolean badge(View header, int title) {
		ViewGroup g = (ViewGroup) header.findViewById(title).getParent();
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof BadgeView && g.getChildAt(i).getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void pushedPraiseAndCommentBothShowBadgesTheCommentOnlyWhileItsSwitchIsOn() {
		SettingTest.register();
		try {
			// This header is kept and checked again later, so its badges must update in place
			// while the activity lives.
			View header = noticeCentre();
			assertFalse(badge(header, R.id.prt_textView_crap_notice_comment));
			jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, "1");
			// As the end of the test shows, message "2" is the one gated by the comment switch;
			// after both messages the crap state is "1".
			jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, "2");
			assertEquals("1", QueryUserInfoUtlis.getCrapSate());
			assertTrue(badge(header, R.id.prt_textView_crap_notice_comment));
			// A second centre opened now reads both states from preferences and must show both
			// badges.
			View again = noticeCentre();
			assertTrue(badge(again, R.id.prt_textView_praise_notice_comment));
			assertTrue(badge(again, R.id.prt_textView_crap_notice_comment));
			TestSupport.tap(header.findViewById(R.id.prt_relative_notice_comment));
			assertFalse(badge(header, R.id.prt_textView_crap_notice_comment));

			// Waits until the account's JpushInfoDb row exists (id not 0) before toggling, so the
			// tap changes a stored row.
			SettingMessagePushActivity push = Robolectric.buildActivity(SettingMessagePushActivity.class).setup().get();
			JpushInfoDb db = JpushInfoDb.create(push);
			TestSupport.idleUntil(() -> db.getJpushInfo(QueryUserInfoUtlis.getAccountID()).getId() != 0, 10000);
			TestSupport.tap(push.findViewById(R.id.prt_ToggleButton_crap_message_setting));
			// The stored comment flag becomes 2 once the switch is off; only then is the next
			// message sent.
			TestSupport.idleUntil(() -> db.getJpushInfo(QueryUserInfoUtlis.getAccountID()).getIsPushCrap() == 2, 10000);
			// With the switch off, another "2" leaves the crap state empty and the badge hidden.
			jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, "2");
			assertEquals("", QueryUserInfoUtlis.getCrapSate());
			assertFalse(badge(header, R.id.prt_textView_crap_notice_comment));
		} finally {
			prefs.updatePraiseSate("");
			prefs.updateCrapSate("");
		}
	}

	@Test
	public void praiseRowClearsOnlyThePraiseState() {
		TestSupport.signIn("13800000001", "123456");
		// Both states start as "1", so the test can show that the praise row clears praise alone.
		prefs.updatePraiseSate("1");
		prefs.updateCrapSate("1");
		try {
			View header = noticeCentre();
			assertTrue(badge(header, R.id.prt_textView_praise_notice_comment));
			TestSupport.tap(header.findViewById(R.id.prt_relative_notice_praise));
			assertFalse(badge(header, R.id.prt_textView_praise_notice_comment));
			assertEquals("", QueryUserInfoUtlis.getPraiseSate());
			assertEquals("1", QueryUserInfoUtlis.getCrapSate());
		} finally {
			prefs.updatePraiseSate("");
			prefs.updateCrapSate("");
		}
	}

	@Test
	public void praiseListKeepsPageOneWhenPageTwoLoads() throws Exception {
		TestSupport.signIn("13800000001", "123456");
		List<JSONObject> added = new ArrayList<>();
		// Ten extra praises, ids 960 to 969, one minute apart and alternating between two
		// accounts, so the server holds more than one page of ten.
		for (int i = 0; i < 10; i++) {
			JSONObject x = new JSONObject();
			x.put("id", 960 + i);
			x.put("dynamicStateID", 1);
			x.put("praiseAccountID", i % 2 == 0 ? "Qm3xT9bWc2" : "Zp5rK2nVy8");
			x.put("praiseTimes", 1);
			x.put("praiseTime", "2024-06-02 10:" + (10 + i) + ":00");
			added.add(x);
		}
		// Added to the server's shared list and removed in finally by the same object references.
		TestSupport.<List<JSONObject>>club("praises").addAll(added);
		try {
			RecyclerView list = Robolectric.buildActivity(PraiseContentActivity.class).setup().get()
					.findViewById(R.id.com_RecyclerView_content);
			TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10, 10000);
			// Names of the first page, kept to compare once page two has arrived.
			List<String> page1 = names(list, 10);
			list.smoothScrollBy(0, 100000);
			// Advances the looper in 100 ms steps, at most 100 times, with short real sleeps so
			// the loading thread can answer, until the count moves past 10.
			for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
			}
			TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 10, 10000);
			// Page two must be appended after page one, not replace it or reorder it.
			assertEquals(page1, names(list, 10));
		} finally {
			TestSupport.<List<JSONObject>>club("praises").removeAll(added);
		}
	}

	/**
	 * Binds a fresh holder of view type 0 for each of the first n positions and reads its name, so
	 * rows not laid out on screen are read as well.
	 */
	private static List<String> names(RecyclerView list, int n) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
			list.getAdapter().bindViewHolder(h, i);
			out.add(((TextView) h.itemView.findViewById(R.id.com_textView_notification_name)).getText().toString());
		}
		return out;
	}

	/** Flings the list to its end, as a drag does, and runs what that brings on the main looper. */
	private static void fling(ListView list) {
		list.fling(100000);
		TestSupport.idleFor(1000);
	}

	/**
	 * Builds a detached row view for this position and returns its address text.
	 */
	private static String address(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.prt_textView_address_patPhoto)).getText().toString();
	}

	@Test
	public void appointmentPointsPageOnToTheLastPageAndEndingAPointUpdatesItsRow() throws Exception {
		TestSupport.signIn("13800000003", "123456");
		List<JSONObject> added = new ArrayList<>();
		// Twelve points for the signed-in account with rising create times; the list shows newest
		// first, so point 11 is row 0 and point 0 is row 11.
		for (int i = 0; i < 12; i++) {
			JSONObject x = new JSONObject();
			x.put("id", 990 + i);
			x.put("accountID", QueryUserInfoUtlis.getAccountID());
			x.put("address", "上海市人民广场" + i);
			x.put("photoStatus", 1);
			x.put("createTime", "2024-06-02 10:" + (10 + i) + ":00");
			added.add(x);
		}
		// The newest point, shown in row 0; the test polls this same object for the status the
		// server writes when the point is ended.
		JSONObject pt = added.get(11);
		TestSupport.<List<JSONObject>>club("points").addAll(added);
		try {
			ListView list = Robolectric.buildActivity(OrderPatPhotoActivity.class).setup().get()
					.findViewById(R.id.prt_notification_com_listView);
			// The first page holds ten points; the fling then loads the other two.
			TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 10000);
			fling(list);
			TestSupport.idleUntil(() -> list.getAdapter().getCount() == 12, 10000);
			assertEquals("上海市人民广场11", address(list, 0));
			assertEquals("上海市人民广场0", address(list, 11));
			// A second fling at the last page must show no new dialog, so the count of shown
			// dialogs is compared before and after it.
			int shown = ShadowDialog.getShownDialogs().size();
			fling(list);
			assertEquals(shown, ShadowDialog.getShownDialogs().size());

			View row = list.getAdapter().getView(0, null, list);
			// Row 0 must show the state text for photoStatus 1 before its finish button is tapped.
			assertEquals("正在拍摄中", ((TextView) row.findViewById(R.id.prt_textView_state_patPhoto)).getText().toString());
			TestSupport.tap(row.findViewById(R.id.prt_textView_finish_patPhoto));
			// Waits for the server to set status 2, then for row 0 to show the other state text.
			TestSupport.idleUntil(() -> pt.getIntValue("photoStatus") == 2, 10000);
			TestSupport.idleUntil(() -> "未拍摄".equals(((TextView) list.getAdapter().getView(0, null, list)
					.findViewById(R.id.prt_textView_state_patPhoto)).getText().toString()), 10000);
		} finally {
			TestSupport.<List<JSONObject>>club("points").removeAll(added);
		}
	}

	@Test
	public void dlServiceSavesAVideo() throws Exception {
		String url = "http://media.club.example/media/clip.mp4";
		// The cache path for this URL; deleted first so the length check cannot pass on a leftover
		// file.
		File file = CacheUtils.getVideoCacheFile(url);
		file.delete();
		byte[] clip = Files.readAllBytes(Paths.get("stubs/media/clip.mp4"));
		// The service is created and started before the post, so it is running when the Bundle
		// goes out on its event bus.
		ServiceController<DlService> service = Robolectric.buildService(DlService.class).create().startCommand(0, 1);
		try {
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putInt("type", 2);
			EventBusUtils.getEventBus(DlService.class).post(b);
			// Waits until the file reaches the clip's length, then compares every byte.
			TestSupport.idleUntil(() -> file.length() == clip.length, 10000);
			assertArrayEquals(clip, FileUtils.readFileToByteArray(file));
		} finally {
			// The service is destroyed and the file deleted even on failure, so the next run
			// starts without the file.
			service.destroy();
			file.delete();
		}
	}
}
