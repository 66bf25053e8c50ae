/*
 * Holds one page of offline course rows plus two ints, the page count and the total row count,
 * both of which read 0 when absent. No class here has a setter.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of discoverca/recommendKnowOffline and discoverca/knowledgeOffline: offline courses.
 */
public class OfflineResult {

    private List<ListBean> list;
    private int pages;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private String kid;
        private String title;
        /**
         * Two separate cover image fields, lateral and vertical; neither falls back to the other
         * when null.
         */
        private String lateralCover;
        private String verticalCover;
        private String startTime;
        private String adress;
        /**
         * Price, sales count and startTime are strings, so any sum, sort or date comparison needs
         * parsing first.
         */
        private String actualPrice;
        private String saleNumber;
        private String status;

        public String getKid() {
            return kid;
        }

        public String getTitle() {
            return title;
        }

        public String getLateralCover() {
            return lateralCover;
        }

        public String getVerticalCover() {
            return verticalCover;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getAdress() {
            return adress;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public String getStatus() {
            return status;
        }
    }
}
