/*
 * Static, stateless helpers covering device and app information, date-string slicing and
 * formatting, and year and month range bounds. Further helpers handle activity navigation, sizing
 * a ListView to its rows, and checking phone number format. The methods are independent of each
 * other. The exceptions are the month and day getters, which rely on clearZero, and the
 * class-based startActivity, which delegates to the Intent overload.
 */
package com.fenberex.driveyes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本类下面提供两个主要方法
 * getDeviceId():获取手机设备号；getCurrentAndNextYear():对时间格式进行拼接，方便远程访问；
 */
public class FenberexUtils {

	/**
	 * 获取设备号
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		String deviceId = "000000000000";
		// Any exception from the telephony lookup is swallowed and the preset default is returned.
		try{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId=tm.getDeviceId();
		}catch(Exception e){}
		return deviceId;
	}

	/**
	 * 获得手机的系统版本
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获得app的版本号
	 */
	public static String getVersion(Context ctx) {
		String versionName = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获得当前网络的类型
	 */
	public static String getNetType(Context ctx){
		String netType = "";
		//检测当前网络类型
		ConnectivityManager connectionManager = (ConnectivityManager) ctx.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		try {
			// Joins the numeric network type with its extra info as text; with no active network,
			// networkInfo is null, and the exception is swallowed, leaving the initial value.
			netType = networkInfo.getType()+networkInfo.getExtraInfo();
		}catch (Exception e){}
		return netType;
	}

	/**
	 * 获得手机型号
	 */
	public static String getPhoneVersion() {
		return android.os.Build.MODEL;
	}

	/**
	 * 设置年
	 * @param str
	 *            format：yyyy-M-dd
	 */
	public static String getYear(String str) {
		// Assumes the year is the first four characters: "2014-02-05" gives "2014年".
		String year = str.substring(0, 4) + "年";
		return year;
	}

	/**
	 * 设置月
	 * @param str
	 *            format：yyyy-M-dd
	 */
	public static String getMonth(String str) {
		// Reads the two characters at index 5-6. "2014-02-05" gives "2月".
		String month = clearZero(str.substring(5, 7)) + "月";
		return month;
	}

	/**
	 * 设置日
	 * @param str
	 *            format：yyyy-M-dd
	 */
	public static String getDay(String str) {
		// Reads the two characters at index 8-9. "2014-02-05" gives "5日".
		String day = clearZero(str.substring(8, 10)) + "日";
		return day;
	}

	/**
	 * Removes at most one leading zero: "05" becomes "5", "10" stays, and "00" becomes "0".
	 */
	public static String clearZero(String str) {
		if (str.indexOf("0") == 0) {
			return str.substring(1);
		} else {
			return str;
		}
	}

	/**
	 * 将时间转化成year,month
	 * @param str
	 *            format：2014-02
	 * @return
	 */
	public static String formatTime(String str) {
		// The month is kept as written, so "2014-02" gives "2014年02月" with its zero.
		String[] strs = str.split("-");
		return strs[0] + "年" + strs[1] + "月";
	}

	/**
	 * 将时间转化成year,month,day
	 * @param str
	 *            format：2014-02-12 xxxxxxxxxxx
	 * @return
	 */
	public static String formatDate(String str) {
		String[] strs = str.split("-");
		// The day is the first two characters of the third part, dropping any time after it:
		// "2014-02-12 10:00" gives "2014年02月12日".
		return strs[0] + "年" + strs[1] + "月" + strs[2].substring(0, 2) + "日";
	}

	/**
	 * 获取当前年份合和下一年份
	 *
	 * @param str
	 * @return
	 */
	public static String[] getCurrentAndNextYear(String str) {
		String[] strs = str.split("-");
		String[] times = new String[2];
		// Gives the start of the given year and of the next: "2014-05" gives "2014-01-01 0:0:0"
		// and "2015-01-01 0:0:0".
		String startTime = strs[0] + "-01-01 0:0:0";
		String endTime = (Integer.parseInt(strs[0]) + 1) + "-01-01 0:0:0";
		times[0] = startTime;
		times[1] = endTime;
		return times;
	}

	/**
	 * 获取当前月份和下一个月份
	 *
	 * @param str
	 * @return
	 */
	public static String[] getCurrentAndNextMonth(String str) {
		String[] strs = str.split("-");
		String[] times = new String[2];
		String startTime = strs[0] + "-" + strs[1] + "-01 0:0:0";
		String endTime = "";
		// December rolls over to January of the next year; otherwise the next month is written
		// unpadded, so "2014-02" ends at "2014-3-01 0:0:0" while the start keeps "02".
		if ((Integer.parseInt(strs[1]) + 1) > 12) {
			endTime = (Integer.parseInt(strs[0]) + 1) + "-01-01 0:0:0";
		} else {
			endTime = strs[0] + "-" + (Integer.parseInt(strs[1]) + 1 )+ "-01 0:0:0";
		}
		times[0] = startTime;
		times[1] = endTime;
		return times;
	}

	/*
	 * 退出当前界面
	 */
	public static void backActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * 页面跳转
	 * @param context
	 * @param cls
	 */
	public static void startActivity(Activity context, Class<?> cls) {
		// The intent is built with the application context but started from the activity passed
		// in.
		startActivity(
				context,
				new Intent(context.getApplicationContext(), cls));

	}

	/**
	 * 页面跳转
	 * @param context
	 * @param intent
	 */
	public static void startActivity(Activity context, Intent intent) {
		context.startActivity(intent);

	}

    //根据listview内容设定其高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh through getView without a recycled view and measured
        // unconstrained, so the sum is the natural height of every row.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; three rows of 100 with a divider of 2 give
        // 304. The list must already have layout params for this assignment.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		/*总结起来就是第一位必定为1,第二位必定为3或5或7或8或9(即13[0-9]、15[^4,\D]、18[0,5-9])，其他位置的可以为0-9
        　　[0-9]表示：其中包含了0到9中的任意一个
        　　[^4,\D] ：表示除了4和非数字之外的任意一个
        */
		String telRegex = "^((1[3,5,7,8,9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		// matches() needs the whole string to fit: a three-character prefix followed by exactly
		// eight digits, eleven characters in all.
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
