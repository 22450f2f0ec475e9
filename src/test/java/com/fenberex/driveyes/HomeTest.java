/*
 * Drives HomeActivity under Robolectric against the local server. It covers the tab pager, the
 * title that slides away while the feed scrolls, the barrage button's switch and drag, the avatar,
 * search and category popup, and back-to-exit. It also covers NikanFragment's paging and its
 * cached first page. The feed loads asynchronously, so tests wait on the RecyclerView adapter's
 * item count. oldPosts adds rows to the server's post list, and the test that uses it removes them
 * in finally so later tests see only the seeded posts.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.fragment.home.NikanFragment;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.homecontent.SearchActivity;
import com.fenberex.driveyes.ui.login.LoginActivity;
import com.fenberex.driveyes.ui.setting.SettingActivity;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.widget.NoScrollViewPager;

/** The home screen: its pages, title, barrage button, avatar, search, categories and exit; the 你看 feed paging. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static RecyclerView feed(HomeActivity home) {
		RecyclerView list = home.findViewById(R.id.home_nikan_content);
		// Polls up to ten seconds until the feed adapter holds any item, then returns the list.
		TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
		return list;
	}

	private static MotionEvent touch(int action, float x, float y) {
		// Down time and event time are both now; metaState 0 means no modifier keys.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	@Test
	public void tabsSwitchPagesAndTitleHidesWhileFeedScrollsDownAlsoAfterTheScreenIsRecreated() throws Exception {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		NoScrollViewPager pager = home.findViewById(R.id.home_driveyes_content);
		TextView wopai = home.findViewById(R.id.home_wopai_click);
		// Tapping a tab label selects its page and colours the label red.
		wopai.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.RED, wopai.getCurrentTextColor());
		// The pager consumes no touch, so pages change only through the tab labels.
		assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
		home.findViewById(R.id.home_nikan_click).performClick();
		assertEquals(0, pager.getCurrentItem());

		// The first load and its requests finish before recreating, so late answers cannot land on
		// the destroyed instance. The checks below then run on the new instance.
		feed(home);
		TestSupport.awaitRequests();
		TestSupport.idleFor(100);
		home = screen.recreate().get();
		RecyclerView list = feed(home);
		View title = home.findViewById(R.id.home_title);
		// Scrolling down 200 px pushes the title up by a negative top margin equal to its height;
		// scrolling back restores a margin of 0.
		list.scrollBy(0, 200);
		WopaiTest.await(() -> -title.getHeight() == ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin);
		list.scrollBy(0, -200);
		WopaiTest.await(() -> 0 == ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin);
	}

	@Test
	public void barrageButtonFlipsSwitchAndMovesOnlyAfterLongPress() {
		HomeActivity home = home();
		// Lets start-up work run before the button is clicked.
		TestSupport.idleFor(100);
		View button = home.findViewById(R.id.barrage_action_button);
		// Each click flips "barrage_switch". The getBoolean default is true, so reading false
		// proves a value was written.
		button.performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("barrage_switch", true));
		button.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("barrage_switch", true));

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
		int left = lp.leftMargin, top = lp.topMargin;
		// A move without a long press leaves the margins unchanged. After performLongClick the
		// same move changes them.
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100));
		assertEquals(left, ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).leftMargin);
		button.performLongClick();
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100));
		lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
		// Comparing "left,top" strings fails only if neither margin changed.
		assertNotEquals(left + "," + top, lp.leftMargin + "," + lp.topMargin);
	}

	@Test
	public void avatarOpensLoginForGuestAndProfileWhenSignedIn() {
		HomeActivity home = home();
		TestSupport.tap(home.findViewById(R.id.user_head));
		// A guest's avatar tap starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		TestSupport.signIn("13800000001", "123456");
		TestSupport.tap(home.findViewById(R.id.user_head));
		UserActivity profile = TestSupport.follow(home, UserActivity.class);
		// The profile pager's adapter is set only after its data arrives, so the settings tap
		// waits for it.
		TestSupport.idleUntil(() -> ((ViewPager) profile.findViewById(R.id.view_pager)).getAdapter() != null, 10000);
		TestSupport.tap(profile.findViewById(R.id.com_title_setting));
		TestSupport.follow(profile, SettingActivity.class);
	}

	@Test
	public void searchButtonOpensSearch() {
		HomeActivity home = home();
		home.findViewById(R.id.search_button).performClick();
		TestSupport.follow(home, SearchActivity.class);
	}

	@Test
	public void logoShowsCategoriesFetchedAtStart() {
		HomeActivity home = home();
		// Gives the category request sent at start-up time to be answered before the popup opens.
		TestSupport.idleFor(1000);
		home.findViewById(R.id.driveyes).performClick();
		PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		// The popup list starts with a fixed entry and holds three in all.
		assertEquals("全部", list.getAdapter().getItem(0));
		assertEquals(3, list.getAdapter().getCount());
		popup.dismiss();
	}

	/**
	 * Package-private so other test classes can collect a view tree's texts; TestSupport.texts
	 * appends them to the list.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		TestSupport.texts(v, out);
		return out;
	}

	private static NikanFragment nikan(HomeActivity home) {
		// Searches the activity's fragments for the feed fragment so onRefresh can be called
		// directly; the test fails if there is none.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof NikanFragment) {
				return (NikanFragment) f;
			}
		}
		throw new AssertionError("no NikanFragment");
	}

	/** Adds five copies of the first seeded post, dated 2000, to the server replacement's store, with ids after base. */
	static List<JSONObject> oldPosts(int base) throws Exception {
		// Each copy is cloned so the seeded post is not changed. With base 9000 the ids run 9001
		// to 9005, and createTime runs from 2000-01-01 to 2000-01-05.
		List<JSONObject> posts = TestSupport.club("posts"), old = new ArrayList<>();
		for (int i = 1; i <= 5; i++) {
			JSONObject p = (JSONObject) posts.get(0).clone();
			p.put("id", base + i);
			p.put("createTime", "2000-01-0" + i + " 00:00:00");
			old.add(p);
		}
		posts.addAll(old);
		return old;
	}

	@Test
	public void feedLoadsNextPageNearTheEndAndRefreshGoesBackToTheFirst() throws Exception {
		List<JSONObject> posts = TestSupport.club("posts"), old = oldPosts(9000);
		try {
			HomeActivity home = home();
			RecyclerView list = feed(home);
			// The first page gives 11 items: ten posts plus one further row, matching the all + 1
			// count below.
			assertEquals(11, list.getAdapter().getItemCount());
			// Scrolling 3000 px reaches the end of the list and triggers the next page.
			list.scrollBy(0, 3000);
			TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 11, 10000);
			int all = 0;
			for (JSONObject p : posts) {
				all += p.getBooleanValue("deleted") ? 0 : 1;
			}
			// After paging, the count equals every non-deleted post plus the extra row, so all
			// posts were loaded.
			assertEquals(all + 1, list.getAdapter().getItemCount());

			// Refresh returns to the first page. The "NiKanAdapter" cache then holds that page's
			// ten posts.
			nikan(home).onRefresh();
			TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11, 10000);
			String cached = PreferenceManager.getDefaultSharedPreferences(home).getString("NiKanAdapter", "");
			assertEquals(10, JSON.parseObject(cached).getJSONObject("RESULT").getJSONArray("photoMediaList").size());
		} finally {
			// The added posts are removed even if an assert failed, so the store matches its seed
			// for other tests.
			posts.removeAll(old);
		}
	}

	@Test
	public void cachedFirstPageShowsUntilTheServerAnswers() throws Exception {
		// Seeds the cache with one post, nickname "缓存", before the screen is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("NiKanAdapter",
				"{\"ERRORCODE\":0,\"RESULT\":{\"photoMediaList\":[{\"dynamicStateID\":1,\"mediaKind\":1,\"nickName\":\"缓存\"}]}}").commit();
		HomeActivity home;
		RecyclerView list;
		// The screen is built and checked while holding the Club class monitor, the same lock
		// these tests take when editing the server's store. The cached post plus the extra row
		// gives two items.
		synchronized (Class.forName("club.server.Club")) {
			home = home();
			list = home.findViewById(R.id.home_nikan_content);
			assertEquals(2, list.getAdapter().getItemCount());
			assertTrue(texts(list).contains("缓存"));
		}
		// Once the server's page arrives it replaces the cached row.
		TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 2, 10000);
		assertFalse(texts(list).contains("缓存"));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeActivity home = home();
		// The first back only shows a toast. The second comes straight after, well within two
		// seconds, and finishes the activity.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
