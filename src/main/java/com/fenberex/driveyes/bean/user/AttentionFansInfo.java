/*
 * Pairs one page of FriendAttentionInfo entries with its PageInfo. Both fields start null, and the
 * setters store the given references.
 */
package com.fenberex.driveyes.bean.user;

import java.io.Serializable;
import java.util.List;

public class AttentionFansInfo implements Serializable {

    private List<FriendAttentionInfo> friendAttentionList;
    /**
     * The field shares its name with its type PageInfo.
     */
    private PageInfo PageInfo;

    public PageInfo getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        // The parameter differs from the field only in case, so this assignment reaches the field
        // without this.
        PageInfo = pageInfo;
    }

    public List<FriendAttentionInfo> getFriendAttentionList() {
        return friendAttentionList;
    }

    public void setFriendAttentionList(List<FriendAttentionInfo> friendAttentionLists) {
        this.friendAttentionList = friendAttentionLists;
    }
}
