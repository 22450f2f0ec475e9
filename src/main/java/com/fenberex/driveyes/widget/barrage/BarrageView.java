/*
 * Builds one flying comment bubble with an avatar and single-line text, then animates it from the
 * right edge of its parent to fully past the left edge at a fixed speed. send measures the bubble
 * and derives the animation duration from the distance. It also posts two callbacks on the main
 * looper: clearPosition once the bubble's tail has moved a small gap into view, and animationEnd
 * after the flight. The lane number from setPosition is only stored and returned. A listener must
 * be set before send, because both callbacks call it without a null check.
 */
package com.fenberex.driveyes.widget.barrage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.widget.CircleImageView;

/**
 * 一条弹幕：头像加文字，从容器右边匀速飞到左边
 */
public class BarrageView extends LinearLayout {

	/** 每毫秒移动的dp数 */
	private static final float SPEED = 0.12f;

	/** 回调放到下一轮消息里，避免在绘制过程中被移出容器 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final float density;
	private final CircleImageView headIv;
	private final TextView contentTv;
	private int position;
	private OnAnimationEndListener onAnimationEndListener;

	/**
	 * Both runnables are fields so that the same instance can later be removed from the handler.
	 */
	private final Runnable clearPositionRunnable = new Runnable() {
		@Override
		public void run() {
			onAnimationEndListener.clearPosition();
		}
	};

	private final Runnable animationEndRunnable = new Runnable() {
		@Override
		public void run() {
			onAnimationEndListener.animationEnd();
		}
	};

	public interface OnAnimationEndListener {
		/** 弹幕尾部已进入屏幕，所在弹道可以发下一条 */
		void clearPosition();

		/** 弹幕已飞出屏幕 */
		void animationEnd();
	}

	public BarrageView(Context context, Barrage barrage) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding((int) (2 * density), (int) (2 * density), (int) (10 * density), (int) (2 * density));
		GradientDrawable background = new GradientDrawable();
		background.setColor(0x66000000);
		background.setCornerRadius(13 * density);
		setBackgroundDrawable(background);
		headIv = new CircleImageView(context);
		addView(headIv, new LayoutParams((int) (22 * density), (int) (22 * density)));
		contentTv = new TextView(context);
		contentTv.setTextColor(Color.WHITE);
		contentTv.setTextSize(14);
		contentTv.setSingleLine(true);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (6 * density);
		addView(contentTv, params);
		setBarrage(barrage);
	}

	public void setBarrage(Barrage barrage) {
		contentTv.setText(barrage.getContent());
		ImgUtils.displayHead(barrage.getHeadPic(), headIv);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	/** 弹道高度 */
	public int getBarrageHeight() {
		return (int) (30 * density);
	}

	public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
		this.onAnimationEndListener = onAnimationEndListener;
	}

	/**
	 * 加入容器后调用，开始飞行
	 */
	public void send() {
		// The view must already be attached and its parent laid out; otherwise getParent fails or
		// the width is 0.
		int parentWidth = ((View) getParent()).getWidth();
		// An unbounded measure gives the full single-line width of the bubble.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = getMeasuredWidth();
		float speed = SPEED * density;
		// Moves from x = parentWidth, just off the right edge, to x = -width, just off the left, a
		// distance of parentWidth+width.
		TranslateAnimation animation = new TranslateAnimation(parentWidth, -width, 0, 0);
		// Duration in ms is distance divided by px per ms. E.g. density 2 gives 0.24 px/ms; parent
		// 1080 and bubble 360 give 1440/0.24 = 6000 ms.
		animation.setDuration((long) ((parentWidth + width) / speed));
		animation.setInterpolator(new LinearInterpolator());
		// Holds the final off-screen position after the end so the bubble does not jump back
		// before removal.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// If the flight ends first, the pending lane-clear is dropped and only
				// animationEnd is delivered.
				HANDLER.removeCallbacks(clearPositionRunnable);
				HANDLER.post(animationEndRunnable);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// This is the time for the bubble to travel its own width plus a 20 dp gap; e.g. width 360
		// at density 2 gives (360+40)/0.24, about 1666 ms.
		HANDLER.postDelayed(clearPositionRunnable, (long) ((width + 20 * density) / speed));
		startAnimation(animation);
	}
}
