/*
 * Serializable holder of an account's profile, with every field kept as a string, including sex
 * and birthday. UpdateUserInfo reuses it unchanged, and Serializable lets it travel inside an
 * Intent or Bundle.
 */
package com.fenberex.driveyes.bean.account;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private String accountID;
	private String mobile;
	private String nickName;
	private String headPic;
	private String sex;
	private String birthday;
	/**
	 * Unlike the other fields, the two city fields are public, so code can read or write them
	 * directly as well as through the accessors; both stay null until set.
	 */
	public String cityName;
	public String cityCode;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
