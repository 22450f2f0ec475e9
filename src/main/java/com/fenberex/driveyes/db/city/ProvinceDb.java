/*
 * Reads and writes ProvinceInfo rows in "city.db", the file shared with CityDb and AreaDb. Here
 * select, not selectById, is the read path, and it loads every province row with no filter.
 */
package com.fenberex.driveyes.db.city;

import android.database.sqlite.SQLiteDatabase;

import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.setting.citydata.ProvinceInfo;
import com.fenberex.driveyes.db.IDbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ProvinceDb implements IDbHelper<ProvinceInfo> {
    private FinalDb mFinalDb;

    public ProvinceDb() {
        mFinalDb = FinalDb.create(App.getApp(), "city.db");
    }

    @Override
    public void insert(ProvinceInfo provinceInfo) {
        // Null is ignored here, as it is in the other city tables.
        if(provinceInfo != null) {
            mFinalDb.save(provinceInfo);
        }
    }

    @Override
    public void update(ProvinceInfo provinceInfo) {
        if(provinceInfo != null) {
            mFinalDb.update(provinceInfo);
        }
    }

    @Override
    public ArrayList<ProvinceInfo> select(List<String> param) {
        ArrayList<ProvinceInfo> list;
        // param is never read. The cast requires findAll to return an ArrayList, and the null
        // branch below passes back whatever came back unchanged.
        list = (ArrayList<ProvinceInfo>) mFinalDb.findAll(ProvinceInfo.class);
        if(list == null) {
            return null;
        } else {
            return list;
        }
    }

    @Override
    public List<ProvinceInfo> selectById(int id) {
        return null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
