package com.fenberex.driveyes.widget.nikan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenberex.driveyes.util.BasicUtils;

/**
 * 撒花（点赞）计数：圆盘中间显示撒花次数
 */
public class SprinkleView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int sprinkle;

	public SprinkleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public int getSprinkle() {
		return sprinkle;
	}

	public void setSprinkle(int sprinkle) {
		this.sprinkle = sprinkle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		paint.setColor(0x80000000);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(255, 120, 150));
		paint.setTextSize(radius / 2);
		canvas.drawText(BasicUtils.numberFormat(sprinkle), cx, cy + radius / 6, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius / 3.5f);
		canvas.drawText("撒花", cx, cy + radius * 0.6f, paint);
	}
}
