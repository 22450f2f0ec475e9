/*
 * Manages two reusable MapCancelDialog prompts, one asking to enable GPS and one reporting no
 * network, and offers two status checks. Each show method reuses the cached dialog if it exists
 * and is hidden; otherwise it builds a new one with the matching init method and shows it. In both
 * prompts, OK shows a long failure toast and closes the dialog, while cancel opens a system
 * settings screen and then closes it.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.fenberex.driveyes.widget.MapCancelDialog;
import com.fenberex.driveyes.widget.MapCancelDialog.OnDialogClickListener;

/**
 * gps工具类
 */
public class SystemUtils {
	
	/**
	 * Each dialog is cached in a static field together with the Context it was built with. It is
	 * cleared from the field once dismissed.
	 */
	private static MapCancelDialog gpsMapDialog;
	
	private static MapCancelDialog netWorkMapDialog;
	   
    /**
     * 初始化GPSDialog
     */
    public static void initGpsDialoger(final Context mcontext){
    	final MapCancelDialog dialog = new MapCancelDialog(mcontext);
    	// The field is set before any show, so a later showOpenGpsDialog call finds this dialog.
    	gpsMapDialog = dialog;
    	gpsMapDialog.setMessage("是否可以打开GPS");
    	gpsMapDialog.setOnDialogClickListener(new OnDialogClickListener() {
			@Override
			public void onOKClick() {
				Toast.makeText(mcontext, "定位失败", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				
			}
			
			@Override
			public void onCancelClick() {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// FLAG_ACTIVITY_NEW_TASK lets the settings screen start even from a non-Activity
				// Context such as the application.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(intent);
				dialog.dismiss();
			}
		});
    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The identity check stops a dialog that has been replaced by a newer one from
				// clearing the newer one's field when it is dismissed.
				if (gpsMapDialog == dialog) {
					gpsMapDialog = null;
				}
			}
		});
    }
    /**
     * 初始化网络Dialog
     */
    public static void initNetDialoger(final Context mcontext){
    	final MapCancelDialog dialog = new MapCancelDialog(mcontext);
    	netWorkMapDialog = dialog;
    	netWorkMapDialog.setMessage("目前没有网络，请打开网络界面");
    	netWorkMapDialog.setOnDialogClickListener(new OnDialogClickListener() {
			@Override
			public void onOKClick() {
				Toast.makeText(mcontext, "定位失败", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
			
			@Override
			public void onCancelClick() {
				// SDK_INT 11 and above opens the general settings screen, and 10 and below opens
				// the wireless settings screen. No NEW_TASK flag is set here, so mcontext must be
				// able to start activities directly.
				if(Build.VERSION.SDK_INT>10){
                    mcontext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				} else{	
                    mcontext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
				dialog.dismiss();
			}
		});
    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (netWorkMapDialog == dialog) {
					netWorkMapDialog = null;
				}
			}
		});
    }
    /**
     * 显示设置GPSDialog 
     */
    public static void showOpenGpsDialog(Context context){
    	// A cached dialog that is already showing is not reused. A second dialog is built and
    	// shown on top, and the field then points at the newer one.
    	if (gpsMapDialog != null && !gpsMapDialog.isShowing()) {
			gpsMapDialog.show();
		} else {
			initGpsDialoger(context);
			gpsMapDialog.show();
		}
    }
    /**
     * 显示设置网络Dialog
     */
    public static void showSetNetWorkDialog(Context context){
    	if (netWorkMapDialog != null && !netWorkMapDialog.isShowing()) {
    		netWorkMapDialog.show();
		} else {
			initNetDialoger(context);
			netWorkMapDialog.show();
		}
    }
    
	 /**
     * 判断手机是否打开GPS
     */
    public static boolean isGpsEnabled(Context context){
    	// Checks only the GPS provider, so it returns false even when network-based location is
    	// on.
    	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    	boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	return gpsEnabled;
    }
    /**
     * 判断手机是否有网路
     */
    public static boolean isNetWork(Context context){
    	return NetUtil.isConnected(context);
    }

	

}
