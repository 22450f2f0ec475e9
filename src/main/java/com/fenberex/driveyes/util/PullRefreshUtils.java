/*
 * Connects a pull-to-refresh frame and a list or RecyclerView to one CallBack: pulling down calls
 * Top, and scrolling to rest at the end calls buttom. init adds a material header only when the
 * frame has none, and a handler that allows pulling only while the content is at its top. Both
 * scroll listeners and the handler read the same callback field and skip it while it is null.
 */
package com.fenberex.driveyes.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PullRefreshUtils {

	private CallBack callBack;

	public PullRefreshUtils(ListView listView, PtrFrameLayout ptrFrameLayout) {
		init(listView, ptrFrameLayout);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last item visible; an empty list never
				// fires.
				if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() == view.getCount() - 1 && callBack != null) {
					callBack.buttom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public PullRefreshUtils(RecyclerView recyclerView, PtrFrameLayout ptrFrameLayout) {
		init(recyclerView, ptrFrameLayout);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// canScrollVertically(1) returning false means the view cannot move further down,
				// so it is at the bottom.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && callBack != null) {
					callBack.buttom();
				}
			}
		});
	}

	private void init(final View content, PtrFrameLayout frame) {
		if (frame.getHeaderView() == null) {
			MaterialHeader header = new MaterialHeader(frame.getContext());
			header.setPtrFrameLayout(frame);
			frame.setHeaderView(header);
			frame.addPtrUIHandler(header);
		}
		frame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View contentView, View header) {
				// Tests the wrapped list or RecyclerView rather than the frame's own content view.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (callBack != null) {
					callBack.Top();
				}
				// Ends the refresh right away, so the header retracts as soon as Top returns
				// instead of waiting for any load it starts.
				frame.refreshComplete();
			}
		});
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
		// Setting the callback immediately triggers one Top, which gives an initial load; the
		// argument must be non-null.
		callBack.Top();
	}

	public interface CallBack {
		public void Top();

		public void buttom();
	}
}
