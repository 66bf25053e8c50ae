/*
 * Wraps the resultData list; each ResultDataBean carries an image, a link and a type, all strings
 * with getters only.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of discoverca/queryBannerList: the Discover banners.
 */
public class FindBannnerListResult {

    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String image;
        private String link;
        private String type;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getType() {
            return type;
        }
    }
}
