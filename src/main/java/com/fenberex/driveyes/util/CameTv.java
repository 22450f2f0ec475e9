/*
 * A TextView that saves its own x position on the first touch-down. On each down and move event it
 * works out the touch x in parent coordinates and refuses the event when that x falls outside the
 * 140-pixel span to the right of the saved position; otherwise it redraws.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class CameTv extends TextView{
	private float x2=0;
	private boolean flag=true;
	private float inity;
	private float initx;
	private float currentx;
	private float currenty;
	private boolean first=true;
	public CameTv(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CameTv(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public CameTv(Context context) {
		super(context);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {  
		// No break here: a press is also handled as a move, and initx is set only once for the
		// life of the view.
		case MotionEvent.ACTION_DOWN:  
			if(first){
			initx=getX();
			first=false;
			}
			// 按下后继续按移动处理
		case MotionEvent.ACTION_MOVE:
		{
			currentx=(int)(event.getX()+getX());
			Log.i("123", initx+"---initx");
			Log.i("123", currentx+"---currentx");
			// Returning false on a down event means the view receives no further events from that
			// gesture.
			if(currentx<initx||currentx>initx+140){
				return false;
			}else{
				if(flag)
				x2=initx;
				x2=currentx;
				flag=false;
				this.invalidate();
			}
			break;}
		default:
			return true;
		}
		return true;
	}
}
