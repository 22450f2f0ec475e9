/*
 * Holds one praise entry: who gave it, when, how many times, and for which dynamicStateID. The
 * @Table annotation from afinal maps the class to a SQLite table, so the field names double as
 * column names.
 */
package com.fenberex.driveyes.bean.praiseMore;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Under afinal's mapping, the rows of this class go to the PRAISE_LIST table; renaming a field
 * changes its column.
 */
@Table(name = "PRAISE_LIST")
public class praiseList implements Serializable {

    /**
     * Under afinal's default mapping, a field named id serves as the table's primary key.
     */
    private int id;
    /**
     * sex and isAttention are stored as raw ints. Nothing in this class gives their codes a
     * meaning, and both are 0 until set.
     */
    private int sex;
    private int dynamicStateID;
    private String nickName;
    private String cityName;
    private int isAttention;
    /**
     * praiseTime is kept as an unparsed string, while praiseAccountID is a string id and praiseID
     * is an int id.
     */
    private String praiseTime;
    private String praiseAccountID;
    private int praiseID;
    /**
     * praiseTimes is 0 until set, the same value as an entry that was never filled in.
     */
    private int praiseTimes;
    private String headPic;
    private int type;//点赞类型


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDynamicStateID() {
        return dynamicStateID;
    }

    public void setDynamicStateID(int dynamicStateID) {
        this.dynamicStateID = dynamicStateID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setPraiseTime(String praiseTime) {
        this.praiseTime = praiseTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPraiseID(int praiseID) {
        this.praiseID = praiseID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPraiseAccountID(String praiseAccountID) {
        this.praiseAccountID = praiseAccountID;
    }

    public void setPraiseTimes(int praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public String getPraiseTime() {
        return praiseTime;
    }

    public int getSex() {
        return sex;
    }

    public int getPraiseID() {
        return praiseID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPraiseAccountID() {
        return praiseAccountID;
    }

    public int getPraiseTimes() {
        return praiseTimes;
    }

    public String getHeadPic() {
        return headPic;
    }

}
