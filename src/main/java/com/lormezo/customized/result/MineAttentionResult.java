/*
 * Holds one page of followed users under resultPage: a list of ListBean items and an int pages
 * count. Each item gives the followed user's tuid, name, head image, sex, sign, user type, teacher
 * grade and attention value.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of usera/selectMyAttention: the people I follow.
 */
public class MineAttentionResult {

    private ResultPageBean resultPage;

    public ResultPageBean getResultPage() {
        return resultPage;
    }

    public static class ResultPageBean {
        private List<ListBean> list;
        /**
         * pages is an int kept separately from list; nothing here checks the list against it.
         */
        private int pages;

        public List<ListBean> getList() {
            return list;
        }

        public int getPages() {
            return pages;
        }

        public static class ListBean {
            private String tuid;
            private String userName;
            private String headImage;
            private String sex;
            private String sign;
            private String userType;
            private String teacherGrade;
            /**
             * The only field with a setter, so a listed user's attention value can be changed in
             * place once the page is loaded.
             */
            private String attention;

            public String getTuid() {
                return tuid;
            }

            public String getUserName() {
                return userName;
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

            public String getUserType() {
                return userType;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }

            public String getAttention() {
                return attention;
            }

            public void setAttention(String attention) {
                this.attention = attention;
            }
        }
    }
}
