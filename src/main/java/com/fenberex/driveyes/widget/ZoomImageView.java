/*
 * An ImageView driven by a PhotoViewAttacher, which re-fits the image each time a new drawable or
 * resource is set.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenberex.driveyes.widget.photoview.PhotoViewAttacher;

/**
 * 可缩放的图片：缩放手势由PhotoViewAttacher处理，单击仍触发点击监听
 */
public class ZoomImageView extends ImageView {

	private final PhotoViewAttacher attacher;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can call setImageDrawable before the attacher field is assigned,
		// so it may still be null here.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}
}
