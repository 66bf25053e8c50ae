package com.lormezo.customized.result;

/**
 * Answer of a login or a password reset: the login token and the user.
 */
public class FindPwdResult {

    /**
     * Both values come only from the answer; either is null when its key is missing.
     */
    private String loginRandom;
    private UserBean user;

    public String getLoginRandom() {
        return loginRandom;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String uid;
        private String nickName;
        private String headImage;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
