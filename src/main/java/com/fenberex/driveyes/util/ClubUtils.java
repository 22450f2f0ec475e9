/*
 * Inflates layout resources with no parent view; getViewById uses the application context from
 * App.getApp() instead of a caller's context.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenberex.driveyes.application.App;

public class ClubUtils {
    public static View getViewById(int ResId) {
        return layoutInflater(ResId, App.getApp());
    }

    public static View layoutInflater(int ResId, Context mContext) {
        // With a null root, the layout_ attributes of the inflated root are not applied.
        return getInflater(mContext).inflate(ResId, null);
    }

    public static LayoutInflater getInflater(Context mContext) {
        return LayoutInflater.from(mContext);
    }
}
