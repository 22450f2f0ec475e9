/*
 * Models one bitmap sprite that starts at a random spot inside a w-by-h area, rises by a random
 * step per frame and fades out. A frame loop moves it with the Y methods, fades it with
 * incrementAndGetAlpha and compares its position with vanishX and vanishY to decide when it is
 * gone. recycle releases the bitmap once the sprite is no longer drawn.
 */
package com.fenberex.driveyes.bean.common;

import android.graphics.Bitmap;

import java.util.Random;

public class BitmapBubble {
	private int x;
	private int y;
	private int vanishX;
	private int vanishY;
	private Bitmap mBitmap;
	private int alpha = 255;
	private Random random = new Random();
	/**
	 * Random step of 1 or 2; the X methods here always move by exactly 1 and never read it.
	 */
	private int speedX = random.nextInt(2) + 1;
	/**
	 * Random upward step of 1 to 3 pixels, applied by both Y methods.
	 */
	private int speedY = random.nextInt(3) + 1;
	
	public BitmapBubble(Bitmap bitmap, int w, int h){
		this.mBitmap = bitmap;
		vanishX = w;
		// Minus the bitmap height is the y at which the bitmap lies fully above the top edge; the
		// bitmap must be assigned first, or getHeight dereferences null.
		vanishY = -getHeight();
		// w must exceed the bitmap width and h its height, or nextInt throws
		// IllegalArgumentException; with w=100 and width 20, x falls in 0..79, so the bitmap
		// starts fully inside.
		x = random.nextInt(w - getWidth());
		y = random.nextInt(h - getHeight());		
	}

	public int getWidth(){
		return mBitmap.getWidth();
	}
	
	
	public int getHeight(){
		return mBitmap.getHeight();
	}
	
	
	public int getVanishX(){
		return vanishX;
	}
	
	public void setVanishX(int vanishX){
		this.vanishX = vanishX;
	}
	
	public int getVanishY(){
		return vanishY;
	}
	
	public void setVanishY(int vanishY){
		this.vanishY = vanishY;
	}
	
	public int getX(){
		return x;
	}
	
	public int incrementAndGetX(){
		return ++x;
	}
	
	public int getAndIncrementX(){
		return x++;
	}
	
	/**
	 * Moves up rather than down: y shrinks by speedY, and the new value is returned.
	 */
	public int incrementAndGetY(){
		y -= speedY;
		return y;
	}
	
	/**
	 * Returns y from before the move; with y=50 and speedY=3 it returns 50 and leaves 47.
	 */
	public int getAndIncrementY(){
		int ty = y;
		y -= speedY;
		return ty;
	}
	
	public int getY(){
		return y;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public int getSpeedX(){
		return speedX;
	}
	
	public void setSpeedX(int speedX){
		this.speedX = speedX;
	}
	
	public Bitmap getBitmap(){
		return mBitmap;
	}
	
	public void setBitmap(Bitmap bitmap){
		// Replacing the bitmap recycles the old one, so no other holder may still draw it; passing
		// the same instance skips the recycle.
		if(mBitmap != bitmap){
			recycle();
		}
		this.mBitmap = bitmap;
	}
	
	public void recycle(){
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
		}
	}
	
	public int getAlpha(){
		return alpha;
	}
	
	public int incrementAndGetAlpha(){
		// Each call lowers alpha by 2 and clamps only the returned value: from 255, call 127
		// yields 1 and call 128 stores -1 but returns 0.
		alpha -= 2;
		return (alpha < 0 ? 0 : alpha);
	}
	
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}
	
	
	
}
