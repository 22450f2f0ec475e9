/*
 * Callbacks that report scrolling of a RecyclerView, ScrollView or AbsListView, the last two
 * tagged with a page position, and a request to adjust scroll for a header height.
 */
package com.fenberex.driveyes.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {
	void onRecyclerViewScroll(RecyclerView recyclerView, int scrollX, int scrollY);

	void onScrollViewScroll(ScrollView recyclerView, int l, int t, int oldl, int oldt, int pagePosition);

	void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
	
	void adjustScroll(int scrollHeight, int headerHeight);

}
