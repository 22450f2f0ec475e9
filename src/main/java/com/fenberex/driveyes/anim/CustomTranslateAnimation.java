/*
 * Shakes a view sideways by up to 10 pixels either way, swinging seven times over whatever
 * duration the caller sets.
 */
package com.fenberex.driveyes.anim;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class CustomTranslateAnimation extends TranslateAnimation {

	public CustomTranslateAnimation() {
		super(0, 10, 0, 0);
		setInterpolator(new CycleInterpolator(7));
	}
}
