/*
 * Pairs one page of crapList records with a paging string.
 */
package com.fenberex.driveyes.bean.crapList;

import java.io.Serializable;
import java.util.List;

public class crapListResult implements Serializable{
	
	private List<crapList> crapLists;
	/**
	 * Plain text here, whereas LatestPhotoMediaListResult uses the PageInfo type for the same
	 * role.
	 */
	private String pageInfo;

	/**
	 * The accessors say crapList but the field is crapLists, so field-based and property-based
	 * binders see different names.
	 */
	public void setCrapList(List<crapList> crapList){
		this.crapLists = crapList;
	}
	public List<crapList> getCrapList(){
		return this.crapLists;
	}
	public void setPageInfo(String pageInfo){
		this.pageInfo = pageInfo;
	}
	public String getPageInfo(){
		return this.pageInfo;
	}

}
