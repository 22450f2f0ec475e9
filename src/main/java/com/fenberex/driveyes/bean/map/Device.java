/*
 * Holds one device's account, location and region details along with map display state: a selected
 * flag and the map Marker drawn for it. Each field is private and reached through a plain getter
 * and setter pair, with no validation or derived values, so whatever a setter receives, including
 * null, is what the matching getter returns.
 */
package com.fenberex.driveyes.bean.map;

import com.baidu.mapapi.map.Marker;

import java.io.Serializable;

public class Device implements Serializable{
	private  String accountID;
	/**
	 * Longitude and latitude are doubles here, unlike OnlineDevice where they are strings, so
	 * values copied between the two classes must be parsed or formatted on the way.
	 */
	private double longitude;
	private String  roadID;
	private String cityName;
	/**
	 * Defaults to 0 when never set.
	 */
	private int authority;
	private String roadName;
	private String cityCode;
	private String imei;
	private String provinceCode;
	private double latitude;
	private String countyCode;
	private String nickName;
	private String provinceName;
	private String countyName;
	private String headPic;
	/**
	 * Read through isSelect() and written through setIsSelect(); it starts false until set.
	 */
	private boolean isSelect;
	/**
	 * Map overlay for this device, null until setMarker is called; it is held by reference, so
	 * changes made to the Marker elsewhere are seen here too.
	 */
	private Marker marker;
	public boolean isSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public Marker getMarker() {
		return marker;
	}
	public void setMarker(Marker marker) {
		this.marker = marker;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setRoadID(String roadID) {
		this.roadID = roadID;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setAuthority(int authority) {
		this.authority = authority;
	}
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public String getAccountID() {
		return accountID;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getRoadID() {
		return roadID;
	}
	public String getCityName() {
		return cityName;
	}
	public int getAuthority() {
		return authority;
	}
	public String getRoadName() {
		return roadName;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getImei() {
		return imei;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public double getLatitude() {
		return latitude;
	}
	public String getCountyCode() {
		return countyCode;
	}
	public String getNickName() {
		return nickName;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getCountyName() {
		return countyName;
	}
	public String getHeadPic() {
		return headPic;
	}
	
}
