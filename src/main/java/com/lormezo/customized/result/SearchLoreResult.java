/*
 * Carries found knowledge items three levels deep: resultData holds a list of content wrappers,
 * each with its own id and one data bean. The data bean has the same fields as a row of a user's
 * knowledge list but is a distinct class, so rows cannot be shared between the two without
 * copying. Nothing here has a setter.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/searchByType with searchType "5": knowledge found; also the
 * (ignored) answer of recommendca/temperateIncrease.
 */
public class SearchLoreResult {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<ContentBean> content;
        /**
         * An int count kept apart from the list, 0 when absent.
         */
        private int totalElements;

        public List<ContentBean> getContent() {
            return content;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public static class ContentBean {
            /**
             * The wrapper id is separate from the kid and bid inside data, and nothing here links
             * them.
             */
            private String id;
            private DataBean data;

            public String getId() {
                return id;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String kid;
                private String bid;
                private String type;
                private String title;
                private String introduction;
                private String lateralCover;
                /**
                 * Counts are strings and need parsing before arithmetic; a null or non-numeric
                 * value is passed through untouched.
                 */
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
    }
}
