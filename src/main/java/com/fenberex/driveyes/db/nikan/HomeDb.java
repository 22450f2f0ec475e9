/*
 * Base class holding a FinalDb on "HOME_NIKAN.db" and the context it was opened with. It adds
 * helpers the table classes reuse: first and last lookups by where text, delete-then-save
 * replacement, and builders for where clauses. Subclasses keep their own static instances and
 * static create methods, which hide the ones declared here.
 */
package com.fenberex.driveyes.db.nikan;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeDb {

    /**
     * Used only by getInstance and create in this class. Subclass singletons are separate objects
     * that open the same file.
     */
    private static HomeDb homeDb;
    protected Context context;
    protected FinalDb finalDb;

    public static HomeDb getInstance(Context context) {
        if (homeDb == null) {
            synchronized (HomeDb.class) {
                if (homeDb == null) {
                    // Unlike the subclasses, this keeps the context exactly as passed rather than
                    // its application context.
                    homeDb = new HomeDb(context);
                }
            }
        }
        return homeDb;
    }

    public HomeDb(Context context) {
        this.context = context;
        finalDb = FinalDb.create(context, "HOME_NIKAN.db");
    }

    public Context getContext() {
        return context;
    }

    public static HomeDb create(Context context) {
        return getInstance(context);
    }

    protected <O> O findFirst(Class<O> o, String where) {
        List<O> os = finalDb.findAllByWhere(o, where);
        // Null for a null or empty result; otherwise the first row in the order FinalDb returned
        // them.
        return os != null && !os.isEmpty() ? os.get(0) : null;
    }

    protected <O> O findLast(Class<O> o, String where) {
        List<O> os = finalDb.findAllByWhere(o, where);
        return os != null && !os.isEmpty() ? os.get(os.size() - 1) : null;
    }

    protected <O> void replace(Class<O> o, List<O> os,String where) {
        // Every row matching where is removed before the list is written, so where decides what
        // the new list replaces.
        finalDb.deleteByWhere(o,where);
        saveAll(os);
    }

    protected <O> void saveAll(List<O> os) {
        for (O o : os) {
            finalDb.save(o);
        }
    }

    public FinalDb getFinalDb() {
        return finalDb;
    }


    protected String generateDynamicStateIDWhere(int dynamicStateID) {
        // The ID is quoted, so 42 gives dynamicStateID = '42'.
        return "dynamicStateID = '" + dynamicStateID + "'";
    }

    protected String generateAccountIDWhere(String accountID) {
        // For example, ab'c gives accountID = 'ab''c'.
        return "accountID = '" + escapeSql(accountID) + "'";
    }

    // 转义单引号，避免拼接进 SQL 的字符串值被注入
    protected String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
