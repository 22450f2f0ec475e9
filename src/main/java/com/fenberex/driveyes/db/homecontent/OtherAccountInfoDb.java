/*
 * Handles OtherAccountInfo rows in HOME_NIKAN.db, opened by HomeDb, keyed by the pair
 * loginAccountID and accountID. save replaces any rows for that pair before inserting. Query and
 * delete build the same two-column where clause and escape both values with escapeSql.
 */
package com.fenberex.driveyes.db.homecontent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenberex.driveyes.bean.homecontent.OtherAccountInfo;
import com.fenberex.driveyes.db.nikan.HomeDb;

public class OtherAccountInfoDb extends HomeDb {
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OtherAccountInfoDb otherAccountInfoDb;

    public OtherAccountInfoDb(Context context) {
        super(context);
    }

    /**
     * Keeps the application context of the first caller; create() bypasses this and always builds
     * a new instance.
     */
    public static OtherAccountInfoDb getInstance(Context context) {
        if (otherAccountInfoDb == null) {
            synchronized (OtherAccountInfoDb.class) {
                if (otherAccountInfoDb == null) {
                    otherAccountInfoDb = new OtherAccountInfoDb(context.getApplicationContext());
                }
            }
        }
        return otherAccountInfoDb;
    }

    public static OtherAccountInfoDb create(Context context) {
        return new OtherAccountInfoDb(context);
    }

    public OtherAccountInfo queryOtherAccountInfo(String loginAccountID, String accountID) {
        // A value such as O'Neil becomes O''Neil. A null value is spliced in as the text null, so
        // it matches the literal 'null'.
        String where = " loginAccountID = '" + escapeSql(loginAccountID) + "' and " + "accountID = '" + escapeSql(accountID) + "'";
        return findFirst(OtherAccountInfo.class, where);
    }

    public void save(OtherAccountInfo otherAccountInfo, String loginAccountID, String accountID) {
        // Overwrites whatever key fields the object carried before it delegates to the
        // one-argument save.
        otherAccountInfo.setLoginAccountID(loginAccountID);
        otherAccountInfo.setAccountID(accountID);
        save(otherAccountInfo);
    }

    public void delete(String loginAccountID, String accountID) {
        String where = " loginAccountID = '" + escapeSql(loginAccountID) + "' and " + "accountID = '" + escapeSql(accountID) + "'";
        finalDb.deleteByWhere(OtherAccountInfo.class, where);
    }

    public void save(OtherAccountInfo otherAccountInfo) {
        // Empty keys are only logged; the delete and save below still run.
        if (TextUtils.isEmpty(otherAccountInfo.getLoginAccountID()) ||
                TextUtils.isEmpty(otherAccountInfo.getAccountID())) {
            Log.e("account", "otherAccountInfo account isEmpty");
        }

        // Removing the pair's existing rows first stops repeated saves from piling up duplicate
        // rows.
        delete(otherAccountInfo.getLoginAccountID(), otherAccountInfo.getAccountID());

        finalDb.save(otherAccountInfo);
    }
}
