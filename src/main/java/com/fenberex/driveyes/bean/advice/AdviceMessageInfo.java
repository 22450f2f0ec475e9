/*
 * Four unread markers for the message centre, one each for complaints, likes, fans and photos.
 * Each marker is the String "1" or "0", not a boolean.
 */
package com.fenberex.driveyes.bean.advice;

/**
 * 消息列表接口query the information
 * 
 */
public class AdviceMessageInfo {
	/**
	 * 消息以及吐槽的全部状态<br>
	 * 是否有消息<br>
	 * 1有消息、0没消息
	 */
	public String crapSate;
	/**
	 * 赞的全部状态<br>
	 * 是否有消息<br>
	 * 1有消息、0没消息
	 */
	public String praiseSate;
	/**
	 * 粉丝的全部状态<br>
	 * 是否有消息<br>
	 * 1有消息、0没消息
	 */
	public String fansSate;
	/**
	 * 见拍照的全部状态<br>
	 * 是否有消息<br>
	 * 1有消息、0没消息
	 */
	public String patPhotoSate;

	/**
	 * Compare with "1" as a String; a marker missing from the data stays null, which matches
	 * neither code.
	 */
	public String getCrapSate() {
		return crapSate;
	}

	public void setCrapSate(String crapSate) {
		this.crapSate = crapSate;
	}

	public String getPraiseSate() {
		return praiseSate;
	}

	public void setPraiseSate(String praiseSate) {
		this.praiseSate = praiseSate;
	}

	public String getFansSate() {
		return fansSate;
	}

	public void setFansSate(String fansSate) {
		this.fansSate = fansSate;
	}

	public String getPatPhotoSate() {
		return patPhotoSate;
	}

	public void setPatPhotoSate(String patPhotoSate) {
		this.patPhotoSate = patPhotoSate;
	}

}
