/*
 * Wraps a resultData list in which each item has a uid, a photo string and an attention string.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of discoverca/recomandTeacher: recommended teachers.
 */
public class FindRecommendResult {

    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * attention has the only setter, so its value can be changed on an item that is already
         * loaded.
         */
        private String attention;
        private String truingPhoto;
        private String uid;

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getTruingPhoto() {
            return truingPhoto;
        }

        public String getUid() {
            return uid;
        }
    }
}
