/*
 * Plain holder for one advice entry: title, time, body, head picture and picture URL, all strings
 * with no parsing or checks.
 */
package com.fenberex.driveyes.bean.advice;

public class AdviceListInfo {
	private String title;
	/**
	 * Kept as text; nothing here parses or orders it as a time.
	 */
	private String adviceTime;
	private String content;
	private String headPic;
	private String picUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdviceTime() {
		return adviceTime;
	}

	public void setAdviceTime(String adviceTime) {
		this.adviceTime = adviceTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
