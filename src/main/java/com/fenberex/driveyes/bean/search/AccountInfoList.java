/*
 * Wraps a list of AccountInfo, which stays null until set.
 */
package com.fenberex.driveyes.bean.search;

import java.util.List;

public class AccountInfoList {
	private List<AccountInfo> accountInfoList;

	public List<AccountInfo> getAccountInfoList() {
		return accountInfoList;
	}

	public void setAccountInfoList(List<AccountInfo> accountInfoList) {
		this.accountInfoList = accountInfoList;
	}
}
