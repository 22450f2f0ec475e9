/*
 * One page of the complaint list: paging info plus its entries. The public fields are the storage
 * the getters and setters use, so an unset list stays null.
 */
package com.fenberex.driveyes.bean.advice;

import java.util.List;

/**
 * 消息中心（吐槽列表）
 * 
 */
public class AdviceCrapInfo {
	/**
	 * 页码信息
	 */
	public AdvicePageInfo pageInfo;
	/**
	 * 吐槽列表
	 */
	public List<AdviceCrapListInfo> crapList;

	public AdvicePageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(AdvicePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<AdviceCrapListInfo> getCrapList() {
		return crapList;
	}

	public void setCrapList(List<AdviceCrapListInfo> crapList) {
		this.crapList = crapList;
	}
}
