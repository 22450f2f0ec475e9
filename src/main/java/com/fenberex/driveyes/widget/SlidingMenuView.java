/*
 * A horizontal scroll view that holds a menu panel on the left and a content panel on the right,
 * and the scroll position decides which one shows. Its only child must be a LinearLayout whose
 * first two children are ViewGroups. onMeasure sizes both panels to the screen width and the row
 * to 9/16 of it, and onLayout parks the scroll on the content. A drag is settled when the finger
 * lifts. openMenu and closeMenu scroll to either end and report the new state to the listener, and
 * executePassAnimation slides the content back over an open menu.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.util.ScreenUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 自定义可滑动菜单的ViewGroup视图类
 * 
 */
public class SlidingMenuView extends HorizontalScrollView {

	/** 屏幕的宽度 */
	private int screenWidth = ScreenUtils.getScreenWidth(getContext());
	/**
	 * 侧滑菜单左侧起始位置与屏幕左边的距离
	 */
	private int mMenuRightPadding;
	/**
	 * 菜单的宽度
	 */
	private int mMenuWidth;

	/** 菜单视图对象 */
	private ViewGroup menu;
	/** 内容视图对象 */
	private ViewGroup content;
	/** 菜单是否已打开 */
	private boolean isOpen;
	/** 菜单打开状态改变事件监听器 */
	private OnMenuOpenStateChangeListener onMenuOpenStateChangeListener;
	/** 是否可以侧滑 */
	private boolean canSlide = true;

	/**
	 * 设置是否可以侧滑
	 */
	public void setCanSlide(boolean canSlide) {
		// When false, onInterceptTouchEvent never claims a gesture, so children still get touches,
		// and any touch that reaches this view is consumed without scrolling.
		this.canSlide = canSlide;
	}

	/**
	 * 返回是否可以侧滑
	 */
	public boolean canSlide() {
		return canSlide;
	}

	public SlidingMenuView(Context context) {
		this(context, null);
	}

	public SlidingMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu1, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.SlidingMenu1_rightPadding:
				// 菜单右侧留白，默认50dp
				mMenuRightPadding = a.getDimensionPixelSize(attr, (int)ScreenUtils.dpToPx(getContext(), 50f));
				break;

			}

		}
		a.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canSlide) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down event still goes to the scroll view so it records where the gesture
				// began, but false is returned so the children get it too; later events are
				// claimed only once the superclass sees a drag.
				super.onInterceptTouchEvent(ev);
				break;

			default:
				return super.onInterceptTouchEvent(ev);
			}
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the menu is open every event is swallowed, so an open menu leaves that state only
		// through a method such as closeMenu or toggle.
		if (isOpen || !canSlide) {
			return true;
		}

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(ev);
			int scrollX = getScrollX();
			// The release snaps to one end: with a 1080 px menu the threshold is 810, so letting
			// go at scrollX 900 closes to 1080, while letting go at 500 opens to 0.
			if (scrollX > mMenuWidth * 3f / 4) {
				// 关闭菜单
				closeMenu();
			} else {
				// 打开菜单
				openMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
	
	public ViewGroup getMenu() {
		return menu;
	}

	public ViewGroup getContent() {
		return content;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LinearLayout container = (LinearLayout) getChildAt(0);
		menu = (ViewGroup) container.getChildAt(0);
		content = (ViewGroup) container.getChildAt(1);
		screenWidth = ScreenUtils.getScreenWidth(getContext());
		// The menu is as wide as the screen, so scrollX 0 shows the menu and scrollX equal to the
		// screen width shows the content.
		mMenuWidth = this.screenWidth;
		int height = screenWidth*9/16;
		// menu.getLayoutParams().width型和content.getLayoutParams().width的宽度根据实际UI界面的宽度
		menu.getLayoutParams().width = this.screenWidth;
		content.getLayoutParams().width = this.screenWidth;
		container.getLayoutParams().height = height;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 当界面布局发生变化时将视图的滚动位置移至含有两个子View的LinearLayout中间，这样便完成初始化处理
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			this.scrollTo(mMenuWidth, 0);
		}
	}

	public boolean isOpen() {
		return isOpen;
	}
	
	/**
	 * 设置菜单打开状态改变事件监听器
	 */
	public void setOnMenuOpenStateChangeListener(
			OnMenuOpenStateChangeListener onMenuOpenStateChangeListener) {
		this.onMenuOpenStateChangeListener = onMenuOpenStateChangeListener;
	}

	/**
	 * 打开菜单
	 */
	public synchronized void openMenu() {
		// isOpen and the listener change at once, before the smooth scroll has finished.
		smoothScrollTo(0, 0);
		isOpen = true;
		 executeMenuOpenStateChangeListener();
	}
	/**
	 * Acts only while the menu is open. Over 1500 ms the scroll moves to the content while the
	 * menu is shifted right by the same amount, so the menu stays still on screen. The content
	 * starts pushed left by the menu width plus the screen width and slides in from the left over
	 * the menu. With 1080 px panels its screen x is 1080 - scrollX + translation: -1080 at the
	 * start, -540 halfway, 0 at the end.
	 */
	public void executePassAnimation(Runnable runnable){
		if(isOpen){
			content.setTranslationX(-(mMenuWidth+screenWidth));
			ObjectAnimator thisScrollX = ObjectAnimator.ofInt(this, "scrollX", new int[]{0,mMenuWidth});
			ObjectAnimator menuTranslationX = ObjectAnimator.ofFloat(menu, "translationX", new float[]{0,mMenuWidth});
			ObjectAnimator contentTranslationX = ObjectAnimator.ofFloat(content, "translationX", new float[]{-(mMenuWidth+screenWidth),0});
			
			AnimatorSet animatorSet=new AnimatorSet();
			animatorSet.setDuration(1500).addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					if(runnable!=null)
						runnable.run();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The final scroll already hides the menu, so its shift can return to 0;
					// isOpen is cleared here without calling the listener.
					menu.setTranslationX(0);
					isOpen=false;
				}  
			  
			});
			animatorSet.playTogether(thisScrollX,menuTranslationX,contentTranslationX);
			animatorSet.start();
		}
	}

	/**
	 * 关闭菜单
	 */
	public synchronized void closeMenu() {
		smoothScrollTo(mMenuWidth, 0);
		isOpen = false;
		executeMenuOpenStateChangeListener();
	}

	/**
	 * 立即关闭菜单
	 */
	public synchronized void fastCloseMenu() {
		scrollTo(mMenuWidth, 0);
		isOpen = false;
		executeMenuOpenStateChangeListener();
	}

	/**
	 * 执行菜单打开状态改变事件监听器的通知
	 */
	private void executeMenuOpenStateChangeListener() {
		if (onMenuOpenStateChangeListener != null) {
			onMenuOpenStateChangeListener.menuOpenStateChange(isOpen, this);
		}
	}

	/**
	 * 切换打开/关闭状态
	 */
	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the window resets the view to content shown and sliding on, so a reattached view
		// starts closed.
		fastCloseMenu();
		setCanSlide(true);
	}

	/**
	 * 菜单打开状态改变事件监听器
	 * 
	 */
	public interface OnMenuOpenStateChangeListener {
		/**
		 * 菜单打开状态改变事件回调方法
		 * 
		 * @param isOpen
		 *            菜单是否已打开
		 * @param menuView
		 *            菜单视图对象
		 */
		void menuOpenStateChange(boolean isOpen, SlidingMenuView menuView);
	}
}
