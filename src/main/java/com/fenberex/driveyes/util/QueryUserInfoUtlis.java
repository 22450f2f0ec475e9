/*
 * Static access to the stored user profile, counts and settings, all as strings. Every getter
 * forwards to one SharedPreferencesUtils instance kept in a static field, so setUtils must run
 * before any other method or the call throws NullPointerException. The instance is shared by all
 * callers, and a later setUtils call switches every caller to the new source. Counts such as fans
 * or photos come back as strings and must be parsed by the caller. deleteUserInfo also goes
 * through the same instance, so the getters afterwards return whatever it leaves stored.
 */
package com.fenberex.driveyes.util;

/**
 * 查询存储用户信息
 */
public class QueryUserInfoUtlis {
	/**⊙.SharedPreferencesUtils⊙*/
	private static SharedPreferencesUtils utils;

	/**⊙.设置⊙*/
	public static void setUtils(SharedPreferencesUtils utils) {
		// Replaces the source for the whole app at once.
		QueryUserInfoUtlis.utils = utils;
	}
	/**⊙.获取信息⊙*/
	public static String getHeadPic() {
		return utils.getHeadPic();
	}

	public static String getNickName() {
		return utils.getNickName();
	}
	public static String getSex() {
		return utils.getSex();
	}
	
	public static String getAccountID() {
		return utils.getAccountID();
	}

	public static String getMobile() {
		return utils.getMobile();
	}

	public static String getBirthday() {
		return utils.getBirthday();
	}

	public static String getImei() {
		return utils.getImei();
	}

	public static String getAuthority() {
		return utils.getAuthority();
	}

	/**
	 * Clears through the same instance that every getter here reads.
	 */
	public static void deleteUserInfo() {
		utils.deleteUserInfo();
	}

	public static String getDeviceBindID() {
		return utils.getDeviceBindID();
	}
	/**我的历史记录*/
	public static String getMyHistoryPhotoNum() {
		// The photo, praise, fans and attention counts below are returned as stored strings, not
		// numbers.
		return utils.getMyHistoryPhotoNum();
	}
	/**
	 * 他人的图片数量
	 */
	public static String getOtherPhotoNum() {
		return utils.getOtherPhotoNum();
	}
	/**我的拍图信息数量*/
	public static String getMyPhotoNum() {
		return utils.getMyPhotoNum();
	}
	
	/**被他人赞过的数量*/
	public static String getPraisedNum() {
		return utils.getPraisedNum();
	}
	/**其他人存储的历史数量*/
	public static String getOtherHistoryPhotoNum() {
		return utils.getOtherHistoryPhotoNum();
	}
	/**粉丝数量*/
	public static String getFansNum() {
		return utils.getFansNum();
	}
	/*关注数量*/
	public static String getAttentionNum() {
		return utils.getAttentionNum();
	}
	/**爆料*/
	public static String getCrapSate()
	{
		// The Sate and SateManage getters below each return their own stored string unchanged.
		return utils.getCrapSate();
	}
	/**赞*/
	public static String getPraiseSate()
	{
		return utils.getPraiseSate();
	}
	/**粉丝*/
	public static String getFansSate()
	{
		return utils.getFansSate();
	}
	/**拍图*/
	public static String getPatPhotoSate()
	{
		return utils.getPatPhotoSate();
	}
	/**爆料*/
	public static String getCrapSateManage()
	{
		return utils.getCrapSateManage();
	}
	/**赞*/
	public static String getPraiseSateManage()
	{
		return utils.getPraiseSateManage();
	}
	/**粉丝*/
	public static String getFansSateManage()
	{
		return utils.getFansSateManage();
	}
	/**拍图*/
	public static String getPatPhotoSateManage()
	{
		return utils.getPatPhotoSateManage();
	}
	public static String getCityCode()
	{
		// The city code and name are read from the same store as the profile.
		return utils.getCityCode();
	}
	public static String getCityName()
	{
		return utils.getCityName();
	}
}
