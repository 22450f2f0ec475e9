/*
 * Holds one entry of the list: content, author nickName and headPic, time, and ids, all as
 * strings. Unlike most classes here, it does not implement Serializable.
 */
package com.fenberex.driveyes.bean.user;

/**
 * 撕逼List的item
 */
public class CrapInfo {

    private String content;//内容
    private String nickName;//昵称
    /**
     * The id field and its accessors use the spelling carpAccountID, while the other members use
     * crap; code that refers to them must match each spelling exactly.
     */
    private String carpAccountID;//发撕逼的ID
    /**
     * crapTime is a raw string, so any ordering or formatting is left to the caller.
     */
    private String crapTime;//撕逼时间
    private String headPic;//头像
    private String crapID;//撕逼ID



    public void setContent(String content) {
        this.content = content;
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

    public void setCrapID(String crapID) {
        this.crapID = crapID;
    }

    public String getContent() {
        return content;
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

    public String getCrapID() {
        return crapID;
    }
}
