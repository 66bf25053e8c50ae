package com.lormezo.customized.result;

/**
 * Answer of a login or a password reset: the login token and the user.
 */
public class FindPwdResult {

    private String loginRandom;
    private UserBean user;

    public String getLoginRandom() {
        return loginRandom;
    }

    public void setLoginRandom(String loginRandom) {
        this.loginRandom = loginRandom;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        private String uid;
        private String nickName;
        private String headImage;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }
    }
}
