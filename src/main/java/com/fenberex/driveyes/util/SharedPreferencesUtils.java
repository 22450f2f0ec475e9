/*
 * Keeps four private SharedPreferences files behind one instance for the whole process. They hold
 * account fields, content counts, message states, and push switches along with a separate set of
 * string states. The bulk put methods copy a bean's fields into one file in a single commit, while
 * the get and update methods read or write one key each. Every write reuses the editor field,
 * reassigns it from the target file just before use, and commits synchronously. Absent string keys
 * read as an empty string, and absent push switches read as 1.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenberex.driveyes.bean.account.AccountInfo;
import com.fenberex.driveyes.bean.advice.AdviceMessageInfo;
import com.fenberex.driveyes.bean.common.JpushInfo;
import com.fenberex.driveyes.bean.user.PhotoMediaNumInfo;

public class SharedPreferencesUtils {

	/**
	 * Created lazily. After that, every getInstance call returns this instance whatever Context is
	 * passed.
	 */
	private static SharedPreferencesUtils utils;
	private SharedPreferences sp = null;
	/**
	 * Every write method replaces this with a fresh edit() of its own file before writing, so no
	 * pending edit carries over from one call to the next.
	 */
	private Editor editor;
	private SharedPreferences spNum = null;
	private SharedPreferences message = null;
	/**
	 * Holds the four int switches and also the string keys ending in Manage. The two sets are
	 * separate keys.
	 */
	private SharedPreferences jpushInfo=null;

	private SharedPreferencesUtils(Context mContext) {
		sp = mContext.getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
		spNum = mContext.getSharedPreferences("UserContentNumInfo",
				Context.MODE_PRIVATE);
		message = mContext.getSharedPreferences("AdviceMessageInfo",
				Context.MODE_PRIVATE);
		jpushInfo=mContext.getSharedPreferences("JpushInfo",
				Context.MODE_PRIVATE);
	}

	/**
	 * Double-checked locking. The outer test skips the lock once the instance exists, and the
	 * inner test stops two threads racing on the first call from both constructing one. Only the
	 * first caller's Context is used to open the files.
	 */
	public static SharedPreferencesUtils getInstance(Context mContext) {
		if (utils == null) {
			synchronized (SharedPreferencesUtils.class) {
				if (utils == null) {
					utils = new SharedPreferencesUtils(mContext);
				}
			}
		}
		return utils;
	}

	/**
	 * Returns the same shared object as getInstance, not a new one.
	 */
	public static SharedPreferencesUtils newInstance(Context mContext) {
		return getInstance(mContext);
	}

	/**
	 * Reads both accountinfo.accountInfo and accountinfo.deviceBindInfo, so if either is null the
	 * call throws before commit and nothing is written. All eleven keys go out in one commit. A
	 * null getter value removes that key, as SharedPreferences does for putString with null, so it
	 * later reads back as the empty default.
	 */
	public void putAccountInfo(AccountInfo accountinfo) {
		editor = sp.edit();
		editor.putString("accountID", accountinfo.accountInfo.getAccountID());
		editor.putString("headPic", accountinfo.accountInfo.getHeadPic());
		editor.putString("nickName", accountinfo.accountInfo.getNickName());
		editor.putString("sex", accountinfo.accountInfo.getSex());
		editor.putString("birthday", accountinfo.accountInfo.getBirthday());
		editor.putString("cityName", accountinfo.accountInfo.getCityName());
		editor.putString("cityCode", accountinfo.accountInfo.getCityCode());
		editor.putString("authority", accountinfo.deviceBindInfo.getAuthority());
		editor.putString("imei", accountinfo.deviceBindInfo.getImei());
		editor.putString("deviceBindID",
				accountinfo.deviceBindInfo.getDeviceBindID());
		editor.putString("mobile", accountinfo.accountInfo.getMobile());
		editor.commit();
	}

	/**
	 * Counts are stored as the strings the bean holds, so the count getters below return them
	 * unparsed.
	 */
	public void putPhotoMediaNumInfo(
			PhotoMediaNumInfo photoMediaNumInfo) {
		editor = spNum.edit();
		editor.putString("myPhotoNum", photoMediaNumInfo.myPhotoNum);
		editor.putString("otherPhotoNum", photoMediaNumInfo.otherPhotoNum);
		editor.putString("attentionNum", photoMediaNumInfo.attentionNum);
		editor.putString("fansNum", photoMediaNumInfo.fansNum);
		editor.putString("myHistoryPhotoNum",
				photoMediaNumInfo.myHistoryPhotoNum);
		editor.putString("otherHistoryPhotoNum",
				photoMediaNumInfo.otherHistoryPhotoNum);
		editor.putString("praisedNum", photoMediaNumInfo.praisedNum);
		editor.commit();
	}
	public void putAdviceMessageInfo(AdviceMessageInfo messageInfo) {
		editor = message.edit();
		editor.putString("crapSate", messageInfo.getCrapSate());
		editor.putString("praiseSate", messageInfo.getPraiseSate());
		editor.putString("fansSate", messageInfo.getFansSate());
		editor.putString("patPhotoSate", messageInfo.getPatPhotoSate());
		editor.commit();
	}
	public void putJpushInfo(JpushInfo jpushInfo) {
		editor = this.jpushInfo.edit();
		editor.putInt("isPushCrap", jpushInfo.getIsPushCrap());
		editor.putInt("isPushPraise", jpushInfo.getIsPushPraise());
		editor.putInt("isPushAttention", jpushInfo.getIsPushAttention());
		editor.putInt("isPushAppointment", jpushInfo.getIsPushAppointment());
		editor.commit();
	}

	/**
	 * Builds a new JpushInfo on each call. For example, before any putJpushInfo all four values
	 * come back as 1; after storing 0 for isPushPraise, only that field reads 0.
	 */
	public JpushInfo getJpushInfo() {
		JpushInfo jpushInfo=new JpushInfo();
		jpushInfo.setIsPushCrap(this.jpushInfo.getInt("isPushCrap", 1));
		jpushInfo.setIsPushPraise(this.jpushInfo.getInt("isPushPraise", 1));
		jpushInfo.setIsPushAttention(this.jpushInfo.getInt("isPushAttention", 1));
		jpushInfo.setIsPushAppointment(this.jpushInfo.getInt("isPushAppointment", 1));
		return jpushInfo;
	}
	public String getAccountID() {
		return sp.getString("accountID", "");
	}

	public String getHeadPic() {
		return sp.getString("headPic", "");
	}

	public void updateHeadPic(String headPic) {
		editor = sp.edit();
		editor.putString("headPic", headPic).commit();
	}

	public String getNickName() {
		return sp.getString("nickName", "");
	}

	public void updateNickName(String nickName) {
		editor = sp.edit();
		editor.putString("nickName", nickName).commit();
	}

	public String getSex() {
		return sp.getString("sex", "");
	}

	public void updateSex(String sex) {
		editor = sp.edit();
		editor.putString("sex", sex).commit();
	}

	public String getBirthday() {
		return sp.getString("birthday", "");
	}

	public void updateBirthday(String birthday) {
		editor = sp.edit();
		editor.putString("birthday", birthday).commit();
	}

	public String getCityName() {
		return sp.getString("cityName", "");
	}

	public void updateCityName(String cityName) {
		editor = sp.edit();
		editor.putString("cityName", cityName).commit();
	}

	public String getCityCode() {
		return sp.getString("cityCode", "");
	}

	public void updateCityCode(String cityCode) {
		editor = sp.edit();
		editor.putString("cityCode", cityCode).commit();
	}

	public String getMobile() {
		return sp.getString("mobile", "");
	}

	public void updateMobile(String mobile) {
		editor = sp.edit();
		editor.putString("mobile", mobile).commit();
	}

	public String getAuthority() {
		return sp.getString("authority", "");
	}

	public void updateAuthority(String authority) {
		editor = sp.edit();
		editor.putString("authority", authority).commit();
	}

	public String getImei() {
		return sp.getString("imei", "");
	}
	public void updateImeiNum(String imei) {
		editor = sp.edit();
		editor.putString("imei", imei).commit();
	}
	/**
	 * The argument is not read. The imei key is removed outright, so getImei returns its empty
	 * default afterwards.
	 */
	public void removeImeiNum(String imei) {
		editor = sp.edit();
		editor.remove("imei").commit();
	}

	public String getDeviceBindID() {
		return sp.getString("deviceBindID", "");
	}

	/**
	 * 清空登陆信息
	 */
	public void deleteUserInfo() {
		// Clears only the AccountInfo file; the counts, message states and push settings are kept.
		editor = sp.edit();
		editor.clear().commit();
	}

	public String getMyHistoryPhotoNum() {
		return spNum.getString("myHistoryPhotoNum", "");
	}

	public String getOtherPhotoNum() {
		return spNum.getString("otherPhotoNum", "");
	}

	public String getMyPhotoNum() {
		return spNum.getString("myPhotoNum", "");
	}

	public String getPraisedNum() {
		return spNum.getString("praisedNum", "");
	}

	public String getOtherHistoryPhotoNum() {
		return spNum.getString("otherHistoryPhotoNum", "");
	}

	public String getFansNum() {
		return spNum.getString("fansNum", "");
	}

	public String getAttentionNum() {
		return spNum.getString("attentionNum", "");
	}

	//message info
	public String getCrapSate() {
		return message.getString("crapSate", "");
	}
	/**
	 * Each update writes one key and commits at once; the other message states keep their values.
	 */
	public void updateCrapSate(String crapSate) {
		editor = message.edit();
		editor.putString("crapSate", crapSate).commit();
	}

	public String getPraiseSate() {
		return message.getString("praiseSate", "");
	}
	public void updatePraiseSate(String praiseSate) {
		editor = message.edit();
		editor.putString("praiseSate", praiseSate).commit();
	}
	public String getFansSate() {
		return message.getString("fansSate", "");
	}

	public void updateFansSate(String fansSate) {
		editor = message.edit();
		editor.putString("fansSate", fansSate).commit();
	}
	public String getPatPhotoSate() {
		return message.getString("patPhotoSate", "");
	}
	public void updatePatPhotoSate(String patPhotoSate) {
		editor = message.edit();
		editor.putString("patPhotoSate", patPhotoSate).commit();
	}


	/**
	 * These Manage keys are read and written only by the Manage accessors; putJpushInfo and
	 * getJpushInfo never touch them.
	 */
	public String getCrapSateManage() {
		return jpushInfo.getString("crapSateManage", "");
	}

	public void updateCrapSateManage(String crapSateManage) {
		editor = jpushInfo.edit();
		editor.putString("crapSateManage", crapSateManage).commit();
	}
	public String getPraiseSateManage() {
		return jpushInfo.getString("praiseSateManage", "");
	}

	public void updatePraiseSateManage(String praiseSateManage) {
		editor = jpushInfo.edit();
		editor.putString("praiseSateManage", praiseSateManage).commit();
	}
	public String getFansSateManage() {
		return jpushInfo.getString("fansSateManage", "");
	}
	public void updateFansSateManage(String fansSateManage) {
		editor = jpushInfo.edit();
		editor.putString("fansSateManage", fansSateManage).commit();
	}
	public String getPatPhotoSateManage() {
		return jpushInfo.getString("patPhotoSateManage", "");
	}

	public void updatePatPhotoSateManage(String patPhotoSateManage) {
		editor = jpushInfo.edit();
		editor.putString("patPhotoSateManage", patPhotoSateManage).commit();
	}

}
