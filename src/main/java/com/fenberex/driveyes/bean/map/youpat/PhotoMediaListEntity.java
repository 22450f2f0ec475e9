/*
 * Describes one media post on the map, including place (province, city, county, road, whole-number
 * longitude and latitude), time, device, speed, direction, weather and temperature. It also holds
 * a kind code and lists of photo, video and voice items. Each field that has accessors is set and
 * read unchanged, with no checks. A new object therefore starts with nulls and zeros and is filled
 * one setter at a time. Lists are stored and handed back by reference, so callers share them with
 * this object.
 */
package com.fenberex.driveyes.bean.map.youpat;

import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.bean.photoMedia.voiceList;

import java.io.Serializable;
import java.util.List;

public class PhotoMediaListEntity implements Serializable {
    /**
     * Creation time is kept as the raw string; no date parsing happens here.
     */
    private String createTime;
    private String linkUrl;
    /**
     * Speed, direction, temperature and weather are all strings, so numeric values among them are
     * neither checked nor converted.
     */
    private String speed;
    private String direction;
    /**
     * Video and voice items use the photoMedia element types, while photoList uses this package's
     * PhotoListEntity.
     */
    private List<videoList> videoList;
    private List<voiceList> voiceList;

    private String cityName;
    private String deviceModel;
    private String provinceName;
    /**
     * This id is numeric here, whereas MediaList keeps its photoMediaID as a String, so copying
     * between the two needs a conversion.
     */
    private int photoMediaID;
    private List<PhotoListEntity> photoList;
    private String roadName;
    private String temperature;
    private String countyName;
    private String weather;
    private int mediaKind;
    /**
     * Longitude and latitude are ints, and this class does no scaling or conversion to a map
     * coordinate.
     */
    private int longitude;
    private int latitude;

    private int isAttention;
    private int dynamicStateID;
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * The fully qualified type names the same videoList type as the field declaration. The stored
     * list itself is returned.
     */
    public List<com.fenberex.driveyes.bean.photoMedia.videoList> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<com.fenberex.driveyes.bean.photoMedia.videoList> videoList) {
        this.videoList = videoList;
    }

    public List<com.fenberex.driveyes.bean.photoMedia.voiceList> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<com.fenberex.driveyes.bean.photoMedia.voiceList> voiceList) {
        this.voiceList = voiceList;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setPhotoMediaID(int photoMediaID) {
        this.photoMediaID = photoMediaID;
    }

    public void setPhotoList(List<PhotoListEntity> photoList) {
        this.photoList = photoList;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setMediaKind(int mediaKind) {
        this.mediaKind = mediaKind;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDirection() {
        return direction;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getPhotoMediaID() {
        return photoMediaID;
    }

    public List<PhotoListEntity> getPhotoList() {
        return photoList;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getWeather() {
        return weather;
    }

    public int getMediaKind() {
        return mediaKind;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }
}
