/*
 * One entry in the complaint list, holding the poster's ID, nickname, avatar, text and time, two
 * follow flags and sex. Every field is a String except sex, which is the only field with a
 * non-default starting value.
 */
package com.fenberex.driveyes.bean.advice;

/**
 * 消息中心(吐槽列表acceptjson)
 * 
 */
public class AdviceCrapListInfo {
	/**
	 * 吐槽ID
	 */
	private String crapID;
	/**
	 * 账号ID（发表吐槽用户）
	 */
	private String carpAccountID;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 头像图片信息
	 */
	private String headPic;
	/**
	 * 吐槽内容
	 */
	private String content;
	/**
	 * 吐槽创建时间
	 */
	private String crapTime;
	/**
	 * 是否已关注该人标识位<br>
	 * 0未关注、1已关注
	 */
	private String checkFlag;
	/**
	 * 是否已关注 0已经关注 1未关注
	 */
	private String isAttention;
	/**
	 * 性别 0女 1男 其它保密
	 */
	private int sex = 2;

	/**
	 * isAttention uses 0 for followed and 1 for not followed, the reverse of checkFlag, where 0 is
	 * not followed and 1 is followed. Check which flag a caller reads before comparing values.
	 */
	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCarpAccountID() {
		return carpAccountID;
	}

	public void setCarpAccountID(String carpAccountID) {
		this.carpAccountID = carpAccountID;
	}

	public String getCrapTime() {
		return crapTime;
	}

	public void setCrapTime(String crapTime) {
		this.crapTime = crapTime;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getCrapID() {
		return crapID;
	}

	public void setCrapID(String crapID) {
		this.crapID = crapID;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	/**
	 * Returns 2 when the data never set sex, so a missing value counts as undisclosed rather than
	 * female (0).
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}
