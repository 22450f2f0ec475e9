package com.fenberex.driveyes.util.gestures;

import android.view.MotionEvent;

/**
 * Touch events come in through onTouchEvent. Recognized drags, flings and scales go out to the
 * listener set here.
 */
public interface GestureDetector {

    /**
     * @return 是否正在缩放
     */
     boolean isScaling();

    /**
     * @return 是否正在拖拽
     */
     boolean isDragging();

    /**
     * @param event 点击事件
     * @return 是否滑动
     */
     boolean onTouchEvent(MotionEvent event);

    /**
     * @param listener 动作
     */
     void setOnGestureListener(OnGestureListener listener);
}
