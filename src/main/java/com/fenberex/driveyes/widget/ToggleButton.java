/*
 * Draws an on/off switch as a rounded track with a white knob at one end. Clicks go to the normal
 * click listener and never flip the state; only setToggleOn and setToggleOff change it.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击只通知监听，状态由调用者用setToggleOn/setToggleOff设置
 */
public class ToggleButton extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean toggleOn;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		// Half the height makes the track ends fully round and also sets the knob size.
		float radius = height / 2;
		rect.set(0, 0, getWidth(), height);
		paint.setColor(toggleOn ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The knob is inset by 1/15 of the height, leaving a ring of track color; e.g. height 30
		// gives radius 15 and knob radius 13.
		float border = height / 15;
		canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius - border, paint);
	}
}
