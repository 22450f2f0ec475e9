/*
 * One page of photoMediaList entries together with PageInfo paging metadata, marked Serializable
 * for transfer.
 */
package com.fenberex.driveyes.bean.homecontent;

import com.fenberex.driveyes.bean.user.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LatestPhotoMediaListResult implements  Serializable
{
	
    /**
     * Java serialization of this object also writes the runtime list and its elements, so both
     * must be serializable.
     */
    private List<photoMediaList> photoMediaList;
    /**
     * Typed as PageInfo, unlike the string pageInfo in crapListResult.
     */
    private PageInfo pageInfo;
    

    public void setPhotoMediaList(List<photoMediaList> photoMediaList){
        this.photoMediaList = photoMediaList;
    }
    public List<photoMediaList> getPhotoMediaList(){
        return this.photoMediaList;
    }
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
