/*
 * Draws a horizontal bar of text tabs bound to a ViewPager, with an underline indicator that
 * slides between tabs as pages scroll. setViewPager builds one equal-width tab per adapter page
 * and registers an internal page listener. That listener records the selected position and scroll
 * offset, which the strip's overridden dispatchDraw reads to place the indicator, and it scrolls
 * the bar to keep the moving tab centred. Clicking a tab sets the pager's current item, and a
 * listener given to setOnPageChangeListener receives every page event after the internal handling.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏：标签文字取自适配器的getPageTitle，底部指示条跟随翻页移动
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final LinearLayout tabStrip;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	/**
	 * Indicator color per tab index, cycled with modulo; an empty array makes drawing fail on
	 * division by zero.
	 */
	private int[] indicatorColors = { 0xFF33B5E5 };
	private int selectedPosition;
	/**
	 * Fraction from 0 to 1 of the way from selectedPosition toward the next tab, as reported by
	 * ViewPager while scrolling.
	 */
	private float selectionOffset;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			selectedPosition = position;
			selectionOffset = positionOffset;
			tabStrip.invalidate();
			View tab = tabStrip.getChildAt(position);
			if (tab != null) {
				// Centres the moving position: the tab's left plus the scrolled fraction of its
				// width, minus half the free space. E.g. tab left 200, width 100, offset 0.5, bar
				// width 400 gives 200+50-150=100; HorizontalScrollView clamps out-of-range values.
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (viewPagerPageChangeListener != null) {
				viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Offset is reset so the indicator lands fully on the selected tab, e.g. after a tab
			// click.
			selectionOffset = 0;
			tabStrip.invalidate();
			if (viewPagerPageChangeListener != null) {
				viewPagerPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (viewPagerPageChangeListener != null) {
				viewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	};

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// 3 dp converted to pixels.
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		tabStrip = new LinearLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
				// Drawn after the tabs so the indicator sits on top; nothing is drawn while there
				// are no tabs or the position is past them.
				View tab = getChildAt(selectedPosition);
				if (tab == null) {
					return;
				}
				float left = tab.getLeft();
				float right = tab.getRight();
				View next = getChildAt(selectedPosition + 1);
				// Interpolates both edges toward the next tab. E.g. left 0, right 100, next tab
				// 100 to 250, offset 0.4: left becomes 40 and right becomes 160.
				if (next != null && selectionOffset > 0) {
					left += selectionOffset * (next.getLeft() - left);
					right += selectionOffset * (next.getRight() - right);
				}
				indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
				canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
			}
		};
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * The varargs array is kept as passed, and the strip redraws right away.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		indicatorColors = colors;
		tabStrip.invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		viewPagerPageChangeListener = listener;
	}

	/**
	 * 标签文字在调用时从适配器读取一次
	 */
	public void setViewPager(ViewPager viewPager) {
		// Detaches from any previously bound pager so that its scrolling no longer moves this
		// indicator.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(pageListener);
		}
		this.viewPager = viewPager;
		tabStrip.removeAllViews();
		viewPager.addOnPageChangeListener(pageListener);
		// The pager must already have an adapter, and titles are read only here, so a later
		// adapter change needs another call.
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the bar, which fillViewport
			// stretches to the view width.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Starts the indicator on the pager's current page without waiting for a scroll event.
		selectedPosition = viewPager.getCurrentItem();
		selectionOffset = 0;
	}
}
