/*
 * Hosts zoomable images in a ViewPager; when the base interception throws IllegalArgumentException
 * during multi-touch, it reports no interception instead of crashing.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放图片的ViewPager：多点触控时ViewPager偶尔抛出的越界异常在这里吞掉
 */
public class CustomPhotoViewPager extends ViewPager {

	public CustomPhotoViewPager(Context context) {
		super(context);
	}

	public CustomPhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves this event with the child view for this step.
			return false;
		}
	}
}
