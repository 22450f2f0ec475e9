/*
 * TextView that reports press and release to an OnCallBack: down on ACTION_DOWN, and onup on
 * ACTION_UP or ACTION_CANCEL. It consumes every touch, so it keeps receiving the whole gesture.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class PlayTv extends TextView{

    public interface OnCallBack{
        public void  down();
        public void onup();

    }
    private OnCallBack callBack;
    public PlayTv(Context context) {
       this(context,null);
    }

    public PlayTv(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlayTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is used unmasked; the three handled actions carry no pointer index, and moves
        // fall through untouched.
        int action =event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                if(callBack!=null){
                    callBack.down();
                }
                Log.i("123","1");
                break;
            // A cancel also calls onup, so every down ends with an onup.
            case MotionEvent.ACTION_CANCEL:
                if(callBack!=null){
                    callBack.onup();
                }
                Log.i("123","3");
                break;
            case MotionEvent.ACTION_UP:
                if(callBack!=null){
                    callBack.onup();
                }
                Log.i("123","2");
                break;

        }
        // Returning true without calling super means the TextView's own click and long-click
        // handling never runs.
        return true;
    }

    /**
     * May be null; every callback call is guarded.
     */
    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }
}
