/*
 * Carries one online device's account, profile and location fields, each exposed through a plain
 * getter and setter with no checks. Unlike Device it has a sex field and keeps longitude and
 * latitude as text, and it has no road ID, region codes, selection flag or map marker.
 */
package com.fenberex.driveyes.bean.map;

public class OnlineDevice {
	private String countyName;
	private int authority;
	private String accountID;
	/**
	 * Integer that defaults to 0 when never set; the code here gives no meaning to its values.
	 */
	private int sex;
	private String nickName;
	private String cityName;
	private String imei;
	/**
	 * Kept as a String, as is latitude below, so a caller must parse it before using it as a map
	 * coordinate; a null or non-numeric value fails at that parse, not here.
	 */
	private String longitude;
	private String  provinceName;
	private String latitude;
	private String headPic;
	private String roadName;
	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
	public void setAuthority(int authority) {
		this.authority = authority;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	public String getCountyName() {
		return countyName;
	}
	public int getAuthority() {
		return authority;
	}
	public String getAccountID() {
		return accountID;
	}
	public int getSex() {
		return sex;
	}
	public String getNickName() {
		return nickName;
	}
	public String getCityName() {
		return cityName;
	}
	public String getImei() {
		return imei;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getHeadPic() {
		return headPic;
	}
	public String getRoadName() {
		return roadName;
	}

}
