/*
 * Pairs one page of praiseList entries with the PageInfo for that page. Both fields start null,
 * and the setters store the given list reference without copying it.
 */
package com.fenberex.driveyes.bean.praiseMore;

import com.fenberex.driveyes.bean.user.PageInfo;

import java.io.Serializable;
import java.util.List;

public class PraiseResult implements Serializable {

    private List<praiseList> praiseList;
    private PageInfo pageInfo;

    /**
     * Returns the stored list itself, so a change made through it also changes this object's list.
     */
    public List<praiseList> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<praiseList> praiseList) {
        this.praiseList = praiseList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
