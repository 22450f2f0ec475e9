/*
 * Stores and reads AreaInfo rows in "city.db" through afinal's FinalDb. CityDb and ProvinceDb open
 * the same file. insert and update hand non-null objects straight to FinalDb. selectById is the
 * read path: it fetches the rows whose parentID matches one given id.
 */
package com.fenberex.driveyes.db.city;

import android.database.sqlite.SQLiteDatabase;

import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.setting.citydata.AreaInfo;
import com.fenberex.driveyes.db.IDbHelper;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 区县列表数据表
 */
public class AreaDb implements IDbHelper<AreaInfo> {
    /**
     * Opened per instance in the constructor, so each new AreaDb calls FinalDb.create again.
     */
    private FinalDb mFinalDb;

    public AreaDb() {
        mFinalDb = FinalDb.create(App.getApp(), "city.db");
    }

    /**
     * 插入区县列表数据
     * @param areaInfo
     */
    @Override
    public void insert(AreaInfo areaInfo) {
        // A null areaInfo is skipped without error, so the caller gets no sign that nothing was
        // written.
        if(areaInfo != null) {
            mFinalDb.save(areaInfo);
        }
    }
    /**
     * 更新区县列表数据
     * @param areaInfo
     */
    @Override
    public void update(AreaInfo areaInfo) {
        if(areaInfo != null) {
            mFinalDb.update(areaInfo);
        }
    }

    @Override
    public List<AreaInfo> select(List<String> param) {
        return null;
    }

    /**
     * 根据上级id去查询对应的区县列表数据
     * @param id
     * @return
     */
    @Override
    public List<AreaInfo> selectById(int id) {
        List<AreaInfo> areaInfos;
        // The int is concatenated into the clause text, so id 305 gives parentID="305".
        String whereMode = "parentID=\"" + id + "\"";
        areaInfos = mFinalDb.findAllByWhere(AreaInfo.class, whereMode);
        if(areaInfos == null) {
            return null;
        } else {
            return areaInfos;
        }
    }

    /**
     * 数据库版本升级
     * @param sqLiteDatabase
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
