/*
 * Stores one account's on/off switches for four kinds of push message as a row of the JpushInfo
 * table. Every flag is an int that starts at 1, and only setters change it.
 */
package com.fenberex.driveyes.bean.common;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="JpushInfo")
public class JpushInfo {
	private int id;
	
	/**
	 * Identifies the account whose settings the row holds; nothing here checks it for null or
	 * duplicates.
	 */
	private String accountID;
	
	/**是否接受弹幕消息*/
	private int isPushCrap = 1;
	/**是否接受点赞消息*/
	private int isPushPraise = 1;
	/**是否接受预约消息*/
	private int isPushAppointment = 1;
	/**是否接受关注消息*/
	private int isPushAttention = 1;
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
	public void setIsPushCrap(int isPushCrap) {
		this.isPushCrap = isPushCrap;
	}
	public void setIsPushPraise(int isPushPraise) {
		this.isPushPraise = isPushPraise;
	}
	public void setIsPushAppointment(int isPushAppointment) {
		this.isPushAppointment = isPushAppointment;
	}
	public void setIsPushAttention(int isPushAttention) {
		this.isPushAttention = isPushAttention;
	}
	public int getIsPushCrap() {
		return isPushCrap;
	}
	public int getIsPushPraise() {
		return isPushPraise;
	}
	public int getIsPushAppointment() {
		return isPushAppointment;
	}
	public int getIsPushAttention() {
		return isPushAttention;
	}

}
