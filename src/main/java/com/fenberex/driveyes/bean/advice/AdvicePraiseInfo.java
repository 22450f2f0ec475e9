/*
 * One page of the like list: paging info plus AdvicePraiseListInfo entries. The public fields are
 * the storage the getters and setters use, and an unset list stays null.
 */
package com.fenberex.driveyes.bean.advice;

import java.util.List;

/**
 * 消息中心（赞列表）
 * 
 */
public class AdvicePraiseInfo {
	/**
	 * 页码信息
	 */
	public AdvicePageInfo pageInfo;
	/**
	 * 赞列表
	 */
	public List<AdvicePraiseListInfo> praiseList;

	public AdvicePageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(AdvicePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<AdvicePraiseListInfo> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<AdvicePraiseListInfo> praiseList) {
		this.praiseList = praiseList;
	}
}
