/*
 * Holds another user's profile and counts in one value object, shaped like the signed-in user's
 * profile but with no linked-account fields and with an extra attention field. All fields are
 * private strings with getters; attention is the only one with a setter, so it is the single value
 * that can change after parsing.
 */
package com.lormezo.customized.result;

/**
 * Answer of recommendca/hisPersonInfo: another user's profile and counts.
 */
public class OtherInfoResult {

    private String uid;
    private String accountNumber;
    private String nickName;
    private String headImage;
    private String sex;
    private String age;
    private String birthday;
    private String city;
    private String sign;
    private String userType;
    private String userLevel;
    private String teacherGrade;
    /**
     * attention is a state string, separate from the attentionNum count below; setting it does not
     * touch attentionNum or fansNum, so any count shown beside it must be adjusted on its own.
     */
    private String attention;
    private String attentionNum;
    private String fansNum;
    private String likeNum;
    private String praiseNum;
    private String opusNum;
    private String knoledgeNum;
    private String studyNum;
    private String studyVisible;
    private String enjoyVisible;

    public String getUid() {
        return uid;
    }

    public String getAccountNumber() {
        return accountNumber;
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

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getSign() {
        return sign;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getTeacherGrade() {
        return teacherGrade;
    }

    public String getAttention() {
        return attention;
    }

    /**
     * Stores the new value as given, with no check on its text.
     */
    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getOpusNum() {
        return opusNum;
    }

    public String getKnoledgeNum() {
        return knoledgeNum;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public String getStudyVisible() {
        return studyVisible;
    }

    public String getEnjoyVisible() {
        return enjoyVisible;
    }
}
