/*
 * A loading dialog built in code: a title above a 200dp strip in which five 8dp dots slide from
 * left to right forever with staggered starts. onCreate builds the views and animators, onStart
 * starts them and onStop cancels them. The animators therefore exist only once onCreate has run.
 */
package com.fenberex.driveyes.util.dailog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.util.ScreenUtils;

public class SpotsDialog extends AlertDialog {

	private static final int SPOTS = 5;
	private static final int DURATION = 1500;
	/**
	 * Holds one animator per dot, filled in onCreate; onStart and onStop walk every slot.
	 */
	private Animator[] animators = new Animator[SPOTS];

	public SpotsDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		int width = ScreenUtils.dp2px(context, 200);
		int size = ScreenUtils.dp2px(context, 8);
		int padding = ScreenUtils.dp2px(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(context);
		title.setText("加载中...");
		root.addView(title);
		FrameLayout progress = new FrameLayout(context);
		progress.setPadding(0, padding, 0, 0);
		root.addView(progress, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < SPOTS; i++) {
			View spot = new View(context);
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(Color.DKGRAY);
			spot.setBackground(dot);
			// Each dot starts one dot-width to the left of the strip, hidden until it slides in.
			spot.setTranslationX(-size);
			progress.addView(spot, new FrameLayout.LayoutParams(size, size));
			// Each dot travels from just off the left edge to the strip's right edge.
			ObjectAnimator animator = ObjectAnimator.ofFloat(spot, "translationX", -size, width);
			animator.setDuration(DURATION);
			// Staggers the dots by a fifteenth of the duration: 0, 100, 200, 300 and 400 ms.
			animator.setStartDelay(i * DURATION / (SPOTS * 3));
			animator.setInterpolator(new HesitateInterpolator());
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animators[i] = animator;
		}
		setContentView(root);
		// A touch outside does not dismiss the dialog.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (Animator animator : animators) {
			animator.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (Animator animator : animators) {
			animator.cancel();
		}
	}
}
