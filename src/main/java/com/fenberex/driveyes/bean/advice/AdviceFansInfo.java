/*
 * One page of the fan list: paging info plus follow entries in friendAttentionList. The public
 * fields are the storage the getters and setters use, and the list stays null until set.
 */
package com.fenberex.driveyes.bean.advice;

import java.util.List;

/**
 * 消息中心（粉丝列表）
 * 
 */
public class AdviceFansInfo {
	/**
	 * 页码信息
	 */
	public AdvicePageInfo pageInfo;
	/**
	 * 粉丝列表
	 */
	public List<AdviceFansListInfo> friendAttentionList;

	public AdvicePageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(AdvicePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<AdviceFansListInfo> getFriendAttentionList() {
		return friendAttentionList;
	}

	public void setFriendAttentionList(List<AdviceFansListInfo> friendAttentionList) {
		this.friendAttentionList = friendAttentionList;
	}
}
