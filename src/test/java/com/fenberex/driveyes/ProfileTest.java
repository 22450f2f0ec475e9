/*
 * Exercises the profile screens under Robolectric against the server started in setUp, waiting for
 * views to appear rather than sleeping for fixed times. tab polls the activity's fragments for the
 * UserDetailsContentFragment whose "position" argument matches and returns its RecyclerView once
 * an adapter is set. day polls a list's laid-out children for the row whose date text matches and
 * returns that row's grid once the grid has children. TestSupport.follow picks up the activity
 * that a click started, which lets the tests pass from screen to screen.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.fragment.userinfo.UserDetailsContentFragment;
import com.fenberex.driveyes.ui.common.EditPhotoActivity;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.ui.userinfo.UserAllPhotoActivity;
import com.fenberex.driveyes.widget.CustomPhotoViewPager;
import com.fenberex.driveyes.widget.MediaPlayerView;

/** Profiles: the own and another account's tabs, a day of the album in the editor, the all-photos grid. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** The list of the profile's tab at this position, once it has loaded. */
	private static RecyclerView tab(FragmentActivity a, int position) {
		// One-element array so the lambda can store the result; when several fragments match, the
		// last one wins.
		RecyclerView[] list = new RecyclerView[1];
		TestSupport.idleUntil(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				// Fragments with no view yet are skipped, so the wait goes on until the tab has
				// been created.
				if (f instanceof UserDetailsContentFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
					list[0] = f.getView().findViewById(R.id.recyclerView);
				}
			}
			return list[0] != null && list[0].getAdapter() != null;
		}, 10000);
		return list[0];
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		TestSupport.texts(v, out);
		return out;
	}

	/** The grid of the list's row that shows this day, once the row is laid out. */
	private static GridView day(RecyclerView list, String date) {
		GridView[] grid = new GridView[1];
		TestSupport.idleUntil(() -> {
			// Only children laid out now are searched, so the day's row must be on screen; rows
			// without a date view are skipped.
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView d = list.getChildAt(i).findViewById(R.id.prt_textView_datetime_photo);
				if (d != null && date.equals(d.getText().toString())) {
					grid[0] = list.getChildAt(i).findViewById(R.id.prt_gridView_layout_photo);
				}
			}
			// An empty grid counts as not ready, so the wait also covers the grid filling after
			// its row appears.
			return grid[0] != null && grid[0].getChildCount() > 0;
		}, 10000);
		return grid[0];
	}

	@Test
	public void followedAccountsProfileOpensAfterOwnWithItsOwnAlbum() {
		TestSupport.signIn("13800000001", "123456");
		UserActivity own = Robolectric.buildActivity(UserActivity.class).setup().get();
		// Waits for the own album to load before switching tabs.
		day(tab(own, 0), "2024-05-07");
		((ViewGroup) ((ViewGroup) own.findViewById(R.id.slidingtablayout_one)).getChildAt(0)).getChildAt(2).performClick();
		RecyclerView follows = tab(own, 2);
		TestSupport.idleUntil(() -> texts(follows).contains("小雨"), 10000);
		// Taps the item layout of the second laid-out row to open that account's profile.
		TestSupport.tap(follows.getChildAt(1).findViewById(R.id.userlist_item_linearlayout));

		OtherUserInfoActivity other = TestSupport.follow(own, OtherUserInfoActivity.class);
		RecyclerView album = tab(other, 0);
		day(album, "2024-05-04");
		assertTrue(texts(album).contains("2024-05-02"));
		// The other account's album shows its own days and none of the own album's days.
		assertFalse(texts(album).contains("2024-05-07"));
	}

	@Test
	public void dayOfOnlyVideosOpensInTheEditor() {
		TestSupport.signIn("13800000001", "123456");
		UserActivity own = Robolectric.buildActivity(UserActivity.class).setup().get();
		GridView grid = day(tab(own, 0), "2024-05-06");
		// First grid item of a day that holds only videos.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		EditPhotoActivity editor = TestSupport.follow(own, EditPhotoActivity.class);
		CustomPhotoViewPager pages = editor.findViewById(R.id.com_CustomPhotoViewPager_editPhoto);
		// The editor gets a single page, and that page is a MediaPlayerView.
		assertEquals(1, pages.getAdapter().getCount());
		assertTrue(pages.getChildAt(0) instanceof MediaPlayerView);
	}

	@Test
	public void editorOpensOnTheTappedItemsFirstPageAndNamesThePlaceOfEachPage() {
		// Two media items for one account: the first with two photos and district A, the second
		// with one photo and district B.
		ArrayList<MediaList> media = new ArrayList<>(JSON.parseArray("[{mediaKind:1,fromAccountID:'Qm3xT9bWc2',createTime:'2024-05-08 10:00:00',"
				+ "countyName:'区A',photoList:[{originalMedia:''},{originalMedia:''}]},{mediaKind:1,fromAccountID:'Qm3xT9bWc2',"
				+ "createTime:'2024-05-08 11:00:00',countyName:'区B',photoList:[{originalMedia:''}]}]", MediaList.class));
		Intent open = new Intent().putExtra("position", 1).putExtra("media", media);
		EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, open).setup().get();
		CustomPhotoViewPager pages = editor.findViewById(R.id.com_CustomPhotoViewPager_editPhoto);
		TextView place = editor.findViewById(R.id.photo_location_textView);
		// Pages run across all photos of all items: item 0's two photos are pages 0 and 1, so item
		// 1 (position 1) opens on page 2.
		assertEquals(2, pages.getCurrentItem());
		pages.setCurrentItem(1);
		assertTrue(place.getText().toString().endsWith("区A"));
		pages.setCurrentItem(2);
		assertTrue(place.getText().toString().endsWith("区B"));
	}

	@Test
	public void allPhotosShowTheSignedInAccountsShotsAndOpenTheTappedOne() throws Exception {
		List<JSONObject> posts = TestSupport.club("posts"), added = new ArrayList<>();
		// Two posts by one account to itself, ids 960 and 961, photos 2 and 3, an hour apart on
		// the same day, with districts 0 and 1.
		for (int i = 0; i < 2; i++) {
			added.add(JSONObject.parseObject("{id:" + (960 + i) + ",fromAccountID:'Qm3xT9bWc2',toAccountID:'Qm3xT9bWc2',imei:'',"
					+ "mediaKind:1,photo:'photo" + (2 + i) + ".png',createTime:'2024-05-08 1" + i + ":00:00',countyName:'区" + i + "'}"));
		}
		// The shared list is changed under a lock on the server's Club class, found by name, so a
		// request served at the same time does not see it half-changed.
		synchronized (Class.forName("club.server.Club")) {
			posts.addAll(added);
		}
		try {
			TestSupport.signIn("13800000002", "123456");
			UserAllPhotoActivity all = Robolectric.buildActivity(UserAllPhotoActivity.class).setup().get();
			RecyclerView list = all.findViewById(R.id.pic_gallery_recycle);
			GridView grid = day(list, "2024-05-08");
			// Both posts fall on the same day, so the gallery has one row.
			assertEquals(1, list.getAdapter().getItemCount());
			// Newest first, the later post is item 0 and the earlier one item 1, so tapping item 1
			// opens page 1 showing district 0.
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			EditPhotoActivity editor = TestSupport.follow(all, EditPhotoActivity.class);
			assertEquals(1, ((CustomPhotoViewPager) editor.findViewById(R.id.com_CustomPhotoViewPager_editPhoto)).getCurrentItem());
			assertTrue(((TextView) editor.findViewById(R.id.photo_location_textView)).getText().toString().endsWith("区0"));
		} finally {
			synchronized (Class.forName("club.server.Club")) {
				posts.removeAll(added);
			}
		}
	}
}
