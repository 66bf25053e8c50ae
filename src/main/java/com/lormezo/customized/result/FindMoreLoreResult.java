/*
 * Holds one page of results as a list of ListBean items plus an int total. Each item carries the
 * ids kid and bid, a type, a title, an introduction, a cover, and watch, praise and comment counts
 * as strings.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of discoverca/knowledgeSelectionPage: all selected knowledge, paged.
 */
public class FindMoreLoreResult {

    private List<ListBean> list;
    /**
     * An int, while the per-item counts are strings; nothing here checks it against the size of
     * the list.
     */
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private String kid;
        private String bid;
        /**
         * Kept as a string; this class does not interpret its values.
         */
        private String type;
        private String title;
        private String introduction;
        private String lateralCover;
        private String watchNum;
        private String praiseNum;
        private String commentNum;

        public String getKid() {
            return kid;
        }

        public String getBid() {
            return bid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getLateralCover() {
            return lateralCover;
        }

        public String getWatchNum() {
            return watchNum;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public String getCommentNum() {
            return commentNum;
        }
    }
}
