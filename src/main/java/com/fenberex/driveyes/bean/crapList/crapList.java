/*
 * One item attached to a dynamic state: text, the sender's profile fields, a time string and IDs.
 * It is serializable and mapped to the CRAP_LIST table through afinal, with id as the key.
 * photoMediaList holds a list of these records, and crapListResult wraps a page of them.
 */
package com.fenberex.driveyes.bean.crapList;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="CRAP_LIST")
public class crapList implements Serializable
{
	
	/**
	 * Table key, separate from crapID, which is carried as plain data.
	 */
	@Id
	private int id;
	
	
	/**
	 * Same name as the field in photoMediaList that groups such records under one post.
	 */
	private int dynamicStateID;
	
	private int isAttention;
	private String content;
	private int sex;
	private String nickName;
	/**
	 * Keep this spelling: afinal builds column names from field names, so renaming the field
	 * changes the stored column.
	 */
	private String carpAccountID;
	/**
	 * Kept as raw text; nothing here parses it or checks its format.
	 */
	private String crapTime;
	private String headPic;
	
	
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Declared between the accessors, yet it is an ordinary field, persisted and serialized like
	 * the others.
	 */
	private int crapID;
	
	
	public int getId() {
		return id;
	}

	public int getDynamicStateID() {
		return dynamicStateID;
	}

	public void setDynamicStateID(int dynamicStateID) {
		this.dynamicStateID = dynamicStateID;
	}

	public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setCarpAccountID(String carpAccountID) {
        this.carpAccountID = carpAccountID;
    }
    public void setCrapTime(String crapTime) {
        this.crapTime = crapTime;
    }
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
    public void setCrapID(int crapID) {
        this.crapID = crapID;
    }
    public int getIsAttention() {
        return isAttention;
    }
    public String getContent() {
        return content;
    }
    public int getSex() {
        return sex;
    }
    public String getNickName() {
        return nickName;
    }
    public String getCarpAccountID() {
        return carpAccountID;
    }
    public String getCrapTime() {
        return crapTime;
    }
    public String getHeadPic() {
        return headPic;
    }
    public int getCrapID() {
        return crapID;
    }

    
	
}
