/*
 * Wraps a View so that its layout width, height and four margins can be read and written through
 * get/set pairs, each of which pushes the change back with setLayoutParams. The string constants
 * are property names keyed to such accessors. Only width, height and the margins have accessors in
 * this class.
 */
package com.fenberex.driveyes.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * view的包装新对象，欲改变哪个属性在这里增加即可使用
 */

public class ViewWrapper {


    public static final String width = "width";
    public static final String leftMargin = "leftMargin";
    public static final String rightMargin = "rightMargin";
    public static final String topMargin = "topMargin";
    public static final String bottomMargin = "bottomMargin";
    public static final String height = "height";
    public static final String x = "x";
    public static final String y = "y";
    public static final String z = "z";
    public static final String alpha = "alpha";
    public static final String scaleX = "scaleX";
    public static final String scaleY = "scaleY";
    public static final String rotationX = "rotationX";
    public static final String rotationY = "rotationY";
    public static final String translationX = "translationX";
    public static final String translationY = "translationY";
    public static final String translationZ = "translationZ";
    public static final String scrollX = "scrollX";
    public static final String backgroundColor = "backgroundColor";

    /**
     * Public and not final, so the wrapped view can be replaced after construction, and every
     * accessor acts on whatever view is held at that moment.
     */
    public View view;


    public ViewWrapper(View view) {
        this.view = view;
    }

    public static ViewWrapper create(View view) {
        return new ViewWrapper(view);
    }

    /**
     * Calling setLayoutParams again after changing the field is what makes the view lay itself out
     * with the new width; changing the params object alone does not request a new layout. The view
     * must already have layout params, or params is null here.
     */
    public void setWidth(int w) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
        view.setLayoutParams(params);
    }

    public int getLeftMargin() {
        // The cast needs the view's params to be MarginLayoutParams, which depends on its parent
        // layout; otherwise it throws ClassCastException. The same holds for every margin accessor
        // below.
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return mp.leftMargin;
    }
    public int getRightMargin() {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return mp.rightMargin;
    }
    public int getBottomMargin() {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return mp.bottomMargin;
    }
    public int getTopMargin() {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return mp.topMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.bottomMargin = bottomMargin;
        view.setLayoutParams(mp);
    }

    public void setTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.topMargin = topMargin;
        view.setLayoutParams(mp);
    }

    public void setRightMargin(int rightMargin) {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.rightMargin = rightMargin;
        view.setLayoutParams(mp);
    }

    public void setLeftMargin(int leftMargin) {
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.leftMargin = leftMargin;
        view.setLayoutParams(mp);
    }

    public void setHeight(int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = h;
        view.setLayoutParams(params);
    }

    /**
     * Returns the width requested in the layout params, which can be -1 for MATCH_PARENT or -2 for
     * WRAP_CONTENT, not the measured pixel width that view.getWidth() gives.
     */
    public int getWidth() {
        return view.getLayoutParams().width;
    }

    public int getHeight() {
        return view.getLayoutParams().height;
    }

}
