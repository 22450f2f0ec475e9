package com.fenberex.driveyes.db.acconut;

import android.content.Context;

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
		JpushInfo jpushInfo = findFirst(JpushInfo.class, generateAccountIDWhere(accountID));
		if (jpushInfo == null) {
			jpushInfo = new JpushInfo();
			jpushInfo.setAccountID(accountID);
		}
		return jpushInfo;
	}

	public void saveJpushInfo(JpushInfo jpushInfo) {
		finalDb.deleteByWhere(JpushInfo.class, generateAccountIDWhere(jpushInfo.getAccountID()));
		finalDb.save(jpushInfo);
	}
}
