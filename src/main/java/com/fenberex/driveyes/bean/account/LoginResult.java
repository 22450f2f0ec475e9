/*
 * Plain holder for an account ID and a login flag, with a toString that prints both.
 */
package com.fenberex.driveyes.bean.account;

/**
 * 是否登录账户和传递账号ID的类
 * 
 */
public class LoginResult {
	/** 账号ID */
	private String accountID;
	/** 是否登录账号Flag(1还没登录账号、2、已经登录账号) */
	private int loginFlag;

	public LoginResult() {
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getAccountID() {
		return accountID;
	}

	/**
	 * Stays 0 until setLoginFlag is called, and 0 is neither 1 (not logged in) nor 2 (logged in).
	 */
	public int getLoginFlag() {
		return loginFlag;
	}

	@Override
	public String toString() {
		return "LoginResult{" + "accountID='" + accountID + '\'' + ", loginFlag=" + loginFlag + '}';
	}
}
