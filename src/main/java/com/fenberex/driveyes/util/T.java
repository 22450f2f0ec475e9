/*
 * Shows a short or long toast and logs the same text under the Toast tag. A null context skips
 * both, and a null content shows the text "null" through String.valueOf.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class T {

	
	public static void showShort(Context context,String content){
		if (context!= null ) {
			String toast = String.valueOf(content);
			Log.d("Toast", toast);
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}
	}
	public static  void showLong(Context context,String content){
		if (context!= null ) {
			String toast = String.valueOf(content);
			Log.d("Toast", toast);
			Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
		}
	}
}
