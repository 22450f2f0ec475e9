/*
 * Same fields and accessors as user.PraiseResult: a PageInfo and a list of PraiseInfo entries,
 * both null until set.
 */
package com.fenberex.driveyes.bean.user;

import java.util.List;

public class PraiseResultInfo {
    private PageInfo PageInfo;
    private List<PraiseInfo> praiseInfoList;

    public PageInfo getPageInfo() {
        return PageInfo;
    }

    public List<PraiseInfo> getPraiseInfoList() {
        return praiseInfoList;
    }

    public void setPageInfo(PageInfo pageInfo) {
        // The parameter differs from the field only in case, so the plain assignment reaches the
        // field.
        PageInfo = pageInfo;
    }

    public void setPraiseInfoList(List<PraiseInfo> praiseInfoList) {
        this.praiseInfoList = praiseInfoList;
    }
}
