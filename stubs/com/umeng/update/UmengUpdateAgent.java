// Stand-in for Umeng's UmengUpdateAgent (no update service): never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
