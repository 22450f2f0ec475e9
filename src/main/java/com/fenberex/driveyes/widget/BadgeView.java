/*
 * A pill-shaped badge TextView with white 10sp text, laid out at the top-right of a FrameLayout.
 * onMeasure keeps it a circle for short text and an 8dp dot when empty. setTargetView moves it
 * onto a target view, and setBadgeMargin offsets it in dp.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色提醒角标：有文字时显示数字，空文字时显示一个红点
 */
public class BadgeView extends TextView {

	private final float density;

	public BadgeView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setPadding((int) (4 * density), 0, (int) (4 * density), 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// A corner radius far larger than any badge height rounds both ends fully, into a pill or
		// a circle.
		background.setCornerRadius(100 * density);
		setBackgroundDrawable(background);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		// An empty badge becomes a fixed dot: 8dp at density 3 is 24x24.
		if (length() == 0) {
			int size = (int) (8 * density);
			setMeasuredDimension(size, size);
		} else if (getMeasuredWidth() < height) {
			setMeasuredDimension(height, height);
		}
	}

	/**
	 * 挂到目标控件的右上角并显示；目标的父控件不是FrameLayout时，用一个FrameLayout把目标包起来
	 */
	public void setTargetView(View target) {
		setVisibility(View.VISIBLE);
		// Detaches from any earlier parent first so the badge can move between targets; addView
		// throws for a view that already has a parent.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		ViewParent parent = target.getParent();
		// A target with no parent gets no badge, although the badge is still made visible.
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).addView(this);
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			// The wrapper takes the target's index and layout params, so the siblings' layout
			// stays the same.
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			group.removeView(target);
			FrameLayout wrapper = new FrameLayout(getContext());
			group.addView(wrapper, index, params);
			wrapper.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			wrapper.addView(this);
		}
	}

	public void setBadgeMargin(int left, int top, int right, int bottom) {
		// Relies on the FrameLayout params set in the constructor; the margins are given in dp and
		// scaled by density.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.setMargins((int) (left * density), (int) (top * density), (int) (right * density),
				(int) (bottom * density));
		setLayoutParams(params);
	}
}
