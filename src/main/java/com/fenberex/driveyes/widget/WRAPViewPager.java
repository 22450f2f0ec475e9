/*
 * Sizes the ViewPager's height to the page nearest the current scroll position. It measures that
 * page with no height limit, then fixes the pager to that height plus padding. Changing the item
 * requests a new layout so the height follows the new page.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度跟随当前页高度的ViewPager
 */
public class WRAPViewPager extends ViewPager {

	public WRAPViewPager(Context context) {
		super(context);
	}

	public WRAPViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		// Forces onMeasure to run again so the height matches the newly selected page.
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View current = null;
		// Picks the child whose left edge is nearest the scroll offset, which is the page in view.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (current == null || Math.abs(child.getLeft() - getScrollX()) < Math.abs(current.getLeft() - getScrollX())) {
				current = child;
			}
		}
		if (current != null) {
			// UNSPECIFIED height lets the page report its natural height.
			current.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// A second pass with an EXACTLY spec lays out the pager and its children at that
			// height.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(current.getMeasuredHeight()
					+ getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
		}
	}
}
