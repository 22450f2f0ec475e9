/*
 * Robolectric tests for the post details screen, the search screen, the demo details screen and
 * the hot list fragment. Each test is signed in as seeded account 13800000003 against the test
 * server. They tap controls in rows, menus, popups and dialogs, then check both the views and the
 * server store read through TestSupport.club. Comments, praises, reports and posts added to the
 * store are removed in finally blocks. Host is a FragmentActivity defined here that holds
 * FindContentFragment and implements FrameToAcListener.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.adapter.common.HotListAdapter;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.fragment.homecontent.FindContentFragment;
import com.fenberex.driveyes.ui.common.ContentDetailsActivity;
import com.fenberex.driveyes.ui.common.ContentDetailsInfoActivity;
import com.fenberex.driveyes.ui.common.SearchActivity;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.DateUtils;
import com.fenberex.driveyes.util.FrameToAcListener;
import com.fenberex.driveyes.widget.MediaPlayerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The content screens of ui/common: a post's details, the search of users and posts, the demo details page. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Sign-in happens before each test, so store records can be matched against this account's
		// ID.
		TestSupport.signIn("13800000003", "123456");
	}

	/** The details of a post as SearchListViewAdapter opens them from its row at this position. */
	private static ContentDetailsInfoActivity details(photoMediaList p, int position) {
		// The post travels as extra "mediaList" with its row position, and the intent type is "0".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentDetailsInfoActivity.class);
		i.putExtra("mediaList", p).putExtra("position", position).setType("0");
		return Robolectric.buildActivity(ContentDetailsInfoActivity.class, i).setup().get();
	}

	/** Saves the post through the details' menu and waits for the toast that says it is saved. */
	private static void save(ContentDetailsInfoActivity a) {
		// The title button opens the menu popup. Its restore item saves the post, and the wait
		// ends at the saved toast, with a limit of 10000 ms.
		a.findViewById(R.id.com_title_setting_unicode_text).performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_details_image_restore).performClick();
		TestSupport.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void detailsShowAuthorPlayTheVideoPraiseFlyTheBarrageSaveTheVideoAndAPhotoAtPositionTwoAndGoBack() throws Exception {
		photoMediaList p = DetailTest.post(3);
		ContentDetailsInfoActivity a;
		List<String> flown;
		synchronized (Class.forName("club.server.Club")) {
			a = details(p, 2);
			// FeedTest.flown collects the texts that fly across the barrage container. It is
			// attached as the screen starts, so early items are caught.
			flown = FeedTest.flown(a.findViewById(R.id.com_content_barrage_container_layout));
		}
		assertEquals("阿杰", ((TextView) a.findViewById(R.id.com_content_listview_item_nickname)).getText().toString());
		assertEquals(DateUtils.fromToday(p.getCreateTime()), ((TextView) a.findViewById(R.id.com_content_listview_item_time)).getText().toString());
		TestSupport.idleUntil(() -> flown.contains("早高峰"), 10000);

		MediaPlayerView video = DetailTest.find(a.findViewById(R.id.video_container), MediaPlayerView.class);
		SurfaceView surface = DetailTest.find(video, SurfaceView.class);
		// Declares the post's video URL to ShadowMediaPlayer with 1000 ms duration and no
		// preparation delay, so it can be prepared and played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BasicUtils.getVideoUrl(p)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		// From here on, any call on the player in a wrong state throws. Destroying and recreating
		// the surface must therefore leave the player in valid states.
		shadowOf(video.getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceDestroyed(surface.getHolder());
		}
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		// After the surface cycle, the centre play button must start the same URL.
		video.findViewById(R.id.com_Button_center_play_mediaView).performClick();
		MediaPlayer player = video.getPlayer();
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(BasicUtils.getVideoUrl(p)), shadowOf(player).getDataSource());

		TextView praise = a.findViewById(R.id.com_content_layout_praise_icon);
		assertEquals(a.getString(R.string.notifcation_praise), praise.getText().toString());
		TextView count = a.findViewById(R.id.com_content_layout_praise);
		try {
			// The expected count is the post's stored praise count plus one tap.
			String praised = String.valueOf(p.getPraiseTimes() + 1);
			TestSupport.tap(praise);
			TestSupport.idleUntil(() -> praised.equals(count.getText().toString()), 10000);
		} finally {
			// Removes this account's praise record on post 3, so the store's count is back to its
			// seed.
			TestSupport.<List<JSONObject>>club("praises").removeIf(x -> x.getIntValue("dynamicStateID") == 3
					&& "Zp5rK2nVy8".equals(x.getString("praiseAccountID")));
		}
		TestSupport.awaitRequests();
		// The saved copy is named after the cached video file with ".mp4" added. It is deleted
		// first so the comparison reads a fresh save.
		File saved = new File(CacheUtils.getVideoDir(), CacheUtils.getVideoFile(BasicUtils.getVideoUrl(p)).getName() + ".mp4");
		saved.delete();
		try {
			save(a);
			// The saved bytes must equal the stub clip the server serves.
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/clip.mp4")), FileUtils.readFileToByteArray(saved));
		} finally {
			saved.delete();
		}
		// Clears the saved toast, so the next save's wait cannot end on this one.
		ShadowToast.reset();

		// Post 1 is opened at position two, and its photo is saved through the same menu.
		a = details(DetailTest.post(1), 2);
		save(a);
		a.findViewById(R.id.com_title_back).performClick();
		assertTrue(a.isFinishing());
		TestSupport.awaitRequests();
	}

	@Test
	public void searchLoadsPageTwoShowsEachRowsOwnPraisersSendsARowsCommentAndReportsTheTappedRow() throws Exception {
		// HomeTest.oldPosts adds posts to the store so a search spans more than one page; finally
		// removes them again.
		List<JSONObject> posts = TestSupport.club("posts"), old = HomeTest.oldPosts(9100);
		try {
			SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
			ListView list = s.findViewById(R.id.com_search_listview);
			((EditText) s.findViewById(R.id.com_search_edittext)).setText("阿杰");
			// One second of main-looper time passes after typing, then the test waits for the
			// first page of 10 rows.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			TestSupport.idleUntil(() -> list.getCount() == 10, 10000);
			list.setSelection(9);
			TestSupport.idleUntil(() -> list.getLastVisiblePosition() == 9, 10000);
			// Scrolling to row 9 and reporting an idle scroll state asks the adapter for the next
			// page.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestSupport.idleUntil(() -> list.getCount() - list.getFooterViewsCount() > 10, 10000);
			Set<Integer> ids = new HashSet<>();
			for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
				ids.add(((photoMediaList) list.getItemAtPosition(i)).getDynamicStateID());
			}
			// The ID set is as large as the row count, so no post repeats across the two pages.
			assertEquals(list.getCount() - list.getFooterViewsCount(), ids.size());

			int at = 0;
			while (((photoMediaList) list.getItemAtPosition(at)).getDynamicStateID() != 1) {
				at++;
			}
			// Fresh views for post 1's row and the row after it show whether praisers are kept per
			// row.
			View row = list.getAdapter().getView(at, null, list);
			View next = list.getAdapter().getView(at + 1, null, list);
			// Post 1 shows 2 praisers in its grid, while the next row's grid is empty.
			TestSupport.idleUntil(() -> "2".equals(((TextView) row.findViewById(R.id.praiselist_more_image)).getText().toString()), 10000);
			TestSupport.awaitRequests();
			assertEquals(2, ((GridView) row.findViewById(R.id.com_content_praise_userHead_layout)).getAdapter().getCount());
			assertEquals(0, ((GridView) next.findViewById(R.id.com_content_praise_userHead_layout)).getAdapter().getCount());

			// The row's more button opens the popup, and its report item opens a dialog with a
			// reason field.
			TestSupport.tap(row.findViewById(R.id.com_content_listview_item_more_select_layout));
			shadowOf(s.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_details_report_layout).performClick();
			EditText reason = DetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
			reason.setText("搜索里的举报");
			((ViewGroup) ((ViewGroup) reason.getParent()).getChildAt(2)).getChildAt(1).performClick();
			TestSupport.idleUntil(() -> TestSupport.<List<JSONObject>>club("accusations").stream()
					.anyMatch(x -> "1".equals(x.getString("dynamicStateID")) && "搜索里的举报".equals(x.getString("reason"))), 10000);

			TextView craps = row.findViewById(R.id.com_listview_item_foot_mark_praise);
			// The row's comment count is expected to rise by one.
			String more = String.valueOf(Integer.parseInt(craps.getText().toString()) + 1);
			TestSupport.tap(row.findViewById(R.id.com_listview_item_foot_mark_praise_comment_layout));
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((EditText) dialog.findViewById(R.id.com_listview_item_foot_mark_release_edittext)).setText("搜索里的评论");
			dialog.findViewById(R.id.com_listview_item_foot_mark_release).performClick();
			TestSupport.idleUntil(() -> more.equals(craps.getText().toString()), 10000);
			assertTrue(TestSupport.<List<JSONObject>>club("craps").stream()
					.anyMatch(x -> x.getIntValue("dynamicStateID") == 1 && "搜索里的评论".equals(x.getString("content"))));
			TestSupport.awaitRequests();
		} finally {
			// Removes the added posts, the report and the comment, matched by their text.
			posts.removeAll(old);
			TestSupport.<List<JSONObject>>club("accusations").removeIf(x -> "搜索里的举报".equals(x.getString("reason")));
			TestSupport.<List<JSONObject>>club("craps").removeIf(x -> "搜索里的评论".equals(x.getString("content")));
		}
	}

	@Test
	public void demoDetailsOpen() {
		// Not laid out: for the demo's missing image id (-1) Robolectric's BitmapFactory throws where Android's gives null.
		ContentDetailsActivity a = Robolectric.buildActivity(ContentDetailsActivity.class).create().start().resume().get();
		// Only the title and the smiles text are checked, since the screen is not laid out.
		assertEquals("照片详情", ((TextView) a.findViewById(R.id.com_title_text)).getText().toString());
		assertEquals(a.getString(R.string.com_smiles), ((TextView) a.findViewById(R.id.com_content_details_smiles)).getText().toString());
	}

	/** A host for the homecontent fragments, which nothing in the app hosts: a frame for the fragment above the bottom layout. */
	public static class Host extends FragmentActivity implements FrameToAcListener {
		/**
		 * The bottom layout that getPhotoLin hands to the fragment.
		 */
		LinearLayout photoLin;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			FrameLayout frame = new FrameLayout(this);
			frame.setId(View.generateViewId());
			// Height 0 with weight 1 lets the fragment's frame fill the space above the bottom
			// layout.
			root.addView(frame, new LinearLayout.LayoutParams(-1, 0, 1f));
			root.addView(photoLin = new LinearLayout(this));
			setContentView(root);
			// commitNow attaches the fragment before setup returns, so tests can read it at once.
			getSupportFragmentManager().beginTransaction().add(frame.getId(), new FindContentFragment()).commitNow();
		}

		/**
		 * The other listener getters return null or false.
		 */
		public ExecutorService getExeutor() {
			return null;
		}

		public Boolean getIsShowDanmu() {
			return false;
		}

		public PopupWindow getMenuPopWindow() {
			return null;
		}

		public TextView getupAndDownButtonTv() {
			return null;
		}

		public LinearLayout getPhotoLin() {
			return photoLin;
		}
	}

	/** The store's praise count of this account on the post, 0 when it has none. */
	private static int praised(int post) throws Exception {
		// Records are summed, so bursts stored as 3 and 2 give 5.
		return TestSupport.<List<JSONObject>>club("praises").stream().filter(x -> x.getIntValue("dynamicStateID") == post
				&& "Zp5rK2nVy8".equals(x.getString("praiseAccountID"))).mapToInt(x -> x.getIntValue("praiseTimes")).sum();
	}

	private static void praise(View row, int taps) {
		for (int i = 0; i < taps; i++) {
			// Each tap goes through TestSupport.tap on the row's praise layout.
			TestSupport.tap(row.findViewById(R.id.com_content_layout_praise_layout));
		}
	}

	@Test
	public void hotListRowsShowTheirOwnPraisersSendACommentSaveTheTappedRowAndCountEachPostsBursts() throws Exception {
		// The saved copy of post 7's first photo is named from its original media with ".png"
		// added. It is deleted first so the comparison reads a fresh save.
		File saved = new File(CacheUtils.getImageDir(), CacheUtils.generateFileName(DetailTest.post(7).getPhotoList().get(0).getOriginalMedia()) + ".png");
		saved.delete();
		// Posts that other tests' shots left are put aside, so that the seeded posts, newest first, fill the first page.
		List<JSONObject> posts = TestSupport.club("posts"), later = new ArrayList<>();
		// Posts with IDs above 7 are held in later and put back in finally.
		posts.stream().filter(p -> p.getIntValue("id") > 7).forEach(later::add);
		posts.removeAll(later);
		try {
			Host h = Robolectric.buildActivity(Host.class).setup().get();
			FindContentFragment f = (FindContentFragment) h.getSupportFragmentManager().getFragments().get(0);
			HotListAdapter adapter = f.getAdapter();
			PtrFrameLayout frame = f.getptrClassicFrameLayout();
			// Reflection reads PtrFrameLayout's private status and its scroll checker's running
			// flag, to tell when the frame is at rest.
			Field checker = PtrFrameLayout.class.getDeclaredField("mScrollChecker"), status = PtrFrameLayout.class.getDeclaredField("mStatus");
			checker.setAccessible(true);
			status.setAccessible(true);
			Object scroll = checker.get(frame);
			Field running = scroll.getClass().getDeclaredField("mIsRunning");
			running.setAccessible(true);
			// The first load comes from the pull frame's automatic refresh, whose scrolls repost themselves at once until
			// their time is up: Robolectric's idle would run them for ever at one instant, so 1 ms of the clock passes per
			// task until the rows are in and the frame is back at rest.
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			long deadline = System.currentTimeMillis() + 30000;
			// Loops until rows are loaded, the status is back to PTR_STATUS_INIT and no scroll is
			// running. The test fails after 30 s of real time.
			while (adapter.getCount() == 0 || status.getByte(frame) != PtrFrameLayout.PTR_STATUS_INIT || running.getBoolean(scroll)) {
				assertTrue(System.currentTimeMillis() < deadline);
				// When no task is queued, 1 ms of real sleep lets answers from other threads
				// arrive.
				if (!main.isIdle()) {
					main.runOneTask();
				} else {
					Thread.sleep(1);
				}
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			}
			// Rows are indexed by post ID. Newest first, ID 7 sits at position 0 and ID 4 at 7 - 4
			// = 3; the array has 8 slots so index 7 fits.
			View[] rows = new View[8];
			for (int id : new int[] {7, 4, 3}) {
				rows[id] = adapter.getView(7 - id, null, f.getListView());
			}
			// Waits until posts 4 and 3 each show one praiser and post 7's grid has an adapter.
			TestSupport.idleUntil(() -> "1".equals(((TextView) rows[4].findViewById(R.id.praiselist_more_image)).getText().toString())
					&& "1".equals(((TextView) rows[3].findViewById(R.id.praiselist_more_image)).getText().toString())
					&& ((GridView) rows[7].findViewById(R.id.com_content_praise_userHead_layout)).getAdapter() != null, 10000);
			TestSupport.awaitRequests();
			// Post 7 has no praisers, and posts 4 and 3 each show their own first praiser.
			assertEquals(0, ((GridView) rows[7].findViewById(R.id.com_content_praise_userHead_layout)).getAdapter().getCount());
			assertEquals("阿杰", ((praiseList) ((GridView) rows[4].findViewById(R.id.com_content_praise_userHead_layout)).getAdapter().getItem(0)).getNickName());
			assertEquals("小雨", ((praiseList) ((GridView) rows[3].findViewById(R.id.com_content_praise_userHead_layout)).getAdapter().getItem(0)).getNickName());

			TestSupport.tap(rows[7].findViewById(R.id.com_content_listview_item_more_select_layout));
			// The restore item on post 7's menu saves its photo, which must match the stub image.
			shadowOf(h.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_details_restore_layout).performClick();
			TestSupport.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/photo3.png")), FileUtils.readFileToByteArray(saved));

			// A comment sent from post 7's row must reach the store under post 7.
			TestSupport.tap(rows[7].findViewById(R.id.com_listview_item_foot_mark_praise_comment_layout));
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((EditText) dialog.findViewById(R.id.com_listview_item_foot_mark_release_edittext)).setText("G6热评");
			dialog.findViewById(R.id.com_listview_item_foot_mark_release).performClick();
			TestSupport.idleUntil(() -> TestSupport.<List<JSONObject>>club("craps").stream()
					.anyMatch(x -> x.getIntValue("dynamicStateID") == 7 && "G6热评".equals(x.getString("content"))), 10000);

			// Three quick taps are stored as 3 once 2 s of main-looper time passes. Two more then
			// bring the sum to 5, so a second burst adds to the first instead of replacing it.
			praise(rows[7], 3);
			main.idleFor(Duration.ofSeconds(2));
			TestSupport.idleUntil(() -> praised(7) == 3, 10000);
			praise(rows[7], 2);
			main.idleFor(Duration.ofSeconds(2));
			TestSupport.idleUntil(() -> praised(7) != 3, 10000);
			assertEquals(5, praised(7));

			// A tap on post 4, then one on post 3 within 500 ms, leaves a count of 1 on each post.
			// A tap on another post does not merge with or drop the first.
			praise(rows[4], 1);
			main.idleFor(Duration.ofMillis(500));
			praise(rows[3], 1);
			main.idleFor(Duration.ofSeconds(2));
			TestSupport.idleUntil(() -> praised(3) == 1, 10000);
			TestSupport.awaitRequests();
			assertEquals(1, praised(4));
		} finally {
			// Restores the held posts, deletes the saved photo, and removes the comment and this
			// account's praises on posts 3 and above.
			posts.addAll(later);
			saved.delete();
			TestSupport.<List<JSONObject>>club("craps").removeIf(x -> "G6热评".equals(x.getString("content")));
			TestSupport.<List<JSONObject>>club("praises").removeIf(x -> x.getIntValue("dynamicStateID") >= 3
					&& "Zp5rK2nVy8".equals(x.getString("praiseAccountID")));
		}
	}
}
