/*
 * Holds one page of knowledge notices directly, with no wrapper bean: a list of rows and the page
 * count at the top level. No class here has a setter.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of messagea/queryKnowledgeList: my knowledge notices.
 */
public class MyStudyResult {

    private List<ListBean> list;
    /**
     * A missing page count reads as 0.
     */
    private int pages;

    public List<ListBean> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public static class ListBean {
        private String kid;
        private String bid;
        private String title;
        private String introduction;
        private String verticalCover;
        /**
         * noticTime, isOffLine and messageStatus are strings, so a flag such as isOffLine needs a
         * string comparison, not a boolean test.
         */
        private String noticTime;
        private String isOffLine;
        private String messageStatus;

        public String getKid() {
            return kid;
        }

        public String getBid() {
            return bid;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getVerticalCover() {
            return verticalCover;
        }

        public String getNoticTime() {
            return noticTime;
        }

        public String getIsOffLine() {
            return isOffLine;
        }

        public String getMessageStatus() {
            return messageStatus;
        }
    }
}
