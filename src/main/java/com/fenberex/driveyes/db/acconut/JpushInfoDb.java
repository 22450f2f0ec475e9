/*
 * Looks up a JpushInfo by account by scanning every stored row, then saves it as an insert or an
 * update depending on whether a row for that account already exists.
 */
package com.fenberex.driveyes.db.acconut;

import android.content.Context;
import android.text.TextUtils;

import com.fenberex.driveyes.bean.common.JpushInfo;
import com.fenberex.driveyes.db.nikan.HomeDb;

public class JpushInfoDb extends HomeDb {

	public JpushInfoDb(Context context) {
		super(context);
	}

	public static JpushInfoDb create(Context context) {
		return new JpushInfoDb(context);
	}

	public JpushInfo getJpushInfo(String accountID) {
		for (JpushInfo jpushInfo : finalDb.findAll(JpushInfo.class)) {
			if (TextUtils.equals(accountID, jpushInfo.getAccountID())) {
				return jpushInfo;
			}
		}
		// When no row matches, a new object with only the account set comes back, so this method
		// never returns null.
		JpushInfo jpushInfo = new JpushInfo();
		jpushInfo.setAccountID(accountID);
		return jpushInfo;
	}

	public void saveJpushInfo(JpushInfo jpushInfo) {
		jpushInfo.setId(getJpushInfo(jpushInfo.getAccountID()).getId());
		if (jpushInfo.getId() == 0) {
			finalDb.save(jpushInfo);
		} else {
			finalDb.update(jpushInfo);
		}
	}
}
