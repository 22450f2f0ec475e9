/*
 * Base for round gauges. onDraw fills a half-transparent black circle, centred and as large as the
 * view's shorter side allows, then hands the centre and radius to the subclass's drawFace. The
 * shared paint reaches drawFace with FILL style and that circle's color, and it is centre-aligned
 * for text.
 */
package com.fenberex.driveyes.widget.nikan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表盘底座：半透明圆盘，子类在上面画各自的刻度与数值
 */
public abstract class DialView extends View {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Taking the shorter half-side makes the disc fit a non-square view.
		float radius = Math.min(cx, cy);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x80000000);
		canvas.drawCircle(cx, cy, radius, paint);
		drawFace(canvas, cx, cy, radius);
	}

	protected abstract void drawFace(Canvas canvas, float cx, float cy, float radius);
}
