/*
 * Stores Barrage rows in HOME_NIKAN.db, grouped by dynamicStateID, through one shared instance
 * built on the application context. The single-object save rejects IDs of zero or below. List
 * saves first stamp each item with the given ID via convert. replace clears a group and re-saves
 * it. The queries read a whole group or a random sample of it.
 */
package com.fenberex.driveyes.db.nikan;

import android.content.Context;

import com.fenberex.driveyes.bean.crapList.Barrage;

import java.util.List;

public class BarrageDb extends HomeDb {
    private static BarrageDb barrageDb;

    public static BarrageDb getInstance(Context context) {
        if (barrageDb == null) {
            synchronized (BarrageDb.class) {
                if (barrageDb == null) {
                    barrageDb = new BarrageDb(context.getApplicationContext());
                }
            }
        }
        return barrageDb;
    }

    private BarrageDb(Context context) {
        super(context);
    }

    public static BarrageDb create(Context context) {
        // Despite its name, create returns the shared instance rather than a new one.
        return getInstance(context);
    }

    public void save(Barrage barrage) {
        // An ID left at 0 is refused with IllegalArgumentException before anything is written.
        if (barrage.getDynamicStateID() <= 0) {
            throw new IllegalArgumentException("barrage dynamicStateID is"
                    + barrage.getDynamicStateID());
        }
        finalDb.save(barrage);
    }

    public void save(Barrage barrage, int dynamicStateID) {
        barrage.setDynamicStateID(dynamicStateID);
        save(barrage);
    }

    public void save(List<Barrage> barrages, int dynamicStateID) {
        List<Barrage> relevanceBarrages = convert(barrages, dynamicStateID);
        save(relevanceBarrages);
    }
    /**
     * There is no ID check here; items are written as they are, so convert or the two-argument
     * save must stamp them first.
     */
    public void save(List<Barrage> barrages) {

        for (Barrage barrage : barrages) {
            finalDb.save(barrage);
        }
    }

    public static List<Barrage> convert(List<Barrage> barrages, int dynamicStateID) {
        // Mutates the caller's objects in place and returns the same list.
        for (Barrage barrage : barrages) {
            barrage.setDynamicStateID(dynamicStateID);
        }
        return barrages;
    }

    public List<Barrage> queryAllBarrage(int dynamicStateID) {
        return finalDb.findAllByWhere(Barrage.class, generateDynamicStateIDWhere(dynamicStateID));
    }

    public List<Barrage> queryRandomLimitBarrage(int dynamicStateID, int count) {
        // Ordering and limit ride in the where text. count 10 returns up to 10 rows picked at
        // random, and the set can differ on each call.
        String where = "dynamicStateID = " + dynamicStateID + " order by RANDOM()" + " limit " + count;
        return finalDb.findAllByWhere(Barrage.class, where);
    }

    public void clear(int dynamicStateID) {
        finalDb.deleteByWhere(Barrage.class, generateDynamicStateIDWhere(dynamicStateID));
    }

    public void replace(List<Barrage> barrages, int dynamicStateID) {
        // Clearing first leaves the group holding only the new list.
        clear(dynamicStateID);
        save(barrages, dynamicStateID);
    }

}
