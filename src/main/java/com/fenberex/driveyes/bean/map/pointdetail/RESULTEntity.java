/*
 * Describes one point: its position as longitude and latitude strings, a pointID, a photo status
 * code, a photo count and a single photoMediaList photo record, each behind a plain getter and
 * setter.
 */
package com.fenberex.driveyes.bean.map.pointdetail;

import com.fenberex.driveyes.bean.homecontent.photoMediaList;

import java.io.Serializable;

public class RESULTEntity implements Serializable {

    /**
     * Integer count that defaults to 0; it is kept separately from photoInfo, which holds only one
     * record.
     */
    private int hasPhotoNum;
    private photoMediaList photoInfo;
    /**
     * Kept as text, as is latitude; the getters and toString give back the raw string, so parse it
     * before using it as a coordinate.
     */
    private String longitude;
    private String latitude;
    private int photoStatus;
    private int pointID;

    @Override
    public String toString() {
        // Longitude and latitude are printed without quotes even though they are strings, so a
        // null value and the text null look the same in the output.
        return "RESULTEntity{" +
                "hasPhotoNum=" + hasPhotoNum +
                ", photoInfo=" + photoInfo +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", photoStatus=" + photoStatus +
                ", pointID=" + pointID +
                '}';
    }

    public int getHasPhotoNum() {
        return hasPhotoNum;
    }

    public void setHasPhotoNum(int hasPhotoNum) {
        this.hasPhotoNum = hasPhotoNum;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public photoMediaList getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(photoMediaList photoInfo) {
        this.photoInfo = photoInfo;
    }

    public int getPhotoStatus() {
        return photoStatus;
    }

    public void setPhotoStatus(int photoStatus) {
        this.photoStatus = photoStatus;
    }

    public int getPointID() {
        return pointID;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }
}
