package com.fenberex.driveyes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.ui.common.ContentDetailsActivity;
import com.fenberex.driveyes.ui.common.ContentDetailsInfoActivity;
import com.fenberex.driveyes.ui.common.SearchActivity;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.CacheUtils;
import com.fenberex.driveyes.util.DateUtils;
import com.fenberex.driveyes.widget.MediaPlayerView;

/** The content screens of ui/common: a post's details, the search of users and posts, the demo details page. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn("13800000003", "123456");
	}

	/** The details of a post as SearchListViewAdapter opens them from its row at this position. */
	private static ContentDetailsInfoActivity details(photoMediaList p, int position) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentDetailsInfoActivity.class);
		i.putExtra("mediaList", p).putExtra("position", position).setType("0");
		return Robolectric.buildActivity(ContentDetailsInfoActivity.class, i).setup().get();
	}

	/** Saves the post through the details' menu and waits for the toast that says it is saved. */
	private static void save(ContentDetailsInfoActivity a) {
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
			flown = FeedTest.flown(a.findViewById(R.id.com_content_barrage_container_layout));
		}
		assertEquals("阿杰", ((TextView) a.findViewById(R.id.com_content_listview_item_nickname)).getText().toString());
		assertEquals(DateUtils.fromToday(p.getCreateTime()), ((TextView) a.findViewById(R.id.com_content_listview_item_time)).getText().toString());
		TestSupport.idleUntil(() -> flown.contains("早高峰"), 10000);

		MediaPlayerView video = DetailTest.find(a.findViewById(R.id.video_container), MediaPlayerView.class);
		SurfaceView surface = DetailTest.find(video, SurfaceView.class);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BasicUtils.getVideoUrl(p)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		video.findViewById(R.id.com_Button_center_play_mediaView).performClick();
		MediaPlayer player = video.getPlayer();
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(BasicUtils.getVideoUrl(p)), shadowOf(player).getDataSource());

		TextView praise = a.findViewById(R.id.com_content_layout_praise_icon);
		assertEquals(a.getString(R.string.notifcation_praise), praise.getText().toString());
		TextView count = a.findViewById(R.id.com_content_layout_praise);
		try {
			String praised = String.valueOf(p.getPraiseTimes() + 1);
			TestSupport.tap(praise);
			TestSupport.idleUntil(() -> praised.equals(count.getText().toString()), 10000);
		} finally {
			TestSupport.<List<JSONObject>>club("praises").removeIf(x -> x.getIntValue("dynamicStateID") == 3
					&& "Zp5rK2nVy8".equals(x.getString("praiseAccountID")));
		}
		TestSupport.awaitRequests();
		File saved = new File(CacheUtils.getVideoDir(), CacheUtils.getVideoFile(BasicUtils.getVideoUrl(p)).getName() + ".mp4");
		saved.delete();
		try {
			save(a);
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/clip.mp4")), FileUtils.readFileToByteArray(saved));
		} finally {
			saved.delete();
		}
		ShadowToast.reset();

		a = details(DetailTest.post(1), 2);
		save(a);
		a.findViewById(R.id.com_title_back).performClick();
		assertTrue(a.isFinishing());
		TestSupport.awaitRequests();
	}

	@Test
	public void searchLoadsPageTwoShowsEachRowsOwnPraisersSendsARowsCommentAndReportsTheTappedRow() throws Exception {
		List<JSONObject> posts = TestSupport.club("posts"), old = HomeTest.oldPosts(9100);
		try {
			SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
			ListView list = s.findViewById(R.id.com_search_listview);
			((EditText) s.findViewById(R.id.com_search_edittext)).setText("阿杰");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			TestSupport.idleUntil(() -> list.getCount() == 10, 10000);
			list.setSelection(9);
			TestSupport.idleUntil(() -> list.getLastVisiblePosition() == 9, 10000);
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestSupport.idleUntil(() -> list.getCount() - list.getFooterViewsCount() > 10, 10000);
			Set<Integer> ids = new HashSet<>();
			for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
				ids.add(((photoMediaList) list.getItemAtPosition(i)).getDynamicStateID());
			}
			assertEquals(list.getCount() - list.getFooterViewsCount(), ids.size());

			int at = 0;
			while (((photoMediaList) list.getItemAtPosition(at)).getDynamicStateID() != 1) {
				at++;
			}
			View row = list.getAdapter().getView(at, null, list);
			View next = list.getAdapter().getView(at + 1, null, list);
			TestSupport.idleUntil(() -> "2".equals(((TextView) row.findViewById(R.id.praiselist_more_image)).getText().toString()), 10000);
			TestSupport.awaitRequests();
			assertEquals(2, ((GridView) row.findViewById(R.id.com_content_praise_userHead_layout)).getAdapter().getCount());
			assertEquals(0, ((GridView) next.findViewById(R.id.com_content_praise_userHead_layout)).getAdapter().getCount());

			TestSupport.tap(row.findViewById(R.id.com_content_listview_item_more_select_layout));
			shadowOf(s.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_details_report_layout).performClick();
			EditText reason = DetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
			reason.setText("搜索里的举报");
			((ViewGroup) ((ViewGroup) reason.getParent()).getChildAt(2)).getChildAt(1).performClick();
			TestSupport.idleUntil(() -> TestSupport.<List<JSONObject>>club("accusations").stream()
					.anyMatch(x -> "1".equals(x.getString("dynamicStateID")) && "搜索里的举报".equals(x.getString("reason"))), 10000);

			TextView craps = row.findViewById(R.id.com_listview_item_foot_mark_praise);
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
			posts.removeAll(old);
			TestSupport.<List<JSONObject>>club("accusations").removeIf(x -> "搜索里的举报".equals(x.getString("reason")));
			TestSupport.<List<JSONObject>>club("craps").removeIf(x -> "搜索里的评论".equals(x.getString("content")));
		}
	}

	@Test
	public void demoDetailsOpen() {
		// Not laid out: for the demo's missing image id (-1) Robolectric's BitmapFactory throws where Android's gives null.
		ContentDetailsActivity a = Robolectric.buildActivity(ContentDetailsActivity.class).create().start().resume().get();
		assertEquals("照片详情", ((TextView) a.findViewById(R.id.com_title_text)).getText().toString());
		assertEquals(a.getString(R.string.com_smiles), ((TextView) a.findViewById(R.id.com_content_details_smiles)).getText().toString());
	}
}
