/*
 * Opens the likers screen of a post under Robolectric and checks its paging, pull-to-refresh and
 * follow button against the test server. Tests edit the server's praise list directly through
 * TestSupport.club and remove what they added in finally blocks. The follow made through the
 * screen is also cancelled in a finally block with the app's own request, so the shared server
 * store is left as it was found. setUp settles earlier work and signs in as one fixed account
 * before each test.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.ui.homecontent.SprinkleListActivity;
import com.fenberex.driveyes.util.TimeTransitionUtils;

/** The likers list: paging through the likers, pull to refresh, and following a liker. */
@RunWith(RobolectricTestRunner.class)
public class SprinkleListTest {

	/**
	 * likers assigns these round-robin, so liker i gets ACCOUNTS[i % 3].
	 */
	private static final String[] ACCOUNTS = {"7kAl8lNzdf", "Qm3xT9bWc2", "Zp5rK2nVy8"};

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn("13800000003", "123456");
	}

	/** Adds likers of post 6 to the server replacement's store, one minute apart from the given hour on. */
	private static List<JSONObject> likers(int n, String hour) throws Exception {
		List<JSONObject> added = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			JSONObject x = new JSONObject();
			x.put("id", 950 + i);
			x.put("dynamicStateID", 6);
			x.put("praiseAccountID", ACCOUNTS[i % 3]);
			x.put("praiseTimes", 1);
			// The minute is 10 + i. For example, i = 2 with prefix P gives P + "12:00", so n must
			// stay at or below 50 to keep the minute valid.
			x.put("praiseTime", hour + (10 + i) + ":00");
			added.add(x);
		}
		// club returns the live list, so the appended likers appear in the next request the screen
		// makes.
		TestSupport.<List<JSONObject>>club("praises").addAll(added);
		return added;
	}

	private static int serverLikers() throws Exception {
		int n = 0;
		for (JSONObject x : TestSupport.<List<JSONObject>>club("praises")) {
			// The count includes likers of post 6 that were stored before this test added any.
			n += x.getIntValue("dynamicStateID") == 6 ? 1 : 0;
		}
		return n;
	}

	private static SprinkleListActivity open(int post) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SprinkleListActivity.class);
		i.putExtra(photoMediaList.class.getSimpleName(), DetailTest.post(post));
		return Robolectric.buildActivity(SprinkleListActivity.class, i).setup().get();
	}

	private static int rows(ListView list) {
		// Header and footer views are subtracted so that only liker rows are counted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls the list by whole screens, down (1) or up (-1), as a fling to its end would. */
	private static void scroll(ListView list, int direction) {
		// Each call scrolls ten list heights, and the idle afterwards runs whatever the scroll
		// posted to the main looper.
		for (int i = 0; i < 10; i++) {
			list.scrollListBy(direction * list.getHeight());
		}
		TestSupport.idleFor(200);
	}

	/** The follow button of the laid-out row of the liker with this nickname, or null. */
	private static TextView follow(ListView list, String nickName) {
		// Only laid-out children are searched, so a liker scrolled off screen gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.home_sprinkle_list_nickname);
			if (name != null && nickName.equals(name.getText().toString())) {
				return list.getChildAt(i).findViewById(R.id.home_sprinkle_list_attention);
			}
		}
		return null;
	}

	@Test
	public void pagesThroughTheLikersUpToTheLastPageAndRefreshes() throws Exception {
		// Adding 12 makes the total at least 12, more than the first page of 10, so the first load
		// shows exactly 10 rows.
		List<JSONObject> added = likers(12, "2024-06-01 10:");
		try {
			int total = serverLikers();
			SprinkleListActivity a = open(6);
			ListView list = a.findViewById(R.id.home_sprinkle_list);
			TestSupport.idleUntil(() -> rows(list) == 10, 10000);
			List<String> texts = new ArrayList<>();
			praiseList newest = (praiseList) list.getItemAtPosition(list.getHeaderViewsCount());
			// Renders the first liker row and compares its visible texts with the item's nickname,
			// converted time and follow label, in that order.
			TestSupport.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), texts);
			assertEquals(newest.getNickName() + " " + TimeTransitionUtils.convert(newest.getPraiseTime()) + " "
					+ (newest.getIsAttention() == 1 ? "已关注" : "+关注"),
					String.join(" ", texts));

			scroll(list, 1);
			// With pages of 10, reaching total rows needs total to be at most 20. If total were
			// 15, adding 21 - 15 = 6 makes 21, and the next page holds only the 21st liker, one
			// row more. That row is expected at minute 10 of the older prefix.
			TestSupport.idleUntil(() -> rows(list) == total, 10000);
			scroll(list, 1);
			TestSupport.idleUntil(() -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()), 10000);
			added.addAll(likers(21 - total, "2024-05-06 08:"));
			scroll(list, 1);
			TestSupport.idleUntil(() -> rows(list) == total + 1, 10000);
			assertEquals("2024-05-06 08:10:00", ((praiseList) list.getItemAtPosition(list.getHeaderViewsCount() + total)).getPraiseTime());

			scroll(list, -1);
			// Pulling after scrolling back up reloads only the first page, so the count returns to
			// 10 and the header shows its update text.
			DetailTest.pull(list);
			TestSupport.idleUntil(() -> rows(list) == 10, 10000);
			texts.clear();
			TestSupport.texts(list.getAdapter().getView(0, null, list), texts);
			assertTrue(texts.toString(), texts.toString().contains("上次更新时间"));
		} finally {
			// Removes by equality every liker this test added, including the second batch that was
			// appended to added.
			TestSupport.<List<JSONObject>>club("praises").removeAll(added);
		}
	}

	@Test
	public void followingALikerChangesTheServersRelation() {
		ListView list = open(1).findViewById(R.id.home_sprinkle_list);
		// The row is searched by nickname once it is laid out, and its label must start
		// unfollowed.
		TestSupport.idleUntil(() -> follow(list, "小雨") != null, 10000);
		TextView follow = follow(list, "小雨");
		assertEquals("+关注", follow.getText().toString());
		try {
			follow.performClick();
			// The label changes only after the server answers. Reopening the screen must then show
			// the relation stored on the server.
			TestSupport.idleUntil(() -> "已关注".equals(follow.getText().toString()), 10000);
			assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
			ListView again = open(1).findViewById(R.id.home_sprinkle_list);
			TestSupport.idleUntil(() -> follow(again, "小雨") != null, 10000);
			assertEquals("已关注", follow(again, "小雨").getText().toString());

			// For this liker the server refuses the follow, and the label must stay as it was.
			TextView self = follow(list, "老王");
			self.performClick();
			TestSupport.idleUntil(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()), 10000);
			assertEquals("+关注", self.getText().toString());
		} finally {
			// Cancels the follow between these two account IDs through the app's request, ignoring
			// the reply, so later tests find the liker unfollowed.
			TestSupport.reply(h -> SettingRequest.cancelFriendAttention(RuntimeEnvironment.getApplication(), "Zp5rK2nVy8", "Qm3xT9bWc2", h));
		}
	}
}
