/*
 * Holds one parsed result as two independent parts. recommendUser has a content list that wraps
 * each suggested user in a ContentBean around a DataBean; videoPage holds a page of video items
 * with an int total. A user is reached as getRecommendUser().getContent().get(i).getData() and a
 * video as getVideoPage().getList().get(i). Nothing here sets defaults, so any level is null if it
 * was left unfilled.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommenda/attentDynamic: videos of the people I follow and users to follow.
 */
public class AttentionResult {

    private RecommendUserBean recommendUser;
    private VideoPageBean videoPage;

    public RecommendUserBean getRecommendUser() {
        return recommendUser;
    }

    public VideoPageBean getVideoPage() {
        return videoPage;
    }

    public static class RecommendUserBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            /**
             * Counts such as fansNum and opusNum are strings, so a caller that needs arithmetic
             * must parse them. attention is the one field in this class with a setter, so it can
             * be changed in place after the result is read.
             */
            public static class DataBean {
                private String attention;
                private String fansNum;
                private String headImage;
                private String nickName;
                private String opusNum;
                private String uid;

                public String getAttention() {
                    return attention;
                }

                public void setAttention(String attention) {
                    this.attention = attention;
                }

                public String getFansNum() {
                    return fansNum;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getOpusNum() {
                    return opusNum;
                }

                public String getUid() {
                    return uid;
                }
            }
        }
    }

    public static class VideoPageBean {
        private List<ListBean> list;
        /**
         * An int, unlike the per-video counts below, which are strings.
         */
        private int total;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        /**
         * One video, holding its author's uid, name, head image and fan count alongside the
         * video's own vid, title, cover and string counts.
         */
        public static class ListBean {
            private String commentNum;
            private String fansNum;
            private String headImage;
            private String praiseNum;
            private String staticCover;
            private String title;
            private String uid;
            private String userName;
            private String vid;
            private String watchNum;

            public String getCommentNum() {
                return commentNum;
            }

            public String getFansNum() {
                return fansNum;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getPraiseNum() {
                return praiseNum;
            }

            public String getStaticCover() {
                return staticCover;
            }

            public String getTitle() {
                return title;
            }

            public String getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public String getVid() {
                return vid;
            }

            public String getWatchNum() {
                return watchNum;
            }
        }
    }
}
