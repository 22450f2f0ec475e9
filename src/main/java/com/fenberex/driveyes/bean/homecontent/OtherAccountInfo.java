/*
 * Persists, through afinal, what one account sees about another: a follow flag, a praise count and
 * two history-photo counts. A row ties the viewed accountID to the viewing loginAccountID, with id
 * as the table key. All values are plain ints and strings set by callers; nothing is derived or
 * checked here.
 */
package com.fenberex.driveyes.bean.homecontent;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="OtherAccountInfo")
public class OtherAccountInfo implements Serializable{
	/**被关注的帐号id   accountID*/
	private String accountID;
	
	/**
	 * Table key, distinct from both account IDs.
	 */
	@Id
    private int id;
	
	/**
	 * The logged-in account the row was built for; with accountID it pairs a viewer with a target.
	 */
	private String loginAccountID;
	
	/** 是否关注 */
	private int isAttention;
	
	/** 我的历史照片数 */
	private int myHistoryPhotoNum;
	
	/** 点赞数 */
	private int praisedNum;
	
	/** 别人历史照片总数  */
	private int otherHistoryPhotoNum;

	
	
	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginAccountID() {
		return loginAccountID;
	}

	public void setLoginAccountID(String loginAccountID) {
		this.loginAccountID = loginAccountID;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public void setMyHistoryPhotoNum(int myHistoryPhotoNum) {
		this.myHistoryPhotoNum = myHistoryPhotoNum;
	}

	public void setPraisedNum(int praisedNum) {
		this.praisedNum = praisedNum;
	}

	public void setOtherHistoryPhotoNum(int otherHistoryPhotoNum) {
		this.otherHistoryPhotoNum = otherHistoryPhotoNum;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public int getMyHistoryPhotoNum() {
		return myHistoryPhotoNum;
	}

	public int getPraisedNum() {
		return praisedNum;
	}

	public int getOtherHistoryPhotoNum() {
		return otherHistoryPhotoNum;
	}

}
