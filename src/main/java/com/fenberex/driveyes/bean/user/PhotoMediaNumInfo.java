/*
 * Holds seven count values as strings, each under its own Chinese-commented name, each with a
 * getter and setter. The fields are also public, so callers can read and write them directly
 * without the accessors.
 */
package com.fenberex.driveyes.bean.user;

public class PhotoMediaNumInfo {
    /**
     * The counts are strings, so doing arithmetic needs parsing, for example
     * Integer.parseInt(fansNum). A count that was never set stays null rather than 0, and parsing
     * it throws.
     */
    public String myPhotoNum;//我的内容数量
    public String myHistoryPhotoNum; //我的历史内容数量
    public String otherHistoryPhotoNum;//别人的历史内容数量
    public String fansNum;//粉丝数量
    public String attentionNum;//关注数
    public String otherPhotoNum;//别人的内容数量
    public String praisedNum;//被点赞数

    /**
     * The accessors are plain passthroughs. Writing a public field directly and calling its setter
     * have the same effect.
     */
    public String getMyHistoryPhotoNum() {
        return myHistoryPhotoNum;
    }

    public void setMyHistoryPhotoNum(String myHistoryPhotoNum) {
        this.myHistoryPhotoNum = myHistoryPhotoNum;
    }

    public String getOtherPhotoNum() {
        return otherPhotoNum;
    }

    public void setOtherPhotoNum(String otherPhotoNum) {
        this.otherPhotoNum = otherPhotoNum;
    }

    public String getMyPhotoNum() {
        return myPhotoNum;
    }

    public void setMyPhotoNum(String myPhotoNum) {
        this.myPhotoNum = myPhotoNum;
    }

    public String getPraisedNum() {
        return praisedNum;
    }

    public void setPraisedNum(String praisedNum) {
        this.praisedNum = praisedNum;
    }

    public String getOtherHistoryPhotoNum() {
        return otherHistoryPhotoNum;
    }

    public void setOtherHistoryPhotoNum(String otherHistoryPhotoNum) {
        this.otherHistoryPhotoNum = otherHistoryPhotoNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }
}
