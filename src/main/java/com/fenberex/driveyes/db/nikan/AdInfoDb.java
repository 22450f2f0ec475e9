/*
 * Reads, saves and deletes AdInfo rows in HOME_NIKAN.db by businessType, whose codes the constants
 * below name. create always builds a new instance, unlike the singleton subclasses.
 */
package com.fenberex.driveyes.db.nikan;

import android.content.Context;

import com.fenberex.driveyes.bean.homecontent.AdInfo;

public class AdInfoDb extends HomeDb {
    public static final int BUSINESS_TYPE_START = 1;
    public static final int BUSINESS_TYPE_DYNAMIC = 2;
    public static final int BUSINESS_TYPE_DYNAMIC_SHOOT = 3;
    public static final int BUSINESS_TYPE_MAP_SHOOT = 4;
    public AdInfoDb(Context context) {
        super(context);
    }
    public static AdInfoDb create(Context context) {
        return new AdInfoDb(context);
    }

    public AdInfo findFirst(int businessType) {
        // Returns the first row for that type, or null. For example, 2 gives businessType = 2.
        return findFirst(AdInfo.class, "businessType = " + businessType);
    }

    public void save(AdInfo adInfo) {
        finalDb.save(adInfo);
    }
    public void delete(AdInfo adInfo) {
        // Removes every row matching both businessType and adID, not only the given object.
        String where = "businessType = " + adInfo.getBusinessType() + " and " +
                "adID = " + adInfo.getAdID();
        finalDb.deleteByWhere(AdInfo.class, where);
    }
}
