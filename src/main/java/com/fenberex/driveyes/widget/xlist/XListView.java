/*
 * A ListView with a pull-down header and a pull-up footer. Dragging at the top grows the header's
 * height, and dragging at the end grows the footer text's bottom margin, both by the finger's
 * travel divided by OFFSET_RADIO. Releasing past a threshold sets the refreshing or loading flag,
 * shows the loading hint and calls onRefresh or onLoadMore; the caller ends them with stopRefresh
 * or stopLoadMore. One Scroller animates whichever value was reset last, and computeScroll applies
 * it frame by frame. The list is its own scroll listener, so it can track the item count, and it
 * forwards each scroll event to the listener given to setOnScrollListener.
 */
package com.fenberex.driveyes.widget.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * These only choose hint text in setHeaderState and setFooterState; no field holds a state
	 * value.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 手指移动距离与头尾拉伸距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private final Scroller scroller;
	private final float density;
	private final LinearLayout headerView;
	private final LinearLayout headerContent;
	private final TextView headerHintTv;
	private final TextView headerTimeTv;
	/**
	 * 60 dp in pixels. A header pulled taller than this becomes ready, and while refreshing it
	 * settles back to this height.
	 */
	private final int headerContentHeight;
	private final LinearLayout footerView;
	private final TextView footerHintTv;
	/**
	 * 50 dp in pixels. A footer margin above this makes the footer ready, and releasing starts a
	 * load.
	 */
	private final int pullLoadDelta;
	private OnScrollListener scrollListener;
	private IXListViewListener xListViewListener;
	/**
	 * -1 means no pointer position is known. onTouchEvent seeds it from whichever event comes
	 * first and clears it again on UP or CANCEL.
	 */
	private float lastY = -1;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing;
	/**
	 * Off by default: the footer hint stays hidden until setPullLoadEnable(true).
	 */
	private boolean enablePullLoad;
	private boolean pullLoading;
	/**
	 * Makes setAdapter add the footer once, however many adapters are set.
	 */
	private boolean footerAdded;
	/**
	 * Set by the reset methods and read by computeScroll: true means the scroller drives the
	 * header height, false the footer margin. Starting either animation takes over the shared
	 * scroller.
	 */
	private boolean scrollBackHeader;
	/**
	 * Copied from onScroll. The count includes the header and footer rows, and onTouchEvent
	 * compares the last visible position with totalItemCount - 1 to detect the end of the list.
	 */
	private int totalItemCount;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		scroller = new Scroller(context);
		super.setOnScrollListener(this);
		// At density 2, the header content is 120 px tall and the load threshold is 100 px.
		headerContentHeight = (int) (60 * density);
		pullLoadDelta = (int) (50 * density);

		headerView = new LinearLayout(context);
		// The outer header's own height grows from 0. Bottom gravity keeps the fixed-height
		// content at its lower edge as it opens.
		headerView.setGravity(Gravity.BOTTOM);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHintTv = newHintText(context);
		headerTimeTv = newHintText(context);
		headerTimeTv.setTextSize(12);
		headerTimeTv.setVisibility(GONE);
		headerContent.addView(headerHintTv);
		headerContent.addView(headerTimeTv);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerContentHeight));
		// Height 0 hides the header until it is pulled.
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added before any adapter, so the header is row 0, and getFirstVisiblePosition() == 0
		// means the top of the list is reached.
		addHeaderView(headerView, null, false);
		setHeaderState(STATE_NORMAL);

		footerView = new LinearLayout(context);
		footerHintTv = newHintText(context);
		int padding = (int) (12 * density);
		footerHintTv.setPadding(0, padding, 0, padding);
		// A click on the footer text goes through the same guards as a pull-up release.
		footerHintTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(footerHintTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerHintTv.setVisibility(GONE);
	}

	private TextView newHintText(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.GRAY);
		return textView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added on the first call only, before the adapter is handed on.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Only the content is hidden. Pulling itself is stopped by the enablePullRefresh check in
		// onTouchEvent.
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Also drops a load in progress and resets the hint, without calling stopLoadMore.
		pullLoading = false;
		footerHintTv.setVisibility(enable ? VISIBLE : GONE);
		setFooterState(STATE_NORMAL);
	}

	public void stopRefresh() {
		// Does nothing when no refresh is running. Clearing the flag first makes resetHeaderHeight
		// close the header fully.
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		// The footer has no height to animate back here; only its flag and hint are reset.
		if (pullLoading) {
			pullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerTimeTv.setText("上次更新时间：" + time);
		headerTimeTv.setVisibility(VISIBLE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		xListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	private void setHeaderState(int state) {
		// Any value other than LOADING or READY gives the normal hint.
		headerHintTv.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开刷新数据" : "下拉刷新");
	}

	private void setFooterState(int state) {
		footerHintTv.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative results are clamped: a 30 px header shrunk by 40 px ends at 0.
		headerView.getLayoutParams().height = Math.max(0, height);
		headerView.requestLayout();
	}

	private int getFooterMargin() {
		// The cast relies on the LinearLayout.LayoutParams given when the text was added to
		// footerView.
		return ((LinearLayout.LayoutParams) footerHintTv.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		((LinearLayout.LayoutParams) footerHintTv.getLayoutParams()).bottomMargin = Math.max(0, margin);
		footerHintTv.requestLayout();
	}

	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// Nothing to do when the header is closed. While refreshing, a header at or below content
		// height stays where it is: at 100 px against 120 px, it remains 100 px.
		if (height == 0 || (pullRefreshing && height <= headerContentHeight)) {
			return;
		}
		// Example: released at 200 px while refreshing, it scrolls by -80 px over 400 ms to 120
		// px. When not refreshing, it closes to 0.
		int finalHeight = pullRefreshing ? headerContentHeight : 0;
		scrollBackHeader = true;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		// The redraw calls computeScroll, which starts applying the scroller's values.
		invalidate();
	}

	private void resetFooterHeight() {
		int margin = getFooterMargin();
		if (margin > 0) {
			scrollBackHeader = false;
			scroller.startScroll(0, margin, 0, -margin, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Stops a second load while one is still running, whether the trigger is a click or a
		// release.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		setFooterState(STATE_LOADING);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down the screen.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, the header takes the move when it is already open or the finger moves
			// down, so an upward move shrinks an open header before the list scrolls.
			if (enablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// A 90 px drag adds 50 px (90 / 1.8), truncated to an int.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!pullRefreshing) {
					// While refreshing, the loading hint is left in place.
					setHeaderState(getHeaderHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
				}
				// Keeps the list pinned to its first row while the header resizes.
				setSelection(0);
			} else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1 && (getFooterMargin() > 0 || deltaY < 0)) {
				// Upward moves have a negative deltaY, so subtracting grows the margin: a -90 px
				// move adds 50 px.
				setFooterMargin(getFooterMargin() - (int) (deltaY / OFFSET_RADIO));
				if (!pullLoading) {
					setFooterState(getFooterMargin() > pullLoadDelta ? STATE_READY : STATE_NORMAL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts once per pull; releasing again during a refresh only resets the
				// height.
				if (enablePullRefresh && !pullRefreshing && getHeaderHeight() > headerContentHeight) {
					pullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				// Runs on every release at the top, so the header springs back whether or not a
				// refresh began.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (getFooterMargin() > pullLoadDelta) {
					startLoadMore();
				}
				// The margin always springs back to 0, even while a load runs.
				resetFooterHeight();
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Returns true while the 400 ms animation runs. Each frame writes the current value and
		// posts another redraw.
		if (scroller.computeScrollOffset()) {
			if (scrollBackHeader) {
				setHeaderHeight(scroller.getCurrY());
			} else {
				setFooterMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
