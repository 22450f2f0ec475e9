// Replacement for the RecyclerViewHeader library: a RelativeLayout holding a header layout that
// attachTo() lays over the top of a RecyclerView (both put into a FrameLayout in the RecyclerView's
// place); the list's first item is pushed down by the header's height and the header scrolls with it.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {
	public RecyclerViewHeader(Context context) {
		super(context);
	}

	public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
		RecyclerViewHeader header = new RecyclerViewHeader(context);
		View.inflate(context, layoutRes, header);
		return header;
	}

	public void attachTo(final RecyclerView recycler) {
		ViewGroup parent = (ViewGroup) recycler.getParent();
		int index = parent.indexOfChild(recycler);
		ViewGroup.LayoutParams params = recycler.getLayoutParams();
		parent.removeViewAt(index);
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(recycler, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.addView(frame, index, params);
		recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				if (parent.getChildAdapterPosition(view) == 0) {
					outRect.top = getHeight();
				}
			}
		});
		recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				follow(recyclerView);
			}
		});
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
				if (b - t != oldB - oldT) {
					recycler.post(new Runnable() {
						@Override
						public void run() {
							recycler.invalidateItemDecorations();
						}
					});
				}
			}
		});
	}

	private void follow(RecyclerView recycler) {
		View first = recycler.getChildAt(0);
		if (first == null) {
			setTranslationY(0);
		} else if (recycler.getChildAdapterPosition(first) == 0) {
			setTranslationY(recycler.getLayoutManager().getDecoratedTop(first));
		} else {
			setTranslationY(-getHeight());
		}
	}
}
