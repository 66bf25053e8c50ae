/*
 * Wraps a resultData list. Each item gives a knowledge entry's ids, title, cover, duration and
 * watch count, together with its teacher's uid, name and head image.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of discoverca/knowledgeSelection: one batch of selected knowledge.
 */
public class FindLoreListResult {

    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * The only field with a setter, so an item's attent value can be changed in place without
         * reading the result again.
         */
        private String attent;
        private String bid;
        /**
         * duration and watchNum are strings as received; any arithmetic on them needs parsing
         * first.
         */
        private String duration;
        private String kid;
        private String lateralCover;
        private String teacherHeadImage;
        private String teacherName;
        private String title;
        private String uid;
        private String watchNum;

        public String getAttent() {
            return attent;
        }

        public void setAttent(String attent) {
            this.attent = attent;
        }

        public String getBid() {
            return bid;
        }

        public String getDuration() {
            return duration;
        }

        public String getKid() {
            return kid;
        }

        public String getLateralCover() {
            return lateralCover;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public String getWatchNum() {
            return watchNum;
        }
    }
}
