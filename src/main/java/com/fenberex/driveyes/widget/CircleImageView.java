/*
 * Draws the ImageView's drawable cropped to a centred circle through a bitmap shader, with an
 * optional stroke ring on top. The drawable is turned into a bitmap only when a different drawable
 * object appears. Each draw rescales the shader so the bitmap covers the circle, which
 * centre-crops the longer side.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，可带边框
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int borderWidth;
	/**
	 * The drawable last converted; onDraw compares by identity to decide whether to rebuild the
	 * bitmap and shader.
	 */
	private Drawable drawnDrawable;
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stroke style makes the border a ring instead of a filled disc.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		borderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Draws nothing without a drawable or when the padding leaves no room.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		if (drawable != drawnDrawable) {
			drawnDrawable = drawable;
			bitmap = toBitmap(drawable, width, height);
			bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		float radius = Math.min(width, height) / 2f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Takes the larger ratio so the short side fills the diameter: a 200x100 bitmap in a
		// 100-pixel circle scales by 1.0 and overflows sideways.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Shifts the scaled bitmap so its centre lands on the circle's centre; in the example
		// above the left edge moves 50 pixels out.
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
		canvas.drawCircle(cx, cy, radius, bitmapPaint);
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			// Insets the ring by half the stroke so it lies wholly inside the circle.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		// Reuses a BitmapDrawable's own bitmap. Other drawables are rendered at their intrinsic
		// size, or at the view's inner size when they report none.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
