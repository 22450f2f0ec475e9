/*
 * Base fragment that keeps its host activity as a ScrollTabHolder when the host implements that
 * interface and null otherwise. Its own scroll callbacks do nothing, so subclasses override only
 * those they use.
 */
package com.fenberex.driveyes.fragment.userinfo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.fenberex.driveyes.widget.ScrollTabHolder;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
	protected ScrollTabHolder mScrollTabHolder;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Subclasses must null-check before forwarding scroll events, since any host not
		// implementing the interface leaves this null.
		mScrollTabHolder = activity instanceof ScrollTabHolder ? (ScrollTabHolder) activity : null;
	}

	@Override
	public void onRecyclerViewScroll(RecyclerView recyclerView, int scrollY, int pagePosition) {
	}

	@Override
	public void onScrollViewScroll(ScrollView scrollView, int l, int t, int oldl, int oldt, int pagePosition) {
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
	}
}
