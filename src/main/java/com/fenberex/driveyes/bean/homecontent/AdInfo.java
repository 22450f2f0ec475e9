/*
 * Serializable ad record persisted to the AdInfo table through afinal. The id field is the table
 * key and adID carries the ad's own identifier. Times are kept as strings and status codes as
 * ints, with no parsing or checks.
 */
package com.fenberex.driveyes.bean.homecontent;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="AdInfo")
public class AdInfo implements Serializable
{
	
	/**
	 * Table key only; keep it apart from adID when matching stored rows to incoming ads.
	 */
	@Id
	private int id;
	private int adID;
	/**
	 * Stored verbatim like updateTime; no date format is enforced, so comparisons must parse them
	 * first.
	 */
	private String createTime;
	private String title;
	/**
	 * One of two URL fields; adUrl is the other, and nothing in this class links or validates
	 * them.
	 */
	private String linkUrl;
	/**
	 * Like adType, businessType and isValid, an int code this class never interprets.
	 */
	private int adStatus;
	private String updateTime;
	private String description;
	/**
	 * Units and range are not defined here; any int is accepted.
	 */
	private int appearTimeOfDay;
	private int businessType;
	private int adType;
	private int isValid;
	private String adUrl;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAdID() {
		return adID;
	}
	public void setAdID(int adID) {
		this.adID = adID;
	}
	/**
	 * Every setter and getter below copies the field as-is, so nulls and out-of-range codes pass
	 * straight through.
	 */
	public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setAppearTimeOfDay(int appearTimeOfDay) {
        this.appearTimeOfDay = appearTimeOfDay;
    }
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
    public void setAdType(int adType) {
        this.adType = adType;
    }
    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }
    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
    public String getTitle() {
        return title;
    }
    public String getLinkUrl() {
        return linkUrl;
    }
    public int getAdStatus() {
        return adStatus;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public String getDescription() {
        return description;
    }
    public int getAppearTimeOfDay() {
        return appearTimeOfDay;
    }
    public int getBusinessType() {
        return businessType;
    }
    public int getAdType() {
        return adType;
    }
    public int getIsValid() {
        return isValid;
    }
    public String getAdUrl() {
        return adUrl;
    }
}
