/*
 * Carries one page of received likes, reached through getPageResult and then getList, and either
 * level is null when its key is absent. No class here has a setter.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of messagea/queryPraiseList: likes I received.
 */
public class MsgLikeMeResult {

    private PageResultBean pageResult;

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public static class PageResultBean {
        private List<ListBean> list;
        /**
         * Page count; a missing key leaves the default 0.
         */
        private int pages;

        public List<ListBean> getList() {
            return list;
        }

        public int getPages() {
            return pages;
        }

        public static class ListBean {
            private String uid;
            private String userName;
            private String headImage;
            /**
             * type is a raw string this class does not interpret, and praiseTime is also text, so
             * this class neither orders nor formats the likes.
             */
            private String type;
            private String praiseTime;
            private String vid;
            private String staticCover;
            private String status;

            public String getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getType() {
                return type;
            }

            public String getPraiseTime() {
                return praiseTime;
            }

            public String getVid() {
                return vid;
            }

            public String getStaticCover() {
                return staticCover;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
