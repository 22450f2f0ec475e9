/*
 * Base fragment that fixes the order of view setup: on view creation it builds the view, then
 * wires listeners, then fills data, then runs the subclass's work, and returns the built view. The
 * host activity is kept from onAttach.
 */
package com.fenberex.driveyes.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;

public abstract class DCBaseFragment extends Fragment {
	protected View view;
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored first so that initListener, setData and doing can all reach it through the field.
		view = initView(inflater, container, savedInstanceState);
		initListener();
		setData();
		doing();
		return view;
	}

	public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initListener();

	public abstract void setData();

	public abstract void doing();

	/**
	 * An empty default; only subclasses that take a PoiInfo need to override it.
	 */
	public void setData(PoiInfo poiInfo) {
	}
}
