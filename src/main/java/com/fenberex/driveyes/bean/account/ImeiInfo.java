/*
 * Serializable record of one device binding, with all three fields held as Strings.
 */
package com.fenberex.driveyes.bean.account;

import java.io.Serializable;

/**
 * imei绑定信息
 * 
 */
public class ImeiInfo implements Serializable {
	/**
	 * 权限<br>
	 * 1.不允许 、2、允许
	 */
	private String authority;
	/**
	 * 手机的IMEI号
	 */
	private String imei;
	/**
	 * 绑定ID
	 */
	private String deviceBindID;

	/**
	 * Returns the raw text. By the field's comment "1" means not allowed and "2" allowed; null,
	 * which is the value before setAuthority, is neither.
	 */
	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getDeviceBindID() {
		return deviceBindID;
	}

	public void setDeviceBindID(String deviceBindID) {
		this.deviceBindID = deviceBindID;
	}

}
