/*
 * Serializable pair of an account record (UserInfo) and a device binding (ImeiInfo); each is a
 * public field with a getter and setter over the same storage.
 */
package com.fenberex.driveyes.bean.account;

import java.io.Serializable;

/**
 * 根据imei获取绑定信息返回类
 * 
 */
public class AccountInfo implements Serializable {
	public UserInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(UserInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public ImeiInfo getDeviceBindInfo() {
		return deviceBindInfo;
	}

	public void setDeviceBindInfo(ImeiInfo deviceBindInfo) {
		this.deviceBindInfo = deviceBindInfo;
	}

	/**
	 * 账户信息
	 */
	public UserInfo accountInfo;
	/**
	 * 绑定信息
	 */
	public ImeiInfo deviceBindInfo;
}
