/*
 * Shapes animation progress with a tangent curve, slowest around the midpoint.
 */
package com.fenberex.driveyes.util;

import android.view.animation.Interpolator;

/**
 * decelerate 0 - 0.5
 * accelerate 0.5 - 1
 */
public class DecelerateAccelerateInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// Input 0 gives 0, 0.5 gives 0.5 and 1 gives 1.
		double v = Math.tan(Math.PI * ((input * 2 - 1) / 4)) / 2 + 0.5;
		return (float) v;
	}

}
