package com.fenberex.driveyes.util.gestures;

/**
 * Receives the drag amounts, the fling start point and velocity, and the scale factor with the
 * point it scales around.
 */
public interface OnGestureListener {
    /**
     * @param x x量
     * @param y y量
     */
    void onDrag(float x, float y);

    /**
     * @param startX 起始x
     * @param startY 起始y
     * @param velocityX x量
     * @param velocityY y量
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * @param scaleFactor 缩放值
     * @param focusX 聚焦点
     * @param focusY 聚焦点
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
