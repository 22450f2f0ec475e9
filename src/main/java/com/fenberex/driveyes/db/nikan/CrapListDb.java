/*
 * Stores crapList entries and one PageInfo paging record per dynamicStateID in HOME_NIKAN.db,
 * through one shared instance. List saves stamp every entry with the group ID via relevance, and
 * single saves refuse IDs of zero or below. Reads return a group ordered by crapTime descending,
 * optionally limited. replace swaps in a group's PageInfo and then notifies the registered
 * listener.
 */
package com.fenberex.driveyes.db.nikan;

import android.content.Context;

import com.fenberex.driveyes.bean.crapList.crapList;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class CrapListDb extends HomeDb {

    private static CrapListDb crapListDb;
    /**
     * Only one listener is held. Setting a new one replaces the old, and null turns notification
     * off.
     */
    private OnPageInfoChangeListener onPageInfoChangeListener;

    private CrapListDb(Context context) {
        super(context);
    }

    /**
     * Despite its name, create returns the shared instance rather than a new one.
     */
    public static CrapListDb create(Context context) {
        return getInstance(context);
    }

    /**
     * Keeps the application context of the first call's context; later calls get that instance
     * whatever context they pass.
     */
    public static CrapListDb getInstance(Context context) {
        if (crapListDb == null) {
            synchronized (CrapListDb.class) {
                if (crapListDb == null) {
                    crapListDb = new CrapListDb(context.getApplicationContext());
                }
            }
        }
        return crapListDb;
    }

    public static List<crapList> relevance(List<crapList> crapLists, int dynamicStateID) {
        // Mutates the given objects in place and returns the same list.
        for (crapList crap : crapLists) {
            crap.setDynamicStateID(dynamicStateID);
        }
        return crapLists;
    }

    /**
     * Unlike the single-object save, this path does not check that dynamicStateID is positive.
     */
    public void save(List<crapList> crapLists, int dynamicStateID) {
        List<crapList> relevanceCrapLists = relevance(crapLists, dynamicStateID);
        for (crapList crap : relevanceCrapLists) {
            finalDb.save(crap);
        }
    }

    public void save(crapList crapList, int dynamicStateID) {
        crapList.setDynamicStateID(dynamicStateID);
        save(crapList);
    }

    public void save(crapList crapList) {
        // An entry whose ID was never set stays at 0 and is refused here with
        // IllegalArgumentException before anything is written.
        if (crapList.getDynamicStateID() <= 0) {
            throw new IllegalArgumentException(
                    "dynamicStateID = " + crapList.getDynamicStateID());
        }
        finalDb.save(crapList);
    }

    public List<crapList> queryCrapListByDynamicStateID(int dynamicStateID) {
        // Largest crapTime comes first. The ordering rides in the where text after the condition.
        String where = "dynamicStateID = " + dynamicStateID + " order by crapTime desc";
        return finalDb.findAllByWhere(crapList.class, where);
    }

    public List<crapList> queryCrapListByDynamicStateIDOrderByTime(int dynamicStateID, int count) {
        // count caps the rows. count 20 returns at most the 20 rows with the largest crapTime, and
        // 0 returns none. In SQLite a negative limit means no cap.
        String where = "dynamicStateID = " + dynamicStateID + " order by crapTime desc" +
                " limit " + count;
        return finalDb.findAllByWhere(crapList.class, where);
    }

    public void clear(int dynamicStateID) {
        finalDb.deleteByWhere(crapList.class, generateDynamicStateIDWhere(dynamicStateID));
    }

    public void clearAndReSave(List<crapList> crapLists, int dynamicStateID) {
        // Clearing first leaves only the new list under that ID.
        clear(dynamicStateID);
        save(crapLists, dynamicStateID);
    }

    public void replace(PageInfo pageInfo) {
        int dynamicStateID = pageInfo.getDynamicStateID();
        // Checked before the delete, so an invalid record never wipes the stored one for a group.
        if (dynamicStateID <= 0) {
            throw new IllegalArgumentException("dynamicStateID = " + dynamicStateID);
        }
        // Delete-then-save keeps one PageInfo per dynamicStateID, which queryPageInfo relies on
        // when it takes the first row.
        finalDb.deleteByWhere(PageInfo.class, generateDynamicStateIDWhere(dynamicStateID));
        finalDb.save(pageInfo);

        // The listener runs synchronously on the caller's thread, after the row is saved.
        pageInfoChange(pageInfo);
    }

    public void replace(PageInfo pageInfo, int dynamicStateID) {
        pageInfo.setDynamicStateID(dynamicStateID);
        replace(pageInfo);
    }

    private void pageInfoChange(PageInfo pageInfo) {
        if (onPageInfoChangeListener != null) {
            onPageInfoChangeListener.onPageInfoChange(pageInfo);
        }
    }

    public PageInfo queryPageInfo(int dynamicStateID) {
        List<PageInfo> pageInfos = finalDb.findAllByWhere(PageInfo.class, generateDynamicStateIDWhere(dynamicStateID));
        // Null when no record exists for that ID.
        return pageInfos != null && !pageInfos.isEmpty() ? pageInfos.get(0) : null;
    }


    /**
     * Paging state for one dynamicStateID's list, stored in its own CRAP_LIST_PAGE_INFO table in
     * the same file.
     */
    @Table(name = "CRAP_LIST_PAGE_INFO")
    public static class PageInfo {

        /**
         * Row key marked with afinal's Id annotation. replace deletes by dynamicStateID, not by
         * this key.
         */
        @Id
        private int id;

        /**
         * Links the record to its crapList group. It must be above 0 before replace will store it.
         */
        private int dynamicStateID;

        private int currentPage;
        private int size;
        private int totalCount;
        private int totalPage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDynamicStateID() {
            return dynamicStateID;
        }

        public void setDynamicStateID(int dynamicStateID) {
            this.dynamicStateID = dynamicStateID;
        }

        public PageInfo() {
        }

        /**
         * Leaves id and dynamicStateID at 0. Call setDynamicStateID or the two-argument replace,
         * or replace will throw.
         */
        public PageInfo(int currentPage, int size, int totalCount, int totalPage) {
            this.currentPage = currentPage;
            this.size = size;
            this.totalCount = totalCount;
            this.totalPage = totalPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        @Override
        public String toString() {
            // Leaves out id and dynamicStateID.
            return "PageInfo{" +
                    "currentPage=" + currentPage +
                    ", totalCount=" + totalCount +
                    ", totalPage=" + totalPage +
                    ", size=" + size +
                    '}';
        }
    }

    /**
     * Called from replace each time a PageInfo is stored.
     */
    public interface OnPageInfoChangeListener {
        void onPageInfoChange(PageInfo pageInfo);
    }

    public void setOnPageInfoChangeListener(OnPageInfoChangeListener onPageInfoChangeListener)
    {
        this.onPageInfoChangeListener = onPageInfoChangeListener;
    }

}
