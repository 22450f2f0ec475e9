/*
 * Abstract activity that builds each screen in a fixed order inside onCreate. It creates a loading
 * dialog, gets the root view from setView and installs it, then calls initView, initListener and
 * initData. After that it starts a Umeng update check. It also reports resume and pause to Umeng
 * analytics.
 */
package com.fenberex.driveyes.base;

import android.os.Bundle;
import android.view.View;

import com.fenberex.driveyes.util.dailog.SpotsDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public abstract class DCBaseActivity extends DCActivity {
	/** 当前纬度 */
	protected double currentLat;
	/** 当前经度 */
	protected double currentLon;
	private SpotsDialog spotsDialog;
	protected View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any subclass hook runs, so initView, initListener or initData may already
		// call showDailog.
		spotsDialog = new SpotsDialog(this);
		view = setView();
		setAbContentView(view);
		initView(savedInstanceState);
		initListener();
		initData();
		UmengUpdateAgent.update(this);
	}

	/**
	 * 显示加载弹窗
	 * 
	 */
	public void showDailog() {
		if (!spotsDialog.isShowing()) {
			spotsDialog.show();
		}
	}

	/**
	 * 隐藏加载弹窗
	 */
	public void dismissDailog() {
		if (spotsDialog.isShowing()) {
			spotsDialog.dismiss();
		}
	}

	protected <T extends View> T findViewbyId(int resId) {
		if (null != view) {
			// Looks only inside the view returned by setView; before that view exists it returns
			// null.
			return view.findViewById(resId);
		}
		return null;
	}

	/**
	 * 返回加载的view
	 * 
	 * @return 加载的View
	 */
	protected abstract View setView();

	/**
	 * 初始化View值
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 初始化监听
	 */
	protected abstract void initListener();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
