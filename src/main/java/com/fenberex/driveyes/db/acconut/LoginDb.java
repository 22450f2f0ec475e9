/*
 * Finds a stored login by account id with a full scan, returning null when none matches, and
 * inserts or updates login rows.
 */
package com.fenberex.driveyes.db.acconut;

import android.content.Context;
import android.text.TextUtils;

import com.fenberex.driveyes.bean.account.LoginInfo;
import com.fenberex.driveyes.db.nikan.HomeDb;

public class LoginDb extends HomeDb {

	public LoginDb(Context context) {
		super(context);
	}

	public LoginInfo queryByAccountID(String accountID) {
		for (LoginInfo loginInfo : finalDb.findAll(LoginInfo.class)) {
			if (TextUtils.equals(accountID, loginInfo.getLoginAccountID())) {
				return loginInfo;
			}
		}
		return null;
	}

	public void insert(LoginInfo loginInfo) {
		finalDb.save(loginInfo);
	}

	public void update(LoginInfo loginInfo) {
		// Precondition: a row for this login account must already exist, since its id is read from
		// the lookup and copied on so the update overwrites that row.
		loginInfo.setId(queryByAccountID(loginInfo.getLoginAccountID()).getId());
		finalDb.update(loginInfo);
	}
}
