/*
 * Follows the same pattern as AreaDb, here for CityInfo rows in the shared "city.db". Null inserts
 * and updates are dropped silently, and selectById returns the rows whose parentID matches the
 * given id.
 */
package com.fenberex.driveyes.db.city;

import android.database.sqlite.SQLiteDatabase;

import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.setting.citydata.CityInfo;
import com.fenberex.driveyes.db.IDbHelper;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 城市列表数据库
 */
public class CityDb implements IDbHelper<CityInfo> {
    private FinalDb mFinalDb;

    public CityDb() {
        mFinalDb = FinalDb.create(App.getApp(), "city.db");
    }

    @Override
    public void insert(CityInfo cityInfo) {
        // A null cityInfo is ignored, so the caller gets no signal that nothing was saved.
        if(cityInfo != null) {
            mFinalDb.save(cityInfo);
        }
    }

    @Override
    public void update(CityInfo cityInfo) {
        if(cityInfo != null) {
            mFinalDb.update(cityInfo);
        }
    }

    @Override
    public List<CityInfo> select(List<String> param) {
        return null;
    }

    /**
     * 根据省份的id去查询对应的市级列表数据
     * @param id
     * @return
     */
    @Override
    public List<CityInfo> selectById(int id) {
        List<CityInfo> cityInfos;
        // Id 7 yields parentID="7". The list from findAllByWhere is returned as is, null included.
        String whereMode = "parentID=\"" + id + "\"";
        cityInfos = mFinalDb.findAllByWhere(CityInfo.class, whereMode);
        if(cityInfos == null) {
            return null;
        } else {
            return cityInfos;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
