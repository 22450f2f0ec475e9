/*
 * Draws a compass-like dial on the DialView disc. It shows twelve ticks every 30 degrees, a red
 * needle at the set angle measured clockwise from the top, an N label above the centre and the
 * angle in degrees below.
 */
package com.fenberex.driveyes.widget.nikan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 拍摄方向表盘：指针指向角度（正北为0，顺时针），中间显示度数
 */
public class AngleView extends DialView {

	private int angle;

	public AngleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAngle(int angle) {
		this.angle = angle;
		invalidate();
	}

	@Override
	protected void drawFace(Canvas canvas, float cx, float cy, float radius) {
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(radius / 24);
		// sin for x and -cos for y put 0 degrees at the top and turn clockwise; every third tick
		// (0, 90, 180, 270) starts further in, so it is longer.
		for (int i = 0; i < 12; i++) {
			double a = Math.toRadians(i * 30);
			float inner = radius * (i % 3 == 0 ? 0.78f : 0.86f);
			canvas.drawLine(cx + (float) Math.sin(a) * inner, cy - (float) Math.cos(a) * inner,
					cx + (float) Math.sin(a) * radius * 0.94f, cy - (float) Math.cos(a) * radius * 0.94f, paint);
		}
		double a = Math.toRadians(angle);
		paint.setColor(Color.rgb(255, 80, 60));
		paint.setStrokeWidth(radius / 12);
		canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * radius * 0.7f, cy - (float) Math.cos(a) * radius * 0.7f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius / 3);
		canvas.drawText("N", cx, cy - radius * 0.45f, paint);
		paint.setTextSize(radius / 2.6f);
		// The angle is shown as given, with no wrap to 0-359.
		canvas.drawText(angle + "°", cx, cy + radius * 0.6f, paint);
	}
}
