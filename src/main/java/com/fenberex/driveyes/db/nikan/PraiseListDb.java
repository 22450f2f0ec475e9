/*
 * Stores praise data for a dynamic state in a local database through the inherited finalDb: praise
 * rows, one summary PraiseInfo per dynamic state, and a PageInfo table. Before saving, each praise
 * row is tagged with a dynamicStateID and a type (TYPE_RANK or TYPE_MORE). Every query, clear and
 * replace filters on that same pair, so the tags written on save decide what later reads find.
 * Overloads without a type all fall back to TYPE_RANK. One shared instance comes from getInstance
 * or create, and a single optional listener is told about each saved PraiseInfo.
 */
package com.fenberex.driveyes.db.nikan;

import android.content.Context;

import com.fenberex.driveyes.bean.praiseMore.praiseList;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 点赞数据库
 */

public class PraiseListDb extends HomeDb {


    /**
     * Type tags written into each praise row's type column, so one dynamicStateID can hold a
     * TYPE_RANK list and a TYPE_MORE list side by side.
     */
    public static final int TYPE_RANK = 0;

    public static final int TYPE_MORE = 1;

    /**
     * Lazily created shared instance; see getInstance.
     */
    private static PraiseListDb praiseListDb;

    /**
     * Called by savePraiseInfo after the new summary has been stored.
     */
    public interface OnPraiseInfoChangeListener {

        void onPraiseInfoChange(PraiseInfo praiseInfo);

    }

    public PraiseListDb(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test inside the lock stops two threads from each building one. The application context
     * is kept, so the singleton does not hold on to an Activity.
     */
    public static PraiseListDb getInstance(Context context) {
        if (praiseListDb == null) {
            synchronized (PraiseListDb.class) {
                if (praiseListDb == null) {
                    praiseListDb = new PraiseListDb(context.getApplicationContext());
                }
            }
        }
        return praiseListDb;
    }

    /**
     * Returns the same shared instance as getInstance, not a new object.
     */
    public static PraiseListDb create(Context context){
        return getInstance(context);
    }

    public static List<praiseList> relevance(List<praiseList> praiseLists, int dynamicStateID) {
        return relevance(praiseLists, dynamicStateID, TYPE_RANK);
    }

    /**
     * Stamps dynamicStateID and type onto each item in place and returns the same list, which save
     * then stores. An empty list passes through unchanged, and a null list throws
     * NullPointerException from the loop.
     */
    public static List<praiseList> relevance(List<praiseList> praiseLists, int dynamicStateID, int type) {
        for (praiseList item : praiseLists) {
            item.setDynamicStateID(dynamicStateID);
            item.setType(type);
        }
        return praiseLists;
    }

    /**
     * Saves item by item, adding rows. Rows already stored for the pair stay, so use replace to
     * swap a whole list.
     */
    public void save(List<praiseList> praiseLists, int dynamicStateID, int type) {
        List<praiseList> relevance = relevance(praiseLists, dynamicStateID, type);
        for (praiseList item : relevance) {
            finalDb.save(item);
        }
    }

    public void save(List<praiseList> praiseLists, int dynamicStateID) {
        save(praiseLists, dynamicStateID, TYPE_RANK);
    }

    /**
     * Holds one listener; setting a new one replaces the old one, and null turns notifications
     * off.
     */
    public OnPraiseInfoChangeListener onPraiseInfoChangeListener;

    public void setOnPraiseInfoChangeListener(OnPraiseInfoChangeListener onPraiseInfoChangeListener) {
        this.onPraiseInfoChangeListener = onPraiseInfoChangeListener;
    }

    /**
     * Changes the passed object's dynamicStateID and type before inserting it.
     */
    public void save(praiseList praiseList, int dynamicStateID, int type) {
        praiseList.setDynamicStateID(dynamicStateID);
        praiseList.setType(type);
        finalDb.save(praiseList);
    }

    public void save(praiseList praiseList, int dynamicStateID) {
        save(praiseList, dynamicStateID, TYPE_RANK);
    }

    public void savePraiseInfo(PraiseInfo praiseInfo, int dynamicStateID) {
        praiseInfo.setDynamicStateID(dynamicStateID);
        savePraiseInfo(praiseInfo);
    }

    /**
     * Rejects a dynamicStateID of 0 or below with IllegalArgumentException; for example, 0 gives
     * the message "DynamicStateID is 0". It then deletes every stored PraiseInfo for that id
     * before saving, so writes through here leave one summary per dynamic state for
     * queryPraiseInfo.
     */
    public void savePraiseInfo(PraiseInfo praiseInfo) {
        if (praiseInfo.getDynamicStateID() <=0){
            throw new IllegalArgumentException("DynamicStateID is "+praiseInfo.getDynamicStateID());
        }

        finalDb.deleteByWhere(PraiseInfo.class, generateDynamicStateIDWhere(praiseInfo.getDynamicStateID()));
        finalDb.save(praiseInfo);
        // The listener is called directly on the caller's thread, after the save.
        if (onPraiseInfoChangeListener != null) {
            onPraiseInfoChangeListener.onPraiseInfoChange(praiseInfo);
        }
    }


    /**
     * Returns the first matching row, or null when none is stored.
     */
    public PraiseInfo queryPraiseInfo(int dynamicStateID) {
        List<PraiseInfo> allByWhere = finalDb.findAllByWhere(PraiseInfo.class, generateDynamicStateIDWhere(dynamicStateID));
        return allByWhere != null && !allByWhere.isEmpty() ? allByWhere.get(0) : null;
    }

    public List<praiseList> queryPraiseListByDynamicStateID(int dynamicStateID, int type) {
        String where = "dynamicStateID = " + dynamicStateID + " and type = " + type;
        return finalDb.findAllByWhere(praiseList.class, where);
    }

    public List<praiseList> queryPraiseListByDynamicStateID(int dynamicStateID) {
        return queryPraiseListByDynamicStateID(dynamicStateID, TYPE_RANK);
    }


    /**
     * The order and limit are appended to the where text, so the result holds at most limit rows,
     * highest praiseTimes first; a limit of 3 returns the top three.
     */
    public List<praiseList> queryPraiseListOrderByPraiseTimes(int dynamicStateID, int type, int limit) {
        String where = "dynamicStateID = " + dynamicStateID + " and type = " + type + " order by praiseTimes desc limit " + limit;
        return finalDb.findAllByWhere(praiseList.class, where);
    }

    public List<praiseList> queryPraiseListOrderByPraiseTimes(int dynamicStateID, int limit) {
        return queryPraiseListOrderByPraiseTimes(dynamicStateID, TYPE_RANK, limit);
    }

    /**
     * Deletes only rows that match both dynamicStateID and type; the other type's list for the
     * same id is kept.
     */
    public void clear(int dynamicStateID, int type) {
        String where = "dynamicStateID = " + dynamicStateID + " and type = " + type;
        finalDb.deleteByWhere(praiseList.class, where);
    }

    public void clear(int dynamicStateID) {
        clear(dynamicStateID, TYPE_RANK);
    }

    /**
     * Clear runs first, so afterwards the stored rows for the pair are exactly the given list;
     * saving alone would add copies of rows already present.
     */
    public void replace(List<praiseList> praiseLists, int dynamicStateID, int type) {
        clear(dynamicStateID, type);
        save(praiseLists, dynamicStateID, type);
    }

    public void replace(List<praiseList> praiseLists, int dynamicStateID) {
        replace(praiseLists, dynamicStateID, TYPE_RANK);
    }

    /**
     * Paging state table. The four-argument constructor takes size second, before totalCount, and
     * leaves id and dynamicStateID at 0; toString leaves both of those out.
     */
    @Table(name = "PRAISE_LIST_PAGE_INFO")
    public static class PageInfo {

        /**
         * Primary key column that finalDb fills and uses to identify the row.
         */
        @Id
        private int id;
        private int currentPage;
        private int totalCount;
        private int totalPage;
        private int size;
        private int dynamicStateID;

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
            return "PageInfo{" +
                    "currentPage=" + currentPage +
                    ", totalCount=" + totalCount +
                    ", totalPage=" + totalPage +
                    ", size=" + size +
                    '}';
        }
    }

