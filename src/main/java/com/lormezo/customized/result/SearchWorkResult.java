/*
 * Models one page of videos found by a search as nested read-only holders: resultData holds the
 * page and each content entry wraps an id and a data record for the video, its author and its
 * cover.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/searchByType with searchType "1": videos found.
 */
public class SearchWorkResult {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<ContentBean> content;
        /**
         * Total matches across all pages; comparing it with content's size tells whether more
         * pages remain.
         */
        private int totalElements;

        public List<ContentBean> getContent() {
            return content;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public static class ContentBean {
            private String id;
            private DataBean data;

            public String getId() {
                return id;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String vid;
                /**
                 * uid, userName and teacherHeadImage describe the video's author, while vid,
                 * title, staticCover and praiseNum describe the video itself.
                 */
                private String uid;
                private String userName;
                private String teacherHeadImage;
                private String title;
                private String staticCover;
                /**
                 * Kept as text like the other counts here, so it must be parsed before any
                 * arithmetic.
                 */
                private String praiseNum;

                public String getVid() {
                    return vid;
                }

                public String getUid() {
                    return uid;
                }

                public String getUserName() {
                    return userName;
                }

                public String getTeacherHeadImage() {
                    return teacherHeadImage;
                }

                public String getTitle() {
                    return title;
                }

                public String getStaticCover() {
                    return staticCover;
                }

                public String getPraiseNum() {
                    return praiseNum;
                }
            }
        }
    }
}
