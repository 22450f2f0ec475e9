/*
 * Carries praise totals together with a list of praiseList entries. Both counts default to 0 and
 * the list defaults to null.
 */
package com.fenberex.driveyes.bean.praiseMore;

import java.io.Serializable;
import java.util.List;

public class praiseListResult implements Serializable {

    private int praiseTotalCount;
    private int praiseAccountNum;
    /**
     * The field is named praiseLists while its accessors are getPraiseList and setPraiseList, so
     * any mapper that reads fields by reflection sees the plural name.
     */
    private List<praiseList> praiseLists;

    public int getPraiseAccountNum() {
        return praiseAccountNum;
    }

    public void setPraiseAccountNum(int praiseAccountNum) {
        this.praiseAccountNum = praiseAccountNum;
    }

    public void setPraiseList(List<praiseList> praiseList) {
        this.praiseLists = praiseList;
    }

    public List<praiseList> getPraiseList() {
        return praiseLists;
    }

    public void setPraiseTotalCount(int praiseTotalCount) {
        this.praiseTotalCount = praiseTotalCount;
    }

    public int getPraiseTotalCount() {
        return praiseTotalCount;
    }
}
