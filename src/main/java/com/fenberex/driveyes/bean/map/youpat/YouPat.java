/*
 * Response body for the map screen: one page-info object and a list of photoMediaList items, each
 * set and read as stored. toString prints both.
 */
package com.fenberex.driveyes.bean.map.youpat;

import com.fenberex.driveyes.bean.homecontent.photoMediaList;

import java.util.List;

/**
 * 有拍地图界面 响应实体类
 */
public class YouPat {

    private PageInfoEntity pageInfo;

    /**
     * The element type comes from the homecontent package, not from this package's
     * PhotoMediaListEntity.
     */
    private List<photoMediaList> photoMediaList;

    public PageInfoEntity getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoEntity pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<photoMediaList> getPhotoMediaList() {
        return photoMediaList;
    }

    public void setPhotoMediaList(List<photoMediaList> photoMediaList) {
        this.photoMediaList = photoMediaList;
    }

    @Override
    public String toString() {
        return "YouPat{" +
                "pageInfo=" + pageInfo +
                ", photoMediaList=" + photoMediaList +
                '}';
    }
}
