/*
 * Keeps photoMediaList rows in its own "photomedialist.db" file, apart from the HOME_NIKAN.db
 * table that MediaDb uses for the same type. It offers insert, wipe-all and read-all. Each
 * instance opens the file through FinalDb.create with the context it is given.
 */
package com.fenberex.driveyes.db.homecontent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenberex.driveyes.bean.homecontent.photoMediaList;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class photoMediaDb implements FinalDb.DbUpdateListener {
    private FinalDb db;

    public photoMediaDb(Context mContext) {
        db = FinalDb.create(mContext, "photomedialist.db");
    }

    /**
     * 向数据库插入媒体数据
     *
     * @param playResult 媒体列表
     */
    public void insert(photoMediaList playResult) {
        // Null is dropped without error.
        if (playResult != null) {
            db.save(playResult);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * 删除所有媒体数据
     */
    public void deleteAll() {
        // Removes every row of the table at once.
        db.deleteAll(photoMediaList.class);
    }

    /**
     * 查询所有媒体数据
     *
     * @return 查询结果 ，null则查询结果为空
     */
    public List<photoMediaList> queryAll() {

        List<photoMediaList> lists;
        lists = db.findAll(photoMediaList.class);
        if (lists == null) {
            return null;
        } else {
            return lists;
        }

    }

    public List<photoMediaList> queryPhotoListBy() {
        return null;
    }

}
