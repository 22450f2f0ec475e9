/*
 * One entry in the like list: like ID, liker's account ID, nickname, avatar, like time, two follow
 * flags and sex. Every field is a String except sex, which starts at 2.
 */
package com.fenberex.driveyes.bean.advice;

/**
 * 消息中心（acceptJson赞列表）
 * 
 */
public class AdvicePraiseListInfo {
	/**
	 * 赞ID
	 */
	private String praiseID;
	/**
	 * 赞的用户账号ID
	 */
	private String praiseAccountID;
	/**
	 * 赞的用户昵称
	 */
	private String nickName;
	/**
	 * 头像图片信息
	 */
	private String headPic;
	/**
	 * 是否已关注该人标识位<br>
	 * 0未关注、1已关注
	 */
	private String checkFlag;
	/**
	 * 被赞时间
	 */
	private String praiseTime;
	/**
	 * 是否已关注 0已经关注 1未关注
	 */
	private String isAttention;
	/**
	 * 性别 0女 1男 其它保密
	 */
	private int sex = 2;

	/**
	 * isAttention uses 0 for followed and 1 for not followed, the reverse of checkFlag's 0 for not
	 * followed and 1 for followed.
	 */
	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getPraiseTime() {
		return praiseTime;
	}

	public void setPraiseTime(String praiseTime) {
		this.praiseTime = praiseTime;
	}

	public String getPraiseID() {
		return praiseID;
	}

	public void setPraiseID(String praiseID) {
		this.praiseID = praiseID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPraiseAccountID() {
		return praiseAccountID;
	}

	public void setPraiseAccountID(String praiseAccountID) {
		this.praiseAccountID = praiseAccountID;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	/**
	 * Returns 2 unless set, so a liker whose sex never arrived reads as undisclosed.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}
