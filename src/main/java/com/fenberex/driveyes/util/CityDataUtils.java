/*
 * Reads the province, city and area lists from three database helpers, each made once per
 * instance. CitySelectorUtils fills its three wheels from it, passing a chosen province id to get
 * its cities and a city id to get its areas.
 */
package com.fenberex.driveyes.util;

import com.fenberex.driveyes.bean.setting.citydata.AreaInfo;
import com.fenberex.driveyes.bean.setting.citydata.CityInfo;
import com.fenberex.driveyes.bean.setting.citydata.ProvinceInfo;
import com.fenberex.driveyes.db.city.AreaDb;
import com.fenberex.driveyes.db.city.CityDb;
import com.fenberex.driveyes.db.city.ProvinceDb;

import java.util.ArrayList;

public class CityDataUtils {
    private ProvinceDb mProvinceDb = new ProvinceDb();
    private CityDb mCityDb = new CityDb();
    private AreaDb mAreaDb = new AreaDb();

    public ArrayList<ProvinceInfo> getProvince() {
        return this.mProvinceDb.select(null);
    }

    public ArrayList<CityInfo> getCity(int provinceid) {
        // The raw cast hands back whatever list selectById returns as an ArrayList; a result of
        // another list type would throw ClassCastException.
        ArrayList<CityInfo> mlist = (ArrayList) this.mCityDb.selectById(provinceid);
        return mlist;
    }

    public ArrayList<AreaInfo> getArea(int cityid) {
        ArrayList<AreaInfo> mlist = (ArrayList) this.mAreaDb.selectById(cityid);
        return mlist;
    }
}
