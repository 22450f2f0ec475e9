/*
 * A GridView that measures to its full content height, so every row shows when it sits inside
 * another scrolling container.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容展开的GridView，用在列表行里
 */
public class WRAPGridView extends GridView {

	public WRAPGridView(Context context) {
		super(context);
	}

	public WRAPGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This is the largest size an AT_MOST spec can carry; it is shifted right by two because
		// the top two bits of a measure spec hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
