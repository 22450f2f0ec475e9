/*
 * Drives SearchActivity, built afresh for each test, against the server. type sets the search text
 * and advances the looper one second so the debounced search runs; users and posts count the rows
 * of the two result lists, and shown reads their texts. media reads NiKanAdapter's private
 * photoMediaLists by reflection, so the paging test can check that no post appears twice.
 */
package com.fenberex.driveyes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fenberex.driveyes.adapter.home.nikan.NiKanAdapter;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.ui.homecontent.SearchActivity;

/** Home search: users in the header strip and posts in the feed list, paged, debounced, with voice, cancel and barrage buttons. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private SearchActivity search;

	@Before
	public void setUp() {
		TestSupport.startServer();
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	private RecyclerView list(int id) {
		return (RecyclerView) search.findViewById(id);
	}

	private int users() {
		return list(R.id.home_search_about_user).getAdapter().getItemCount();
	}

	private int posts() {
		int n = list(R.id.home_search_recyclervire).getAdapter().getItemCount();
		// Any non-empty posts adapter counts one row beyond the posts, so 11 items mean 10 posts;
		// an empty adapter gives 0, not -1.
		return n == 0 ? 0 : n - 1;
	}

	@SuppressWarnings("unchecked")
	private List<photoMediaList> media() {
		try {
			Field f = NiKanAdapter.class.getDeclaredField("photoMediaLists");
			f.setAccessible(true);
			return (List<photoMediaList>) f.get(list(R.id.home_search_recyclervire).getAdapter());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private List<String> shown(int id) {
		// Lets pending layout run for 300 ms before the texts are read.
		TestSupport.idleFor(300);
		List<String> out = new ArrayList<>();
		TestSupport.texts(list(id), out);
		return out;
	}

	private void type(String term) {
		((EditText) search.findViewById(R.id.home_commons_search_edit)).setText(term);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void termShowsFirstPageOfUsersAndPostsAndNewTermResetsBoth() {
		type("王");
		TestSupport.idleUntil(() -> users() == 2 && posts() >= 1, 10000);
		assertEquals(Arrays.asList("老王", "王师傅"), shown(R.id.home_search_about_user));
		assertTrue(shown(R.id.home_search_recyclervire).contains("老王"));

		type("无此人");
		// A term with no matches must empty both lists rather than keep the previous results.
		TestSupport.idleUntil(() -> users() == 0 && posts() == 0, 10000);
	}

	@Test
	public void newTermStartsAtPageOneAndScrollingToTheEndLoadsTheNextPosts() {
		type("王");
		TestSupport.idleUntil(() -> users() == 2 && posts() >= 1, 10000);
		TestSupport.idleFor(500);
		type("阿杰");
		// The new term restarts at page one, which holds exactly DYNAMIC_SIZE posts.
		TestSupport.idleUntil(() -> users() == 1 && posts() == SearchActivity.DYNAMIC_SIZE, 10000);
		list(R.id.home_search_recyclervire).scrollBy(0, 3000);
		TestSupport.idleUntil(() -> posts() > SearchActivity.DYNAMIC_SIZE, 10000);
		Set<Integer> ids = new HashSet<>();
		for (photoMediaList p : media()) {
			ids.add(p.getDynamicStateID());
		}
		// Every post id must be distinct, so the next page repeats none of page one.
		assertEquals(posts(), ids.size());
	}

	@Test
	public void voiceRerunsUserSearchCancelClosesBarrageButtonFlips() throws Exception {
		((EditText) search.findViewById(R.id.home_commons_search_edit)).setText("王");
		Field handler = SearchActivity.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(search)).removeMessages(SearchActivity.WHAT_SEARCH);
		search.findViewById(R.id.home_commons_search_voice).performClick();
		TestSupport.idleUntil(() -> users() == 2, 10000);

		// Reads the switch with true as the default; one click must flip it, and the second click
		// flips it back so the stored value ends as it began.
		boolean before = PreferenceManager.getDefaultSharedPreferences(search).getBoolean("barrage_switch", true);
		TestSupport.idleUntil(() -> search.findViewById(R.id.barrage_action_button) != null, 5000);
		search.findViewById(R.id.barrage_action_button).performClick();
		assertEquals(!before, PreferenceManager.getDefaultSharedPreferences(search).getBoolean("barrage_switch", true));
		search.findViewById(R.id.barrage_action_button).performClick();

		search.findViewById(R.id.home_commons_cancel_button).performClick();
		assertTrue(search.isFinishing());
	}
}
