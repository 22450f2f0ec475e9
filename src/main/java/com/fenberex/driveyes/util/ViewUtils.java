/*
 * View helpers: one removes a view from its parent group and skips null or unparented views, the
 * other sets visibility only when it differs.
 */
package com.fenberex.driveyes.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

	public static void detachParrnet(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static void setVisibility(View view, int visibility) {
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}
}
