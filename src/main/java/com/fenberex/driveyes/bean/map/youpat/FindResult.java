/*
 * Bundles one map-screen lookup result: a count, a URL, a coordinate, a list of photoList items,
 * an Android Bundle and an int media kind. Values go in through setters and come out through
 * getters unchanged, with no validation. toString prints all six for logging.
 */
package com.fenberex.driveyes.bean.map.youpat;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.bean.photoMedia.photoList;

import java.util.List;

/**
 * 地图界面查找
 */
public class FindResult {
    /**道路上 拍照片结果的数目*/
    private int count;
    /**
     * URL kept as plain text; nothing here parses or checks it.
     */
    private String url;
    private LatLng latLng;
    /**
     * The list is stored and returned by reference, so changes a caller makes to the returned list
     * show up here. It is null until setPhotoListEntity runs.
     */
    private List<photoList> photoListEntity;
    /**
     * The Bundle is held by reference, and toString uses the Bundle's own string form.
     */
    private Bundle mBundle;
    /**
     * Int kind code that reads 0 until setMediaKind is called.
     */
    private int mediaKind;

    @Override
    public String toString() {
        return "FindResult{" +
                "count=" + count +
                ", url='" + url + '\'' +
                ", latLng=" + latLng +
                ", photoListEntity=" + photoListEntity +
                ", mBundle=" + mBundle +
                ", mediaKind=" + mediaKind +
                '}';
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMediaKind() {
        return mediaKind;
    }

    public void setMediaKind(int mediaKind) {
        this.mediaKind = mediaKind;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public void setmBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public List<photoList> getPhotoListEntity() {
        return photoListEntity;
    }

    public void setPhotoListEntity(List<photoList> photoListEntity) {
        this.photoListEntity = photoListEntity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
