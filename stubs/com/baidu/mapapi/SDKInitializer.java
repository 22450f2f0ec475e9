// Stand-in for the Baidu map SDK's SDKInitializer: no native engine; keeps the application context
// the other map stand-ins use to load marker icons.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
