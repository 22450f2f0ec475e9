/*
 * One page of the photo list: paging info plus AdvicePointListInfo entries. The public fields are
 * the storage the getters and setters use, and an unset list stays null.
 */
package com.fenberex.driveyes.bean.advice;

import java.util.List;

/**
 * 消息中心（见拍照列表）
 * 
 */
public class AdvicePatPhotoInfo {
	/**
	 * 页码信息
	 */
	public AdvicePageInfo pageInfo;
	/**
	 * 见拍照列表
	 */
	public List<AdvicePointListInfo> pointList;

	public List<AdvicePointListInfo> getPointList() {
		return pointList;
	}

	public void setPointList(List<AdvicePointListInfo> pointList) {
		this.pointList = pointList;
	}

	public AdvicePageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(AdvicePageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
