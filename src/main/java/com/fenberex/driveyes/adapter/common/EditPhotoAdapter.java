/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, adding each to the
 * container when shown and removing it when discarded; POSITION_NONE makes the pager recreate
 * every page on each notifyDataSetChanged.
 */
package com.fenberex.driveyes.adapter.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EditPhotoAdapter extends PagerAdapter {
	/**
	 * Kept by reference, not copied, so the caller's later edits to this list are what the pager
	 * sees.
	 */
	private List<View> views;

	public EditPhotoAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
