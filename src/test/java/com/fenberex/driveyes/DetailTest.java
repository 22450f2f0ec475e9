/*
 * Drives NikanItemDetailActivity under Robolectric against the test server that setUp starts
 * before each test. post fetches the feed page through QueryRequest and picks one post by its
 * dynamicStateID, and open puts it in the intent extra the activity reads. Each test then taps
 * views and waits with TestSupport.idleUntil until asynchronous replies show on screen. rows, find
 * and pull read or drive views without relying on layout. Tests that add comments to the server's
 * shared "craps" store remove them again in finally blocks, so later tests see the seeded data.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.bean.homecontent.LatestPhotoMediaListResult;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.db.nikan.CrapListDb;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.dialog.AttentionInfoDialog;
import com.fenberex.driveyes.ui.dialog.CommentDialog;
import com.fenberex.driveyes.ui.dialog.ShareDialog;
import com.fenberex.driveyes.ui.homecontent.NikanItemDetailActivity;
import com.fenberex.driveyes.ui.homecontent.SprinkleListActivity;
import com.fenberex.driveyes.ui.login.LoginActivity;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.widget.barrage.BarrageContainer;
import com.fenberex.driveyes.widget.nikan.SprinkleView;

/** Post detail (portrait and landscape): media, comments, likers strip, praise, comment, share, cards, map, download. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Before
	public void setUp() {
		// Started before every test so each request helper below has a server to answer; its club
		// stores are shared between tests, which is why edits to them are undone afterwards.
		TestSupport.startServer();
	}

	/** The post as the feed hands it over (NikanFragment's request and parsing). */
	static photoMediaList post(int id) {
		// Requests page "1" with page size "100", so every seeded post is expected in that one
		// page; the reply is parsed twice, first as the envelope, then its RESULT string as
		// LatestPhotoMediaListResult.
		String reply = TestSupport.reply(h -> QueryRequest.queryLatestPhotoMediaList(RuntimeEnvironment.getApplication(),
				QueryUserInfoUtlis.getAccountID(), "100", "1", h));
		for (photoMediaList p : JSON.parseObject(JSON.parseObject(reply).getString("RESULT"), LatestPhotoMediaListResult.class)
				.getPhotoMediaList()) {
			// Linear search by id; an id that is not in the page fails the test with an
			// AssertionError instead of returning null, so callers need no null check.
			if (p.getDynamicStateID() == id) {
				return p;
			}
		}
		throw new AssertionError("no post " + id);
	}

	private static ActivityController<NikanItemDetailActivity> open(photoMediaList p) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NikanItemDetailActivity.class);
		// The extra key is the simple class name of photoMediaList; the first test reads the post
		// back from SprinkleListActivity under the same key, so both sides must agree.
		return Robolectric.buildActivity(NikanItemDetailActivity.class, i.putExtra(photoMediaList.class.getSimpleName(), p));
	}

	private static int serverPraises(int id) {
		// Passes an empty account id and page "1" and reads only RESULT.praiseTotalCount, the
		// server's total, which tells whether batched taps have actually been sent.
		return JSON.parseObject(TestSupport.reply(h -> QueryRequest.queryMorePraise(RuntimeEnvironment.getApplication(), "", String.valueOf(id), "1", h)))
				.getJSONObject("RESULT").getIntValue("praiseTotalCount");
	}

	/** The texts of every row, header and footer of a list, laid out or not. */
	private static List<String> rows(ListView l) {
		List<String> out = new ArrayList<>();
		// Walks the adapter rather than the ListView's children, so headers, footers and rows that
		// are off screen or not laid out are all included.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// A null convertView forces a fresh view for each position, so the texts reflect the
			// adapter's current data and not a recycled view.
			TestSupport.texts(l.getAdapter().getView(i, null, l), out);
		}
		return out;
	}

	static <T> T find(View v, Class<T> type) {
		// Depth-first and pre-order: v itself is checked before its children, the first match in
		// child order wins, and null means nothing at or below v matched.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		// The instanceof test in the loop condition ends the loop at once for leaf views, which
		// have no children to walk.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static void pull(View list) {
		// Every event keeps t as its down time and advances its event time, so the gesture reads
		// as one drag: down at y 10, ten moves from 50 to 500 in steps of 50, and up at 500 after
		// 600 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 50; y <= 500; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 500, 0));
	}

	/** Lets the shared fast-click window of the proxied listeners pass. */
	private static String toast() {
		// Reads the text of the most recent toast Robolectric recorded; callers compare with the
		// constant first, so a missing toast just fails the comparison.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void portraitShowsPostCommentsAndLikersWhoseCountOpensLikersList() {
		// Signing in first means post(1) and the detail page are loaded for that account.
		TestSupport.signIn("13800000003", "123456");
		photoMediaList p = post(1);
		NikanItemDetailActivity a = open(p).setup().get();
		ListView list = a.findViewById(R.id.home_nikan_item_details_comments_list);
		// The comment-count row appears only once the comments reply has been bound, so it marks
		// the end of loading; 10000 is the wait limit given to idleUntil.
		TestSupport.idleUntil(() -> rows(list).contains(p.getCrapTimes() + "条评论"), 10000);
		List<String> texts = new ArrayList<>();
		TestSupport.texts(a.getWindow().getDecorView(), texts);
		assertTrue(texts.toString(), texts.contains("详情") && texts.contains("阿杰") && texts.contains("下载"));
		assertEquals(BasicUtils.generateAddress(p), ((TextView) a.findViewById(R.id.home_nikan_item_details_address)).getText().toString());
		assertTrue(rows(list).containsAll(Arrays.asList("拍得真清楚！", "这是哪条路？")));

		TextView more = a.findViewById(R.id.home_nikan_item_more);
		RecyclerView likers = a.findViewById(R.id.home_nikan_item_particulars_list);
		TestSupport.idleUntil(() -> likers.getAdapter().getItemCount() > 0, 10000);
		// The label next to the likers strip must show exactly the number of likers held in the
		// strip's adapter.
		assertEquals(String.valueOf(likers.getAdapter().getItemCount()), more.getText().toString());
		more.performClick();
		SprinkleListActivity likersList = TestSupport.follow(a, SprinkleListActivity.class);
		// The likers list must receive the same post, checked through its dynamicStateID of 1.
		assertEquals(1, ((photoMediaList) likersList.getIntent().getSerializableExtra(photoMediaList.class.getSimpleName()))
				.getDynamicStateID());
	}

	/** Adds comments on post 2 to the server replacement's store, as if others had written them. */
	private static List<JSONObject> comments(int n, String content, String time) throws Exception {
		// Builds n comments with ids 900, 901, … and contents content+"0", content+"1", …; the
		// time suffix gives minute 10+i, so with n=12 the times run from "10:00" to "21:00" after
		// the prefix and a higher index is newer.
		List<JSONObject> added = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			JSONObject c = new JSONObject();
			c.put("id", 900 + i);
			c.put("dynamicStateID", 2);
			c.put("carpAccountID", "Zp5rK2nVy8");
			c.put("content", content + i);
			c.put("crapTime", time + (10 + i) + ":00");
			added.add(c);
		}
		// Added to the live server store; callers must remove the returned objects, as the
		// comments test does in its finally block.
		TestSupport.<List<JSONObject>>club("craps").addAll(added);
		return added;
	}

	/**
	 * The last adapter position is the load-more footer; clicking its first child requests the
	 * next page, and the cast assumes that footer view is a ViewGroup.
	 */
	private static void loadMore(ListView list) {
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	@Test
	public void commentsShowCacheFirstThenRefreshAndLoadMoreUpToTheLastPage() throws Exception {
		List<JSONObject> added = comments(12, "评论", "2024-05-02 19:");
		try {
			photoMediaList p = post(2);
			// A comment saved to the database for post 2 before the activity exists lets the test
			// check cache-first display: after create() alone the list can only have been filled
			// from the database.
			CrapListDb db = CrapListDb.create(RuntimeEnvironment.getApplication());
			crapList cached = new crapList();
			cached.setContent("缓存的评论");
			db.save(Collections.singletonList(cached), 2);
			ActivityController<NikanItemDetailActivity> c = open(p).create();
			ListView list = c.get().findViewById(R.id.home_nikan_item_details_comments_list);
			assertTrue(rows(list).contains("缓存的评论"));
			c.start().resume().visible();
			// After start and resume, the server's first page replaces the cached row; the
			// assertions require "评论2" on it and "评论1" off it, which fixes where the first page
			// ends for this data.
			TestSupport.idleUntil(() -> rows(list).contains("评论2"), 10000);
			assertFalse(rows(list).contains("缓存的评论"));
			assertFalse(rows(list).contains("评论1"));
			assertTrue(rows(list).contains(p.getCrapTimes() + "条评论"));
			assertTrue(rows(list).toString().contains("上次更新时间"));

			loadMore(list);
			TestSupport.idleUntil(() -> rows(list).contains("评论0"), 10000);
			// After one load-more every comment of post 2 is listed: adapter count minus headers
			// and footers equals the post's comment count.
			assertEquals(p.getCrapTimes(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
			loadMore(list);
			// Another load-more only moves the stored page to 3; the test then adds 21 minus the
			// comment count older comments so that a further page exists, e.g. a count of 12 adds
			// 9, bringing post 2 to 21.
			TestSupport.idleUntil(() -> db.queryPageInfo(2).getCurrentPage() == 3, 10000);
			added.addAll(comments(21 - p.getCrapTimes(), "旧评论", "2024-05-02 18:"));
			loadMore(list);
			TestSupport.idleUntil(() -> rows(list).contains("旧评论0"), 10000);

			// Pull-to-refresh reloads the first page only, so the older pages drop out and "评论0"
			// disappears again.
			pull(list);
			TestSupport.idleUntil(() -> !rows(list).contains("评论0"), 10000);
		} finally {
			TestSupport.<List<JSONObject>>club("craps").removeAll(added);
		}
	}

	@Test
	public void commentPostedHereComesFirstAndRaisesTheCount() {
		TestSupport.signIn("13800000003", "123456");
		photoMediaList p = post(1);
		// Read before opening so the expected count row after posting is n + 1.
		int n = p.getCrapTimes();
		NikanItemDetailActivity a = open(p).setup().get();
		ListView list = a.findViewById(R.id.home_nikan_item_details_comments_list);
		TestSupport.idleUntil(() -> rows(list).contains(n + "条评论"), 10000);
		a.findViewById(R.id.home_nikan_item_comment_click).performClick();
		// The comment button opens a CommentDialog, which ShadowDialog returns as the latest
		// dialog without any layout pass.
		CommentDialog d = (CommentDialog) ShadowDialog.getLatestDialog();
		d.getEditText().setText("详情页的评论");
		d.getButton().performClick();
		TestSupport.idleUntil(() -> rows(list).contains((n + 1) + "条评论"), 10000);
		// The first data row follows the headers, so the new comment is expected at index
		// getHeaderViewsCount(), ahead of older ones.
		assertEquals("详情页的评论", ((crapList) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
	}

	@Test
	public void praiseSendsTheTapsAfterThePauseRollsBackOnFailureAndSendsGuestsToLogin() {
		// Clearing stored user info makes the first tap a guest tap, which must start
		// LoginActivity.
		SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).deleteUserInfo();
		NikanItemDetailActivity a = open(post(5)).setup().get();
		a.findViewById(R.id.home_nikan_item_sprinkle_click).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TestSupport.signIn("13800000003", "123456");
		photoMediaList p = post(5);
		int base = p.getPraiseTimes();
		// Adds 2 praises on post 5 from another account before opening, so the counter must reach
		// base + 2 from the server rather than show the base held in p.
		TestSupport.reply(h -> HomeRequest.addPraiseRecord(RuntimeEnvironment.getApplication(), "Qm3xT9bWc2", "5", "2", h));
		a = open(p).setup().get();
		SprinkleView count = a.findViewById(R.id.home_nikan_item_sprinkle);
		TestSupport.idleUntil(() -> count.getSprinkle() == base + 2, 10000);
		// One tap on the praise button and one on the bubble view raise the counter to base + 4 at
		// once, while the server still holds base + 2: taps are held back and sent together.
		TestSupport.tap(a.findViewById(R.id.home_nikan_item_sprinkle_click));
		TestSupport.tap(a.findViewById(R.id.home_nikan_item_bitmapbubbleview));
		assertEquals(base + 4, count.getSprinkle());
		assertEquals(base + 2, serverPraises(5));
		// Advancing the main looper by one second lets the pause pass, so both taps are sent and
		// the server total becomes base + 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.idleUntil(() -> "点赞成功".equals(toast()), 10000);
		assertEquals(base + 4, serverPraises(5));


		// An id the server does not know makes it refuse the praise: the counter starts at 0,
		// shows 1 after the tap, and falls back to 0 with the not-found toast.
		p.setDynamicStateID(99999);
		a = open(p).setup().get();
		SprinkleView gone = a.findViewById(R.id.home_nikan_item_sprinkle);
		TestSupport.idleUntil(() -> gone.getSprinkle() == 0, 10000);
		TestSupport.tap(a.findViewById(R.id.home_nikan_item_sprinkle_click));
		assertEquals(1, gone.getSprinkle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.idleUntil(() -> "该动态不存在".equals(toast()), 10000);
		assertEquals(0, gone.getSprinkle());
	}

	@Test
	public void shareProfileCardsAndPhotoDownload() {
		TestSupport.signIn("13800000003", "123456");
		photoMediaList p = post(2);
		NikanItemDetailActivity a = open(p).setup().get();
		a.findViewById(R.id.home_nikan_item_share_click).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// The photographer and equipment icons must each open an AttentionInfoDialog naming that
		// person, in this index order.
		String[] cards = {"小雨", "阿杰"};
		int[] icons = {R.id.home_nikan_item_photographer_icon, R.id.home_nikan_item_equipment_icon};
		for (int i = 0; i < 2; i++) {
			TestSupport.tap(a.findViewById(icons[i]));
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d instanceof AttentionInfoDialog);
			List<String> texts = new ArrayList<>();
			TestSupport.texts(d.getWindow().getDecorView(), texts);
			assertTrue(texts.toString(), texts.contains(cards[i]));
		}

		// The download copies the image from ImageLoader's disk cache, so the test waits for that
		// cache file and deletes any earlier copy named after it with ".jpg".
		File cached = ImageLoader.getInstance().getDiskCache().get(BasicUtils.getImageUrl(p));
		TestSupport.idleUntil(cached::exists, 10000);
		File saved = new File(CacheUtils.getImageDir(), cached.getName() + ".jpg");
		saved.delete();
		a.findViewById(R.id.home_nikan_item_details_click).performClick();
		// The toast is checked right after the click without idling, so the copy must complete
		// during the click itself.
		assertEquals("下载成功", toast());
		assertTrue(saved.exists());
	}

	@Test
	public void mapButtonTogglesTheHeaderMapOrSaysThereIsNoAddress() {
		NikanItemDetailActivity a = open(post(7)).setup().get();
		ListView list = a.findViewById(R.id.home_nikan_item_details_comments_list);
		MapView map = null;
		// The map lives in a list header, so views are asked for in order until one contains a
		// MapView.
		for (int i = 0; map == null; i++) {
			map = find(list.getAdapter().getView(i, null, list), MapView.class);
		}
		assertEquals(View.GONE, map.getVisibility());
		View button = a.findViewById(R.id.home_nikan_item_switchmap);
		button.performClick();
		assertEquals(View.VISIBLE, map.getVisibility());
		button.performClick();
		assertEquals(View.GONE, map.getVisibility());

		photoMediaList nowhere = post(1);
		// Zero latitude and longitude must count as no address, so the map button only shows a
		// toast.
		nowhere.setLatitude(0);
		nowhere.setLongitude(0);
		a = open(nowhere).setup().get();
		a.findViewById(R.id.home_nikan_item_switchmap).performClick();
		assertEquals("暂无地址", toast());
	}

	@Test
	public void videoDownloadsPlaysResumesAfterRotationAndSavesToVideoFolder() {
		photoMediaList p = post(3);
		String url = BasicUtils.getVideoUrl(p);
		// Deleting the cached video and any saved copy forces a fresh download and lets the later
		// save be proven.
		CacheUtils.getVideoCacheFile(url).delete();
		File saved = new File(CacheUtils.getVideoDir(), CacheUtils.getVideoFile(url).getName() + ".mp4");
		saved.delete();
		ActivityController<NikanItemDetailActivity> c = open(p).setup();
		View play = c.get().findViewById(R.id.home_nikan_item_content_video_play);
		play.performClick();
		VideoView video = find(c.get().getWindow().getDecorView(), VideoView.class);
		TestSupport.idleUntil(video::isPlaying, 10000);
		// Playback must come from the cache file, so the video is downloaded before it plays.
		assertEquals(CacheUtils.getVideoCacheFile(url).getAbsolutePath(), shadowOf(video).getVideoPath());
		assertEquals(View.GONE, play.getVisibility());
		// Seeking to 1500 ms before rotating lets the test check that the position survives the
		// configuration change.
		video.seekTo(1500);

		// Adding the land qualifier and calling configurationChange recreates the activity in
		// landscape; the new VideoView must still be playing at 1500 ms.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		VideoView resumed = find(c.get().getWindow().getDecorView(), VideoView.class);
		assertTrue(resumed.isPlaying());
		assertEquals(1500, resumed.getCurrentPosition());
		c.get().findViewById(R.id.home_nikan_item_details_download).performClick();
		TestSupport.idleUntil(() -> "下载成功".equals(toast()), 10000);
		assertTrue(saved.exists());

		// With no video list the download has nothing to save and must show the error toast.
		p.setVideoList(null);
		open(p).setup().get().findViewById(R.id.home_nikan_item_details_download).performClick();
		assertEquals("错误。。。。。。", toast());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeRunsBarrageMapShareAndBackAndLeavesNoListenerBehind() {
		TestSupport.signIn("13800000003", "123456");
		photoMediaList p = post(7);
		ActivityController<NikanItemDetailActivity> c = open(p).setup();
		NikanItemDetailActivity a = c.get();
		// Landscape must set FLAG_FULLSCREEN on the window.
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		BarrageContainer barrage = a.findViewById(R.id.home_nikan_item_barrage);
		assertFalse(barrage.isStop());
		// Each click on the barrage button toggles the barrage between running and stopped.
		a.findViewById(R.id.home_nikan_item_details_barrage).performClick();
		assertTrue(barrage.isStop());
		a.findViewById(R.id.home_nikan_item_details_barrage).performClick();
		assertFalse(barrage.isStop());

		ViewGroup media = a.findViewById(R.id.home_nikan_item_content_wrap);
		// In landscape the map is added to and removed from the media wrapper rather than hidden,
		// and the image is hidden only while it shows.
		a.findViewById(R.id.home_nikan_item_switchmap).performClick();
		assertNotNull(find(media, MapView.class));
		assertEquals(View.GONE, a.findViewById(R.id.home_nikan_item_content_image).getVisibility());
		a.findViewById(R.id.home_nikan_item_switchmap).performClick();
		assertEquals(null, find(media, MapView.class));
		assertEquals(View.VISIBLE, a.findViewById(R.id.home_nikan_item_content_image).getVisibility());

		a.findViewById(R.id.home_nikan_item_details_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		a.findViewById(R.id.home_nikan_item_details_back).performClick();
		assertTrue(a.isFinishing());
		// Finishing the lifecycle and then posting from a dialog on an unrelated activity checks
		// that the destroyed detail page leaves nothing that catches the comment reply.
		c.pause().stop().destroy();

		// A CommentDialog on a fresh plain Activity must still post and show its own success toast
		// after the detail activity is gone.
		CommentDialog d = new CommentDialog(Robolectric.buildActivity(Activity.class).setup().get(), p);
		d.show();
		d.getEditText().setText("横屏之后的评论");
		d.getButton().performClick();
		TestSupport.idleUntil(() -> "评论成功".equals(toast()), 10000);
	}
}
