/*
 * A speed gauge on the DialView disc: a faint 270-degree track open at the bottom, a blue arc
 * covering velocity/200 of that track, and the raw value above a unit label.
 */
package com.fenberex.driveyes.widget.nikan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 车速表盘：弧线按速度（满刻度200km/h）填充，中间显示数值
 */
public class VelocityView extends DialView {

	private static final int MAX_VELOCITY = 200;

	private final RectF arcRect = new RectF();
	private int velocity;

	public VelocityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVelocity(int velocity) {
		this.velocity = velocity;
		invalidate();
	}

	@Override
	protected void drawFace(Canvas canvas, float cx, float cy, float radius) {
		float stroke = radius / 8;
		// Insetting by the stroke width keeps the thick arc inside the disc.
		float arcRadius = radius - stroke;
		arcRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0x66FFFFFF);
		// Angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 leaves the gap
		// at the bottom.
		canvas.drawArc(arcRect, 135, 270, false, paint);
		paint.setColor(Color.rgb(60, 200, 255));
		// Clamped to 0..200 for the arc only; e.g. 50 gives a 67.5-degree sweep and 250 a full
		// 270, while the number text shows the unclamped value.
		canvas.drawArc(arcRect, 135, 270f * Math.max(0, Math.min(velocity, MAX_VELOCITY)) / MAX_VELOCITY, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius / 2);
		canvas.drawText(String.valueOf(velocity), cx, cy + radius / 6, paint);
		paint.setTextSize(radius / 4);
		canvas.drawText("km/h", cx, cy + radius * 0.6f, paint);
	}
}
