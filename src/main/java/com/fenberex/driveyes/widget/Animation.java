/*
 * Mutable holder for a point being drawn: its x and y position and its speed along each axis.
 * Beyond accessors it has only a toString that prints all four values. The speeds are only stored;
 * nothing here adds them to the position.
 */
package com.fenberex.driveyes.widget;

public class Animation {
    private float drawX ;//x轴位置
    private float drawY ;//y轴位置
    private float speedx ;//x轴移动速度
    private float speedY ;//y轴上下移动速度

    @Override
    public String toString() {
        return "Animation{" +
                "drawX=" + drawX +
                ", drawY=" + drawY +
                ", speedx=" + speedx +
                ", speedY=" + speedY +
                '}';
    }

    public float getDrawY() {
        return drawY;
    }

    public void setDrawY(float drawY) {
        this.drawY = drawY;
    }

    public float getDrawX() {
        return drawX;
    }

    public void setDrawX(float drawX) {
        this.drawX = drawX;
    }

    public float getSpeedx() {
        return speedx;
    }

    public void setSpeedx(float speedx) {
        this.speedx = speedx;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }
}
