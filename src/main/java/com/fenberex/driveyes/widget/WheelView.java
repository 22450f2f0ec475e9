/*
 * A vertical picker over a list of strings, sized for five rows by default. scrollY is the offset
 * in pixels from item 0, and selected is the item nearest the centre line. Drags move scrollY
 * directly; on release, a fast swipe starts a Scroller fling and a slow one calls settle.
 * computeScroll feeds scroller positions back through scrollToY, and when the scroller finishes it
 * calls settle, which animates to the exact item position and then reports endSelect. selecting
 * fires each time the nearest item changes during movement.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动或快速滑动，停下后对齐到最近的一项并回调endSelect
 */
public class WheelView extends View {

	/**
	 * Visible rows used for the preferred height.
	 */
	private static final int SHOW_COUNT = 5;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final int itemHeight;
	private final float textSize;
	private ArrayList<String> data = new ArrayList<>();
	private int scrollY;
	private int selected;
	private float lastY;
	private VelocityTracker velocityTracker;
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(204, 204, 204));
		linePaint.setStrokeWidth(density);
		scroller = new Scroller(context);
	}

	public void setData(ArrayList<String> data) {
		// The list is copied so later changes to the caller's list do not affect the wheel; any
		// running fling is stopped before the reset to item 0.
		this.data = new ArrayList<>(data);
		scroller.forceFinished(true);
		setDefault(0);
	}

	/**
	 * Out-of-range indices, including any index on an empty list, fall back to item 0; no listener
	 * is called.
	 */
	public void setDefault(int index) {
		if (index >= 0 && index < data.size()) {
			selected = index;
			scrollY = index * itemHeight;
		} else {
			selected = 0;
			scrollY = 0;
		}
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	private String getText(int index) {
		return index >= 0 && index < data.size() ? data.get(index) : "";
	}

	private void scrollToY(int y) {
		// Clamped to 0 .. (size-1)*itemHeight; an empty list clamps to 0.
		scrollY = Math.max(0, Math.min(y, Math.max(0, data.size() - 1) * itemHeight));
		// Rounds to the nearest item: with itemHeight 40, scrollY 59 gives (59+20)/40=1 and
		// scrollY 60 gives 2.
		int index = (scrollY + itemHeight / 2) / itemHeight;
		if (index != selected) {
			selected = index;
			if (onSelectListener != null) {
				onSelectListener.selecting(selected, getText(selected));
			}
		}
		invalidate();
	}

	private void settle() {
		// If the wheel is already aligned, endSelect fires now. Otherwise a 200 ms scroll to
		// alignment starts, and computeScroll calls settle again at its end, which then reports.
		int target = selected * itemHeight;
		if (scrollY != target) {
			scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
			invalidate();
		} else if (onSelectListener != null) {
			onSelectListener.endSelect(selected, getText(selected));
		}
	}

	@Override
	public void computeScroll() {
		// Runs during drawing; each step moves scrollY, and the invalidate in scrollToY schedules
		// the next step.
		if (scroller.computeScrollOffset()) {
			scrollToY(scroller.getCurrY());
			if (scroller.isFinished()) {
				settle();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed but ignored when there is nothing to pick.
		if (data.isEmpty()) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			scroller.forceFinished(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up (lastY greater than y) increases scrollY, which moves the list
			// up.
			scrollToY(scrollY + (int) (lastY - event.getY()));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			// The value is in pixels per second; a fling needs more than one item height per
			// second.
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > itemHeight) {
				// Velocity is negated because scrollY grows opposite to the finger direction; the
				// fling is bounded to the item range.
				scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, (data.size() - 1) * itemHeight);
				invalidate();
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * SHOW_COUNT, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// Only items from one above the top edge to one below the bottom are drawn; scrollY
		// corresponds to the centre line.
		int first = Math.max(0, (int) ((scrollY - centerY) / itemHeight) - 1);
		int last = Math.min(data.size() - 1, (int) ((scrollY + centerY) / itemHeight) + 1);
		for (int i = first; i <= last; i++) {
			float y = centerY + i * itemHeight - scrollY;
			// distance is 0 at the centre and 1 at the top or bottom edge, shrinking text by up to
			// 30% and fading it to 30% alpha.
			float distance = Math.min(1f, Math.abs(y - centerY) / centerY);
			textPaint.setTextSize(textSize * (1 - distance * 0.3f));
			textPaint.setColor(i == selected ? Color.rgb(51, 51, 51) : Color.rgb(153, 153, 153));
			// setAlpha must come after setColor, since setColor replaces the alpha.
			textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
			// Shifting by half of ascent plus descent centres the text vertically on y.
			canvas.drawText(data.get(i), centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}
