/*
 * Static screen helpers covering display size in pixels, dp and pixel conversion, status bar
 * height, reading the current orientation, and forcing orientation or the fullscreen flag on an
 * activity.
 */
package com.fenberex.driveyes.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.WindowManager;

import com.fenberex.driveyes.library.util.DCViewUtil;

public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		// Both sizes come from the current display metrics, so they swap when the device rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dp2px(Context context, float dp) {
		// Adds 0.5 before truncating to round: 10dp at density 1.5 is 15, and 3dp at 1.5 is 4.5,
		// which becomes 5.
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int px2dp(Context context, int px) {
		return DCViewUtil.px2dip(context, px);
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the system dimension by name; when the platform has none, the id is 0 and the
		// method returns 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean isPortrait(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void fullscreen(Activity activity) {
		// FLAG_FULLSCREEN hides the status bar; notFullscreen clears the same flag.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void notFullscreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void setPortrait(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void setUnspecified(Activity activity) {
		// UNSPECIFIED hands the orientation choice back to the system after setPortrait has locked
		// it.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
