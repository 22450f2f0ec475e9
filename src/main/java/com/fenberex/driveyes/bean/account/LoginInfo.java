/*
 * Row mapped to the LoginInfo table holding an account's login name and password. LoginDb finds
 * rows by loginAccountID and copies the found id onto an object before updating, so id is what
 * ties an object to its stored row.
 */
package com.fenberex.driveyes.bean.account;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="LoginInfo")
public class LoginInfo {
	private int id;
	private String loginAccountID;
	private String userName;
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginAccountID() {
		return loginAccountID;
	}

	public void setLoginAccountID(String loginAccountID) {
		this.loginAccountID = loginAccountID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
