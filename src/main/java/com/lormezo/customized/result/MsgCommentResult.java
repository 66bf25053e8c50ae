/*
 * Wraps one page of comments in two levels: the outer object holds a page bean, which holds the
 * row list and the page count. Callers walk getCommentMessageWK and then getList, and must guard
 * each level, since any of them is null when its key is absent.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of messagea/queryCommentList: comments on my videos.
 */
public class MsgCommentResult {

    private CommentMessageWKBean commentMessageWK;

    public CommentMessageWKBean getCommentMessageWK() {
        return commentMessageWK;
    }

    public static class CommentMessageWKBean {
        private List<ListBean> list;
        /**
         * Page count as a primitive, so a missing value reads as 0 rather than null.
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
            private String commentContent;
            private String createTime;
            /**
             * vid and staticCover tie each comment row to a video; status is raw text with no
             * mapping in this class.
             */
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

            public String getCommentContent() {
                return commentContent;
            }

            public String getCreateTime() {
                return createTime;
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
