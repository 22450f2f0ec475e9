package com.fenberex.driveyes.util.mapviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.fenberex.driveyes.widget.CustomPhotoViewPager;

/** The map screens' pager of zoomable images: the same as CustomPhotoViewPager. */
public class HackyViewPager extends CustomPhotoViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
