/*
 * Maps animation progress through two mirrored square-root halves, so motion slows around the
 * midpoint: 0.25 gives about 0.354, 0.5 gives 0.5, and 0.75 gives about 0.646.
 */
package com.fenberex.driveyes.util.dailog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {

    private static double POW = 0.5D;
    /**
     * @param input 变化值
     * @return 插值结果
     */
    @Override
    public float getInterpolation(float input) {
        return (input < 0.5f) ? 0.5f * (float) Math.pow(2.0f * input, POW) : 0.5f * (float) Math.pow(2.0f * (1.0f - input), POW) * -1.0f + 1.0f;
    }
}