    /**
     * Praise summary for one dynamic state. Both multi-argument constructors take praiseAccountNum
     * before praiseTotalCount.
     */
    @Table(name = "PRAISE_INFO")
    public static class PraiseInfo {

        @Id
        private int id;
        private int dynamicStateID;
        private int praiseTotalCount;
        private int praiseAccountNum;

        public PraiseInfo(int dynamicStateID, int praiseAccountNum, int praiseTotalCount) {
            this.dynamicStateID = dynamicStateID;
            this.praiseAccountNum = praiseAccountNum;
            this.praiseTotalCount = praiseTotalCount;
        }

        /**
         * Leaves dynamicStateID at 0, which savePraiseInfo(PraiseInfo) rejects. Pair it with
         * savePraiseInfo(info, dynamicStateID), which sets the id first.
         */
        public PraiseInfo(int praiseAccountNum, int praiseTotalCount) {
            this.praiseAccountNum = praiseAccountNum;
            this.praiseTotalCount = praiseTotalCount;
        }


        public PraiseInfo() {
        }

        public int getDynamicStateID() {
            return dynamicStateID;
        }

        public void setDynamicStateID(int dynamicStateID) {
            this.dynamicStateID = dynamicStateID;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPraiseTotalCount() {
            return praiseTotalCount;
        }

        public void setPraiseTotalCount(int praiseTotalCount) {
            this.praiseTotalCount = praiseTotalCount;
        }

        public int getPraiseAccountNum() {
            return praiseAccountNum;
        }

        public void setPraiseAccountNum(int praiseAccountNum) {
            this.praiseAccountNum = praiseAccountNum;
        }
    }
}
