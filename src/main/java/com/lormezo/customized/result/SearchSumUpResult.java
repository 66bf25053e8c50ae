/*
 * Carries a combined search answer in two independent sections: a user page and an item page, each
 * a list of content wrappers around data beans. Item wrappers implement the adapter library's
 * MultiItemEntity, so a multi-type list adapter can ask each row for its view type, which is the
 * wrapper's type string parsed to an int. One data bean class serves every item type, carrying
 * video fields such as vid and mediaId beside knowledge fields such as kid and bid. Only attention
 * on user rows has a setter.
 */
package com.lormezo.customized.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Answer of recommendca/searchComprehensive: users and items found (type 1 video, 5 knowledge).
 */
public class SearchSumUpResult {

    /**
     * Either section can be null on its own when its key is absent, so each needs its own check.
     */
    private UserPageBean userPage;
    private VideoPageBean videoPage;

    public UserPageBean getUserPage() {
        return userPage;
    }

    public VideoPageBean getVideoPage() {
        return videoPage;
    }

    public static class UserPageBean {
        /**
         * The user section has no page or total count, unlike the item section below.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                /**
                 * Each user row carries both id and uid, and nothing here ties one to the other.
                 */
                private String id;
                private String uid;
                private String nickName;
                private String headImage;
                private String fansNum;
                private String attention;

                public String getId() {
                    return id;
                }

                public String getUid() {
                    return uid;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getFansNum() {
                    return fansNum;
                }

                public String getAttention() {
                    return attention;
                }

                /**
                 * Changes the follow state of this user row in place; fansNum is not adjusted with
                 * it.
                 */
                public void setAttention(String attention) {
                    this.attention = attention;
                }
            }
        }
    }

    public static class VideoPageBean {
        private List<ContentBeanX> content;
        /**
         * Item total as an int, 0 when absent and independent of the list's size.
         */
        private int totalElements;

        public List<ContentBeanX> getContent() {
            return content;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public static class ContentBeanX implements MultiItemEntity {
            private String id;
            /**
             * The wrapper's type drives getItemType below, so it must hold decimal integer text.
             */
            private String type;
            private DataBean data;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public DataBean getData() {
                return data;
            }

            @Override
            public int getItemType() {
                // Parses the type text on every call, so "5" gives 5 and "1" gives 1; a null,
                // empty or non-numeric type throws NumberFormatException, which is unchecked and
                // reaches whoever asked for the item type.
                return Integer.parseInt(type);
            }

            public static class DataBean {
                private String id;
                private String vid;
                private String mediaId;
                private String kid;
                private String bid;
                private String uid;
                private String userName;
                private String headImage;
                /**
                 * teacherName and teacherHeadImage sit beside userName and headImage as separate
                 * author fields, and neither pair falls back to the other.
                 */
                private String teacherName;
                private String teacherHeadImage;
                private String title;
                /**
                 * staticCover and verticalCover are separate cover fields; fansNum and watchNum
                 * below are string counts like the rest, so each needs parsing before arithmetic.
                 */
                private String staticCover;
                private String verticalCover;
                private String fansNum;
                private String praiseNum;
                private String commentNum;
                private String watchNum;

                public String getId() {
                    return id;
                }

                public String getVid() {
                    return vid;
                }

                public String getMediaId() {
                    return mediaId;
                }

                public String getKid() {
                    return kid;
                }

                public String getBid() {
                    return bid;
                }

                public String getUid() {
                    return uid;
                }

                public String getUserName() {
                    return userName;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public String getTeacherHeadImage() {
                    return teacherHeadImage;
                }

                public String getTitle() {
                    return title;
                }

                public String getStaticCover() {
                    return staticCover;
                }

                public String getVerticalCover() {
                    return verticalCover;
                }

                public String getFansNum() {
                    return fansNum;
                }

                public String getPraiseNum() {
                    return praiseNum;
                }

                public String getCommentNum() {
                    return commentNum;
                }

                public String getWatchNum() {
                    return watchNum;
                }
            }
        }
    }
}
