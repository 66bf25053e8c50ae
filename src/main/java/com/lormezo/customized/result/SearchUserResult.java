/*
 * Models one page of users found by a search as nested read-only holders: resultData holds the
 * page, each content entry wraps an id and a data record, and only the data record's attention can
 * be changed after the object is filled.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/searchByType with searchType "2": users found.
 */
public class SearchUserResult {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<ContentBean> content;
        /**
         * Total matches across all pages, which can be larger than this page's content list.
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
                private String uid;
                private String nickName;
                private String headImage;
                private String fansNum;
                private String attention;

                public String getUid() {
                    return uid;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getFansNum() {
                    return fansNum;
                }

                public String getAttention() {
                    return attention;
                }

                /**
                 * The only setter in the answer, so a screen can update a listed user's follow
                 * state in place without searching again.
                 */
                public void setAttention(String attention) {
                    this.attention = attention;
                }
            }
        }
    }
}
