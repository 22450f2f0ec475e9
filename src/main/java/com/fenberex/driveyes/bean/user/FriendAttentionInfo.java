/*
 * Holds one entry of a follow list: the other account's id, nickName and headPic, the follow time,
 * whether it is followed back, and a position. The setters store values without checks.
 */
package com.fenberex.driveyes.bean.user;

import java.io.Serializable;

public class FriendAttentionInfo implements Serializable {

    /**
     * isAttention is an int flag that is 0 until set; nothing in this class defines the other
     * codes.
     */
    private int isAttention;
    /**
     * sex starts at 2 rather than Java's default 0, so an entry whose sex is never set still
     * reports 2.
     */
    private int sex = 2;
    private String nickName;
    private String friendAttentionTime;
    /**
     * position is a plain int that is 0 until set; nothing in this class reads or checks it.
     */
    private int position;
    /**
     * attentionAccountID is a string, while friendAttentionID is an int.
     */
    private String attentionAccountID;
    private String headPic;
    private int friendAttentionID;

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFriendAttentionTime() {
        return friendAttentionTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFriendAttentionTime(String friendAttentionTime) {
        this.friendAttentionTime = friendAttentionTime;
    }

    public String getAttentionAccountID() {
        return attentionAccountID;
    }

    public void setAttentionAccountID(String attentionAccountID) {
        this.attentionAccountID = attentionAccountID;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getFriendAttentionID() {
        return friendAttentionID;
    }

    public void setFriendAttentionID(int friendAttentionID) {
        this.friendAttentionID = friendAttentionID;
    }


}
