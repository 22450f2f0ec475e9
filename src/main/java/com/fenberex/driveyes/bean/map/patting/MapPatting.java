/*
 * Serializable record of one account's device on the map: account, device id, nickname and head
 * picture, the city, county and road names of its place, an authority string, and its coordinates.
 */
package com.fenberex.driveyes.bean.map.patting;

import java.io.Serializable;

public class MapPatting implements Serializable {
	private String accountID;
	/**
	 * HomeRequest.sendSinglePhotoOrder posts form fields named imei and authority, matching two
	 * fields kept here.
	 */
	private String imei;
	private String nickName;
	private String headPic;
	private String cityName;
	private String countyName;
	private String roadName;
	private String authority;
	/**
	 * Coordinates default to 0.0 when unset, and 0,0 is a real point on the map rather than a
	 * marker of a missing value, so callers cannot tell unset from set by value alone.
	 */
	private double latitude;
	private double longitude;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
