/*
 * Holder for one account found by search: id, nickname, head picture, and integer attention and
 * sex codes.
 */
package com.fenberex.driveyes.bean.search;

public class AccountInfo {
	private String accountID;
	private String nickName;
	private String headPic;
	/**
	 * The codes for this and sex are not defined in this class; both ints default to 0 when unset.
	 */
	private int isAttention;
	private int sex;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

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
}
