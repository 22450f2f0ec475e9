/*
 * Takes over an ImageView's matrix and touch handling so the image can be pinched, double-tapped
 * to zoom, dragged and flung. The shown matrix is baseMatrix, which fits the drawable centred in
 * the view, followed by suppMatrix, which holds the user's zoom and pan. Every change goes through
 * checkAndDisplayMatrix, which shifts suppMatrix so the image stays centred when smaller than the
 * view and never leaves a gap at an edge when larger. Touches feed a platform tap detector and the
 * inner DragScaleDetector, which calls back onDrag, onFling and onScale. update must run whenever
 * the drawable or view size changes; layout size changes trigger it.
 */
package com.fenberex.driveyes.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.fenberex.driveyes.util.gestures.GestureDetector;
import com.fenberex.driveyes.util.gestures.OnGestureListener;

/**
 * 给ImageView加上双指缩放、双击缩放、拖动和惯性滑动；图片变了以后调用update()重新适配
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

	/**
	 * These limits apply to suppMatrix only, relative to the fitted image: 1 is fitted and 3 is
	 * three times that.
	 */
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;
	/**
	 * Records which horizontal image edges touch the view sides, used to let a parent take over
	 * swipes.
	 */
	private static final int EDGE_NONE = 0, EDGE_LEFT = 1, EDGE_RIGHT = 2, EDGE_BOTH = 3;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch buffer for reading matrix values.
	 */
	private final float[] values = new float[9];
	private final RectF displayRect = new RectF();
	private final GestureDetector dragScaleDetector;
	private final android.view.GestureDetector tapDetector;
	private final OverScroller scroller;
	private int edge = EDGE_BOTH;
	/**
	 * Previous scroller position, used to turn absolute fling positions into per-frame deltas.
	 */
	private int flingX, flingY;

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				// The scroller works in offsets into the image (negated display left/top), so a
				// growing offset moves the image left or up; hence previous minus current.
				suppMatrix.postTranslate(flingX - scroller.getCurrX(), flingY - scroller.getCurrY());
				flingX = scroller.getCurrX();
				flingY = scroller.getCurrY();
				checkAndDisplayMatrix();
				// Reschedules itself every frame until the scroller stops; touch-down stops it via
				// forceFinished.
				imageView.postOnAnimation(this);
			}
		}
	};

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		Context context = imageView.getContext();
		// MATRIX scale type is required for setImageMatrix to take effect.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scroller = new OverScroller(context);
		dragScaleDetector = new DragScaleDetector(context);
		dragScaleDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Single taps are forwarded as a normal click on the image view.
				return PhotoViewAttacher.this.imageView.performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles the zoom: below 2x it zooms to 2x around the tap, and at 2x or above it
				// returns to 1x. The factor is relative to the current scale, e.g. at 1.5 it
				// passes 2/1.5.
				float target = getScale() < MID_SCALE ? MID_SCALE : 1f;
				onScale(target / getScale(), e.getX(), e.getY());
				return true;
			}
		});
		// Has no effect until the view has a size; onLayoutChange repeats it then.
		update();
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// Reads the X scale only; onScale always scales both axes equally, and translations leave
		// it unchanged.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 按当前图片重新居中适配，并清除缩放
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		float viewWidth = getViewWidth();
		float viewHeight = getViewHeight();
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		// CENTER fits the whole drawable inside the view and keeps its aspect ratio; e.g.
		// 2000x1000 into 1000x1000 becomes 1000x500, centred with 250 above and below.
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		// Clears zoom and pan, so each new image starts fitted.
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private int getViewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private void checkAndDisplayMatrix() {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			getDrawMatrix().mapRect(displayRect);
			float viewWidth = getViewWidth();
			float viewHeight = getViewHeight();
			float dx = 0, dy = 0;
			// For the vertical correction, an image shorter than the view is centred; otherwise a
			// gap at the top or bottom is closed by moving the image flush with that edge.
			if (displayRect.height() <= viewHeight) {
				dy = (viewHeight - displayRect.height()) / 2 - displayRect.top;
			} else if (displayRect.top > 0) {
				dy = -displayRect.top;
			} else if (displayRect.bottom < viewHeight) {
				dy = viewHeight - displayRect.bottom;
			}
			// Horizontal works the same way and also records which edges sit on the view sides.
			// E.g. view 1000 and image 2000 wide with left 100 give dx -100 and EDGE_LEFT.
			if (displayRect.width() <= viewWidth) {
				dx = (viewWidth - displayRect.width()) / 2 - displayRect.left;
				edge = EDGE_BOTH;
			} else if (displayRect.left >= 0) {
				dx = -displayRect.left;
				edge = EDGE_LEFT;
			} else if (displayRect.right <= viewWidth) {
				dx = viewWidth - displayRect.right;
				edge = EDGE_RIGHT;
			} else {
				edge = EDGE_NONE;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		// Runs even without a drawable, so the view still receives the current matrix.
		imageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new touch halts any fling and claims the gesture from parents; onDrag may hand it
			// back.
			scroller.forceFinished(true);
			ViewParent parent = v.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		// Both detectors see every event, and the drag detector's result, which is always true, is
		// returned, so the view consumes every touch.
		tapDetector.onTouchEvent(event);
		return dragScaleDetector.onTouchEvent(event);
	}

	@Override
	public void onDrag(float x, float y) {
		// Centroid moves during a pinch are not applied as a pan.
		if (dragScaleDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(x, y);
		checkAndDisplayMatrix();
		ViewParent parent = imageView.getParent();
		// Lets the parent intercept when the image cannot scroll further in the drag direction.
		// That is when it is fully visible across, or at the left edge with a rightward drag of at
		// least 1 px, or at the right edge with a leftward one.
		if (parent != null && (edge == EDGE_BOTH || (edge == EDGE_LEFT && x >= 1f) || (edge == EDGE_RIGHT && x <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		// Start offset into the image; the bounds below let the scroller travel over the part
		// wider or taller than the view, and they are 0 when the image fits.
		flingX = Math.round(-displayRect.left);
		flingY = Math.round(-displayRect.top);
		int maxX = Math.max(0, Math.round(displayRect.width() - getViewWidth()));
		int maxY = Math.max(0, Math.round(displayRect.height() - getViewHeight()));
		// Velocities arrive negated by the detector, so a rightward swipe lowers the offset and
		// the image moves right.
		scroller.fling(flingX, flingY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
		imageView.postOnAnimation(flingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Clamps the result to 1..3 and applies only the needed ratio; e.g. at 2.5 with factor 1.5
		// the target is 3, so the post-scale is 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		checkAndDisplayMatrix();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only size changes refit the image, which also resets zoom; a pure move keeps it.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	/**
	 * 把触摸事件识别成拖动、惯性滑动和缩放
	 */
	private static class DragScaleDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {

		private final ScaleGestureDetector scaleDetector;
		private final float touchSlop;
		private final float minimumVelocity;
		private OnGestureListener listener;
		private VelocityTracker velocityTracker;
		private float lastX, lastY;
		private boolean dragging;

		DragScaleDetector(Context context) {
			// Tracks two-finger scaling; onTouchEvent feeds it every event first.
			scaleDetector = new ScaleGestureDetector(context, this);
			ViewConfiguration configuration = ViewConfiguration.get(context);
			touchSlop = configuration.getScaledTouchSlop();
			minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean isDragging() {
			return dragging;
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			int action = event.getActionMasked();
			// On pointer-up, the lifting finger is left out of the average, so the centroid
			// reflects only the fingers that remain.
			int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			float sumX = 0, sumY = 0;
			int count = 0;
			for (int i = 0; i < event.getPointerCount(); i++) {
				if (i != skip) {
					sumX += event.getX(i);
					sumY += event.getY(i);
					count++;
				}
			}
			float x = sumX / count;
			float y = sumY / count;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				dragging = false;
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// Resetting here makes the centroid jump caused by a finger joining or leaving
				// count as no movement.
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				velocityTracker.addMovement(event);
				float dx = x - lastX;
				float dy = y - lastY;
				if (!dragging) {
					// Once movement reaches touch slop, dragging stays true until the next down,
					// and the first drag delivers the whole accumulated distance.
					dragging = Math.hypot(dx, dy) >= touchSlop;
				}
				if (dragging) {
					listener.onDrag(dx, dy);
					// The last point advances only while dragging, so small moves add up toward
					// the slop.
					lastX = x;
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				float velocityY = velocityTracker.getYVelocity();
				// A fling needs a drag and a speed at or above the platform minimum on either
				// axis; the velocity is negated for the scroller's offset space.
				if (dragging && Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumVelocity) {
					listener.onFling(lastX, lastY, -velocityX, -velocityY);
				}
			// ACTION_UP falls through to here, so the tracker is recycled in both cases.
			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Passes the per-event factor, which onScale multiplies into the current scale and
			// then clamps.
			listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true lets scaling proceed with every later event.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
