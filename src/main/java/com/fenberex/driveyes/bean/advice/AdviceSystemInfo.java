/*
 * One page of the feedback list: paging info plus AdviceListInfo entries. The public fields are
 * the storage the getters and setters use, and an unset list stays null.
 */
package com.fenberex.driveyes.bean.advice;

import java.util.List;

/**
 * 消息中心信息
 * 
 */
public class AdviceSystemInfo {
	/**
	 * 页码信息
	 */
	public AdvicePageInfo pageInfo;
	/**
	 * 意见列表
	 */
	public List<AdviceListInfo> adviceList;

	public AdvicePageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(AdvicePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<AdviceListInfo> getAdviceList() {
		return adviceList;
	}

	public void setAdviceList(List<AdviceListInfo> adviceList) {
		this.adviceList = adviceList;
	}

}
