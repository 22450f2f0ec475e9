/*
 * Describes one post in a media list. It carries account fields (fromAccountID, toAccountID,
 * nickName, headPic, sex, onlineStatus, photoDeviceOwner, imei) and place and time (province,
 * city, county, road, int longitude and latitude, createTime). It also carries conditions (speed,
 * direction, weather, temperature), praise and crap counters, an attention flag, a kind code, and
 * photo, voice and video item lists. Every field has a matching getter and setter that store and
 * return values unchanged without checks, so ints read 0 and other fields read null until set. The
 * class is declared Serializable.
 */
package com.fenberex.driveyes.bean.media;

import java.io.Serializable;
import java.util.List;

public class MediaList implements Serializable {

    /**
     * Attention flag stored as an int; no allowed values are defined or enforced here.
     */
    private int isAttention;
    /**
     * Creation time is kept as the raw string; nothing here parses it.
     */
    private String createTime;
    /**
     * sex, onlineStatus, praiseTimes, crapTimes, mediaKind and dynamicStateID are ints defaulting
     * to 0, so an unset value cannot be told apart from a real 0.
     */
    private int sex;
    private String linkUrl;
    private String direction;
    private int dynamicStateID;
    private String cityName;
    private String deviceModel;
    private String provinceName;
    private int onlineStatus;
    private String photoDeviceOwner;
    /**
     * This id is a String here, whereas PhotoMediaListEntity keeps photoMediaID as an int.
     */
    private String photoMediaID;
    private String roadName;
    private String temperature;
    private String countyName;
    private String fromAccountID;
    private String nickName;
    private String weather;
    /**
     * Longitude and latitude are whole numbers, and this class does no conversion to a map
     * coordinate.
     */
    private int longitude;
    /**
     * Speed is text rather than a number, so it is passed along as received without parsing.
     */
    private String speed;
    private String imei;
    private String headPic;
    private String toAccountID;
    /**
     * The praise and crap counters are plain ints; nothing in this class increments them or
     * rejects negative values.
     */
    private int praiseTimes;
    private int crapTimes;
    private int mediaKind;
    private int latitude;
    /**
     * Each media list is stored and returned by reference, so a caller editing a returned list
     * changes this post, and each list is null until its setter runs.
     */
    private List<PhotoListInfo> photoList;
    /**
     * VoiceListInfo declares no fields, so entries in this list carry no data of their own.
     */
    private List<VoiceListInfo> voiceList;
    private List<VideoListInfo> videoList;

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getDynamicStateID() {
        return dynamicStateID;
    }

    public void setDynamicStateID(int dynamicStateID) {
        this.dynamicStateID = dynamicStateID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<VoiceListInfo> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<VoiceListInfo> voiceList) {
        this.voiceList = voiceList;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getPhotoDeviceOwner() {
        return photoDeviceOwner;
    }

    public void setPhotoDeviceOwner(String photoDeviceOwner) {
        this.photoDeviceOwner = photoDeviceOwner;
    }

    /**
     * Returns the id text exactly as stored, or null if it was never set.
     */
    public String getPhotoMediaID() {
        return photoMediaID;
    }

    public void setPhotoMediaID(String photoMediaID) {
        this.photoMediaID = photoMediaID;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public List<PhotoListInfo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoListInfo> photoList) {
        this.photoList = photoList;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public List<VideoListInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListInfo> videoList) {
        this.videoList = videoList;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getFromAccountID() {
        return fromAccountID;
    }

    public void setFromAccountID(String fromAccountID) {
        this.fromAccountID = fromAccountID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getToAccountID() {
        return toAccountID;
    }

    public void setToAccountID(String toAccountID) {
        this.toAccountID = toAccountID;
    }

    public int getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(int praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public int getCrapTimes() {
        return crapTimes;
    }

    public void setCrapTimes(int crapTimes) {
        this.crapTimes = crapTimes;
    }

    public int getMediaKind() {
        return mediaKind;
    }

    public void setMediaKind(int mediaKind) {
        this.mediaKind = mediaKind;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }
}
