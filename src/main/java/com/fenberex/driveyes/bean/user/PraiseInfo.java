/*
 * Describes one praise: its id, the praising account's id, nickName and headPic, and its time, all
 * kept as strings with plain accessors.
 */
package com.fenberex.driveyes.bean.user;

public class PraiseInfo {
    /**
     * Here praiseID is a String, while praiseMore.praiseList keeps praiseID as an int, so values
     * moved between the two need converting.
     */
    private String praiseID;//点赞编号
    private String nickName;//点赞人昵称
    private String praiseAccountID;//点赞人ID
    private String headPic;//点赞人头像
    /**
     * praiseTime is stored unparsed and is null until set.
     */
    private String praiseTime;//点赞时间

    public String getPraiseID() {
        return praiseID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPraiseAccountID() {
        return praiseAccountID;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(String praiseTime) {
        this.praiseTime = praiseTime;
    }

    public void setPraiseID(String praiseID) {
        this.praiseID = praiseID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPraiseAccountID(String praiseAccountID) {
        this.praiseAccountID = praiseAccountID;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
