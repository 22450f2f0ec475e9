/*
 * Saves photoMediaList records into an afinal FinalDb store named by FINALDB_PHOTOMEDIALIST,
 * opened on the application context when an instance is built. Insert and update both skip null
 * and pass the record to FinalDb.save.
 */
package com.fenberex.driveyes.util;

import android.database.sqlite.SQLiteDatabase;

import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.db.IDbHelper;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class FinalDatabaseUtils implements IDbHelper<photoMediaList> {

    public static String FINALDB_PHOTOMEDIALIST = "photomedialist";

    /**
     * Static, so all instances share one handle, and each construction replaces it with a newly
     * created one.
     */
    public static FinalDb db ;

    public FinalDatabaseUtils(){
        db = FinalDb.create(App.getApp(),FINALDB_PHOTOMEDIALIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    @Override
    public void insert(photoMediaList photoMediaLists) {
        if(photoMediaLists != null){
            db.save(photoMediaLists);
        }
    }

    @Override
    public void update(photoMediaList photoMediaLists) {
        if(photoMediaLists != null){
            db.save(photoMediaLists);
        }
    }

    @Override
    public List<photoMediaList> select(List<String> list) {
        return null;
    }

    @Override
    public List<photoMediaList> selectById(int i) {
        return null;
    }
}
