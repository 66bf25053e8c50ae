/*
 * Carries recommended accounts three levels deep: resultData holds a list of content wrappers, and
 * each wrapper holds one data bean with the account fields. A caller reaches a name through
 * getResultData, getContent and then getData, guarding each step against null. attention is the
 * only value with a setter.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/recommendAttent: recommended accounts to follow.
 */
public class RAResult {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private List<ContentBean> content;
        /**
         * An int count kept apart from the list; it reads 0 when absent and is not derived from
         * the size of content.
         */
        private int totalElements;

        public List<ContentBean> getContent() {
            return content;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public static class ContentBean {
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String uid;
                private String nickName;
                private String headImage;
                private String sex;
                private String sign;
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

                public String getSex() {
                    return sex;
                }

                public String getSign() {
                    return sign;
                }

                public String getAttention() {
                    return attention;
                }

                /**
                 * Updates the follow state of this account in place.
                 */
                public void setAttention(String attention) {
                    this.attention = attention;
                }
            }
        }
    }
}
