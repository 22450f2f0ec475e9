/*
 * Pairs a PageInfo with a list of CrapInfo entries. Neither this class nor CrapInfo is
 * Serializable.
 */
package com.fenberex.driveyes.bean.user;

import java.util.List;

/**
 * 撕逼的分页List
 */
public class CrapResult {
    private PageInfo PageInfo;
    private List<CrapInfo> crapInfos;

    public void setPageInfo(PageInfo pageInfo) {
        PageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return PageInfo;
    }

    public List<CrapInfo> getCrapInfos() {
        return crapInfos;
    }

    /**
     * Stores the given list reference, which is null until this setter is called.
     */
    public void setCrapInfos(List<CrapInfo> carpInfos) {
        this.crapInfos = carpInfos;
    }
}
