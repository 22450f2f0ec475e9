/*
 * Makes a ViewPager whose swipe paging can be switched off; while it is disabled, the pager
 * neither intercepts nor handles touches, so children still get them.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势翻页的ViewPager，默认可以滑动
 */
public class NoScrollViewPager extends ViewPager {

	/**
	 * True by default; false blocks both touch paths below, while setCurrentItem from code still
	 * pages.
	 */
	private boolean scrollable = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Short-circuit: when disabled, super is never called, so the pager's drag state is not
		// touched at all.
		return scrollable && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}
}
