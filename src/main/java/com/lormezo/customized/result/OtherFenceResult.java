/*
 * Holds one page of another user's followers, with the same row shape as the followed-accounts
 * list except that the id field is fuid. Only mutual can change after parsing.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/hisFans: another user's fans.
 */
public class OtherFenceResult {

    private List<ListBean> list;
    /**
     * Page count, 0 if absent.
     */
    private int pages;

    public List<ListBean> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public static class ListBean {
        private String fuid;
        private String userName;
        private String headImage;
        private String sex;
        private String sign;
        private String userType;
        private String teacherGrade;
        /**
         * mutual starts as whatever the answer held, and may be null.
         */
        private String mutual;

        public String getFuid() {
            return fuid;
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

        public String getMutual() {
            return mutual;
        }

        /**
         * Sets the follow state on this row only; rows of other classes that describe the same
         * user are separate objects and stay unchanged.
         */
        public void setMutual(String mutual) {
            this.mutual = mutual;
        }
    }
}
