/*
 * Holds one address found by a search: its city, its address text and a map LatLng coordinate.
 * Each value is set and read unchanged, with no checks, so a field stays null until its setter
 * runs.
 */
package com.fenberex.driveyes.bean.map.search;

import com.baidu.mapapi.model.LatLng;

/**
 * 搜索得到的地址信息
 */
public class SearchAddress {
    /**所在城市*/
    private String addressCity;
    /**
     * Coordinate of the found address, read and written through getmLatLng and setmLatLng.
     */
    private LatLng mLatLng;
    /** 地址*/
    private String addressInfo;

    @Override
    public String toString() {
        // Prints the city and address text before the coordinate, which is not the order the
        // fields are declared in. Unset fields print as null.
        return "SearchAddress{" +
                "addressCity='" + addressCity + '\'' +
                ", addressInfo='" + addressInfo + '\'' +
                ", mLatLng=" + mLatLng +
                '}';
    }

    public LatLng getmLatLng() {
        return mLatLng;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }
}
