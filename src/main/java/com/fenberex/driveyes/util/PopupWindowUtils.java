/*
 * A bottom popup that shows a RecyclerView list of MapPatting types and passes taps back to the
 * caller. The constructor reads Context, container view, root layout and display metrics from the
 * callback, sizes the window, builds a PopupAdapter with this object as its callback, and then
 * init builds the content view. The adapter therefore reads its context, metrics and list through
 * this class, which in turn forwards item taps to the outer callback. setData only stores a list;
 * the adapter sees it on show or freashAdapter.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.mapcontent.PopupAdapter;
import com.fenberex.driveyes.bean.map.patting.MapPatting;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：点击 类型的弹出列表
 */
public class PopupWindowUtils extends PopupWindow  implements PopupAdapter.PopupAdapterCallback {
	private Context mContext;
	private View mView;
	// 布局里面的控件
	private RecyclerView recyclerView;
	// 点击后的回调
	private PopupAdapter.PopupAdapterCallback callback;
	// 布局操作类
	private PopupAdapter popupAdapter;
	// 底部类型的数据
	private List<MapPatting> list;
	private View containerView;
	private RelativeLayout rootRela;
	private DisplayMetrics metrics;

	public PopupWindowUtils(PopupAdapter.PopupAdapterCallback callback) {
		this.callback = callback;
		list = new ArrayList<MapPatting>();
		this.mContext = callback.getContext();
		this.containerView = callback.getcontainerView();
		this.rootRela = callback.getRelave();
		this.metrics = callback.getMetrics();
		// Full screen width and half the screen height, for example 1080 by 1920 metrics give a
		// 1080 by 960 window.
		this.setWidth(metrics.widthPixels);
		this.setHeight(metrics.heightPixels / 2);

		// Created before init because init attaches this adapter to the RecyclerView.
		popupAdapter = new PopupAdapter(this);

		init();
	}

	/**
	 * 初始化字段
	 */
	public void init() {

		mView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_listview, null);
		recyclerView = (RecyclerView) mView
				.findViewById(R.id.popupwindow_listview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mContext, LinearLayoutManager.VERTICAL, false);
		// 设置manager
		recyclerView.setLayoutManager(linearLayoutManager);

		// 设置adapter
		recyclerView.setAdapter(popupAdapter);
		// 添加分割线
		recyclerView.addItemDecoration(new RecycleDictor(mContext,
				linearLayoutManager.getOrientation()));
		this.setContentView(mView);

		this.setTouchable(true);
		// PopupWindow needs a background drawable on older Android versions for outside touches to
		// dismiss it.
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		this.setOutsideTouchable(true);
	}

	/**
	 * 显示popupwindow
	 */
	public void show() {
		// Does nothing when already showing, so repeated calls do not re-anchor or reload the
		// list.
		if (!this.isShowing()) {
			// With BOTTOM gravity the y offset lifts the window; a 120 px container gives 117, so
			// the popup overlaps the container by 3 px, and an unmeasured container gives -3.
			this.showAtLocation(containerView, Gravity.BOTTOM, 0,
					(containerView.getMeasuredHeight() - 3));
			popupAdapter.freashData(list);
		}
	}

	/** 根据下标设置 当前选中的状态 */
	public void setSelectPosition(int position) {
		if (recyclerView == null)
			throw new NullPointerException("控件没有实例化");
		// Rejects any index outside 0 to size minus 1, so an empty list rejects every position.
		if (position == -1 || position >= list.size() || position < 0)
			throw new ArrayIndexOutOfBoundsException("下标越界");
		// 更新适配器界面选择状态
		popupAdapter.freashIsSelect(position);
		// 移动 到指定的位置
		recyclerView.scrollToPosition(position);
	}

	/**
	 * 设置数据源
	 */
	public void setData(List<MapPatting> list) {
		// Only stores the list; call freashAdapter or show to display it.
		this.list = list;
	}
	/**更新适配器*/
	public void freashAdapter() {
		popupAdapter.freashData(list);
	}

	public void close() {
		// popupwindow 关闭
		if (this.isShowing()) {
			this.dismiss();
		}
		// adapter 里面的popupwindow关闭
		PopupWindow mPopupWindow = popupAdapter.getPopwindow();
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public DisplayMetrics getMetrics() {
		return metrics;
	}

	@Override
	public void recycleViewClick(MapPatting mapPatting) {
		// Item taps from the adapter are passed to the outer callback when one was given.
		if (callback != null)
			callback.recycleViewClick(mapPatting);
	}

	@Override
	public View getcontainerView() {
		return containerView;
	}

	@Override
	public RelativeLayout getRelave() {
		return rootRela;
	}

	@Override
	public List<MapPatting> getList() {
		return list;
	}
}
