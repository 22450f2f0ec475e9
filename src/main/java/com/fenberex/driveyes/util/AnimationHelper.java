/*
 * Builds a horizontal slide animation whose length scales with the distance moved as a share of
 * screen width, and which holds its end position when it finishes.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
    public static Animation createTranslateAnim(Context context, int fromX, int toX) {
        TranslateAnimation tlAnim = new TranslateAnimation(fromX, toX, 0, 0);
        //平移的距离 = 宽度*百分比
        float percent = Math.abs((toX - fromX) * 1.0f / ScreenUtils.getScreenWidth(context));
        //时间 = 4秒 * percent
        float totalTime = 4000 * percent;
        // The cast applies before halving, so 540 px on a 1080 px screen gives percent 0.5 and
        // 2000 ms, then 1000 ms.
        tlAnim.setDuration((long) totalTime / 2);
        //设置插值器
        tlAnim.setInterpolator(new DecelerateAccelerateInterpolator());
        tlAnim.setFillAfter(true);
        return tlAnim;
    }
}
