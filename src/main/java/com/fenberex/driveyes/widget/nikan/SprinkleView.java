/*
 * Shows a stored count on the DialView disc, formatted by BasicUtils.numberFormat, in pink above a
 * smaller white label.
 */
package com.fenberex.driveyes.widget.nikan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.fenberex.driveyes.util.BasicUtils;

/**
 * 撒花（点赞）计数：圆盘中间显示撒花次数
 */
public class SprinkleView extends DialView {

	private int sprinkle;

	public SprinkleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getSprinkle() {
		return sprinkle;
	}

	public void setSprinkle(int sprinkle) {
		this.sprinkle = sprinkle;
		invalidate();
	}

	@Override
	protected void drawFace(Canvas canvas, float cx, float cy, float radius) {
		paint.setColor(Color.rgb(255, 120, 150));
		paint.setTextSize(radius / 2);
		// The baseline sits a sixth of the radius below the centre, roughly centring the large
		// text.
		canvas.drawText(BasicUtils.numberFormat(sprinkle), cx, cy + radius / 6, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius / 3.5f);
		canvas.drawText("撒花", cx, cy + radius * 0.6f, paint);
	}
}
