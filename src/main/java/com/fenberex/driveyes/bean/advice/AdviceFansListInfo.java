/*
 * One entry in the fan list: follow ID, followed account ID, nickname, avatar, follow time, two
 * follow flags and sex. Every field is a String except sex, which starts at 2.
 */
package com.fenberex.driveyes.bean.advice;

/**
 * 消息中心（acceptJson粉丝列表）
 * 
 */
public class AdviceFansListInfo {
	/**
	 * 关注ID
	 */
	private String friendAttentionID;
	/**
	 * 被关注人的账号ID
	 */
	private String attentionAccountID;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 头像图片信息
	 */
	private String headPic;
	/**
	 * 是否已被关注该人标识位<br>
	 * 0未关注、1已关注
	 */
	private String checkFlag;
	/**
	 * 关注时间
	 */
	private String friendAttentionTime;
	/**
	 * 是否已关注 0已经关注 1未关注
	 */
	private String isAttention;
	/**
	 * 性别 0女 1男 其它保密
	 */
	private int sex = 2;

	public String getFriendAttentionID() {
		return friendAttentionID;
	}

	public void setFriendAttentionID(String friendAttentionID) {
		this.friendAttentionID = friendAttentionID;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getAttentionAccountID() {
		return attentionAccountID;
	}

	public void setAttentionAccountID(String attentionAccountID) {
		this.attentionAccountID = attentionAccountID;
	}

	public String getFriendAttentionTime() {
		return friendAttentionTime;
	}

	public void setFriendAttentionTime(String friendAttentionTime) {
		this.friendAttentionTime = friendAttentionTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * The codes here are the reverse of checkFlag's: isAttention uses 0 for followed and 1 for not
	 * followed, while checkFlag uses 0 for not followed and 1 for followed. Comparing the wrong
	 * flag inverts the result.
	 */
	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	/**
	 * Returns 2 unless the data set it, so an absent value reads as undisclosed, not female (0) or
	 * male (1).
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}
