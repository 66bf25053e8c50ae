/*
 * Holds one page of recommended videos, where each row carries the video, its author's profile and
 * counts, and like and follow state together in one flat bean. The list and total have getters
 * only, but each row has setters for attent, praise, praiseNum, commentNum and shareNum, so those
 * five values can change on a row after parsing while the rest stay as received.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/queryRecommendByPage: one page of recommended videos.
 */
public class RecommendResult {

    private List<ListBean> list;
    /**
     * An int total kept beside the list; it is 0 when absent and is not computed from the list's
     * size.
     */
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        /**
         * vid and mediaId are two separate identifiers on the same row, both kept as strings.
         */
        private String vid;
        private String mediaId;
        private String title;
        private String staticCover;
        private String uid;
        private String accountNumber;
        private String userName;
        private String headImage;
        private String sex;
        private String age;
        private String city;
        private String location;
        private String sign;
        private String userType;
        private String teacherGrade;
        private String recordGrade;
        /**
         * attent is a state string, unlike the attentNum and fansNum counts beside it; setting
         * attent changes neither count.
         */
        private String attent;
        private String attentNum;
        private String fansNum;
        /**
         * userPraiseNum and praiseNum are separate fields; updating praiseNum through its setter
         * leaves userPraiseNum as received.
         */
        private String userPraiseNum;
        private String knoledgeNum;
        private String praise;
        private String praiseNum;
        private String commentNum;
        private String shareNum;

        public String getVid() {
            return vid;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getTitle() {
            return title;
        }

        public String getStaticCover() {
            return staticCover;
        }

        public String getUid() {
            return uid;
        }

        public String getAccountNumber() {
            return accountNumber;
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

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getLocation() {
            return location;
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

        public String getRecordGrade() {
            return recordGrade;
        }

        public String getAttent() {
            return attent;
        }

        public void setAttent(String attent) {
            this.attent = attent;
        }

        public String getAttentNum() {
            return attentNum;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getUserPraiseNum() {
            return userPraiseNum;
        }

        public String getKnoledgeNum() {
            return knoledgeNum;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        /**
         * Takes the count as text, so a caller that changes it must format the number itself, for
         * example writing "13" on a row that held "12".
         */
        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getShareNum() {
            return shareNum;
        }

        public void setShareNum(String shareNum) {
            this.shareNum = shareNum;
        }
    }
}
