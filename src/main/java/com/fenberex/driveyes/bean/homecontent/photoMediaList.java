/*
 * A feed item for one captured media post: owning device and account, place, speed and weather
 * text, photo, video and voice lists, praise and item counts, and an optional list of attached
 * crapList records. It is Serializable and all fields are plain accessors, except that latitude
 * and longitude also accept ints. position is UI state set by callers, not post data. toString
 * lists most fields for logging.
 */
package com.fenberex.driveyes.bean.homecontent;

import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.bean.photoMedia.photoList;
import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.bean.photoMedia.voiceList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization also writes every list held here, so the element types and the runtime list
 * classes must be serializable too.
 */
public class photoMediaList implements Serializable {
	
    private String cityName;
    /**
     * An int flag with no values enforced; OtherAccountInfo has a field of the same name.
     */
    private int isAttention;
    private String createTime;
    private String linkUrl;
    /**
     * Separate from photoMediaID; crapList records carry the same-named field.
     */
    private int dynamicStateID;
    /**
     * The field shares its name with its element type; Java tells them apart by context, so
     * List<voiceList> still names the class.
     */
    private List<voiceList> voiceList;
    private String deviceModel;
    private String provinceName;
    private String headPic; /* 设备主头像 */
    private String photoDeviceOwner;//设备拥有者的id
    private String deviceOwnerPic;//设备拥有者的头像
    /**
     * The post's own media ID, distinct from dynamicStateID.
     */
    private int photoMediaID;
    private String roadName;
    private List<photoList> photoList;
    private List<videoList> videoList;
    private String countyName;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    private String currentQueryTime;
    private String fromAccountID;//弹幕发送方的账户ID，弹幕用
    private String nickName; //设备拥有者的nickname
    private int praiseTimes;
    private int crapTimes;
    private int mediaKind;
    /**
     * speed, weather, temperature and direction are all kept as display text with no units or
     * parsing.
     */
    private String speed;
    private String weather;
    private String temperature;
    /**
     * Stored as double, but int overloads of the setters also exist further down.
     */
    private double longitude;
    private double latitude;
    private String direction;
    /**
     * A string, not a boolean, so callers compare text values.
     */
    private String onlineStatus;
    private String imei;
    /**
     * Declared as a concrete ArrayList, unlike the other lists, and left out of toString.
     */
    private ArrayList<crapList> crapLists; //弹幕消息列表
    private String toAccountID;
    //记录当前item在列表中的位置
    private int position;
	private int sex;//性别
	private String logoUrl;//logo地址
	/**
	 * Like logoUrl and sex, not included in toString.
	 */
	private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getToAccountID() {
        return toAccountID;
    }

    public void setToAccountID(String toAccountID) {
        this.toAccountID = toAccountID;
    }
	/**
	 * Returns the held list itself, so changes through it alter this item.
	 */
	public ArrayList<crapList> getCrapLists() {
		return crapLists;
	}
	public void setCrapLists(ArrayList<crapList> crapLists) {
		this.crapLists = crapLists;
	}
	public String getDeviceOwnerPic() {
		return deviceOwnerPic;
	}
	public void setDeviceOwnerPic(String deviceOwnerPic) {
		this.deviceOwnerPic = deviceOwnerPic;
	}

    

    public int getPosition() {
		return position;
	}

	

	public void setPosition(int position) {
		this.position = position;
	}


	public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }



    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public int getCrapTimes() {
        return crapTimes;
    }

    public void setCrapTimes(int crapTimes) {
        this.crapTimes = crapTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentQueryTime() {
        return currentQueryTime;
    }

    public void setCurrentQueryTime(String currentQueryTime) {
        this.currentQueryTime = currentQueryTime;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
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

    public String getFromAccountID() {
        return fromAccountID;
    }

    public void setFromAccountID(String fromAccountID) {
        this.fromAccountID = fromAccountID;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getIsAttention() {
        return isAttention;
    }

	/**
	 * The double and int setters both write this field; the int one widens, so 30 is stored as
	 * 30.0.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Calling with an int argument picks this overload; the stored value is the same as with the
     * double setter.
     */
    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Same widening as setLatitude(int): the int is stored as an equal double.
     */
    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getMediaKind() {
        return mediaKind;
    }

    public void setMediaKind(int mediaKind) {
        this.mediaKind = mediaKind;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The owner ID of the device; nickName and deviceOwnerPic describe the same owner.
     */
    public String getPhotoDeviceOwner() {
        return photoDeviceOwner;
    }

    public void setPhotoDeviceOwner(String photoDeviceOwner) {
        this.photoDeviceOwner = photoDeviceOwner;
    }

    public int getPhotoMediaID() {
        return photoMediaID;
    }

    public void setPhotoMediaID(int photoMediaID) {
        this.photoMediaID = photoMediaID;
    }

    public int getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(int praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
    
    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }
    
    
    public String getSpeed() {
        return speed;
    }
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    
    /**
     * Returns the held list itself, so changes through it alter this item; it may be null until
     * set.
     */
    public List<photoList> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<photoList> photoList) {
        this.photoList = photoList;
    }

    public List<videoList> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<videoList> videoList) {
        this.videoList = videoList;
    }

    public List<voiceList> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<voiceList> voiceList) {
        this.voiceList = voiceList;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

	/**
	 * Lists are printed through their own toString and null strings appear as 'null' in quotes;
	 * deviceOwnerPic, crapLists, toAccountID, position, sex, logoUrl and deviceName are omitted.
	 */
	@Override
	public String toString() {
		return "photoMediaList{" +
				"cityName='" + cityName + '\'' +
				", isAttention=" + isAttention +
				", createTime='" + createTime + '\'' +
				", linkUrl='" + linkUrl + '\'' +
				", dynamicStateID=" + dynamicStateID +
				", voiceList=" + voiceList +
				", deviceModel='" + deviceModel + '\'' +
				", provinceName='" + provinceName + '\'' +
				", headPic='" + headPic + '\'' +
				", photoDeviceOwner='" + photoDeviceOwner + '\'' +
				", photoMediaID=" + photoMediaID +
				", roadName='" + roadName + '\'' +
				", photoList=" + photoList +
				", videoList=" + videoList +
				", countyName='" + countyName + '\'' +
				", currentQueryTime='" + currentQueryTime + '\'' +
				", fromAccountID='" + fromAccountID + '\'' +
				", nickName='" + nickName + '\'' +
				", praiseTimes=" + praiseTimes +
				", crapTimes=" + crapTimes +
				", mediaKind=" + mediaKind +
				", speed='" + speed + '\'' +
				", weather='" + weather + '\'' +
				", temperature='" + temperature + '\'' +
				", longitude=" + longitude +
				", latitude=" + latitude +
				", direction='" + direction + '\'' +
				", onlineStatus='" + onlineStatus + '\'' +
				", imei='" + imei + '\'' +
				'}';
	}
}
