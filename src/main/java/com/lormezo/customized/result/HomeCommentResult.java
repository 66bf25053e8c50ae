/*
 * Holds one page of top-level comments. Each comment is a ListBeanX that carries its own fields
 * plus a ChildPageBean of reply ListBean items. Setters exist for the praise count and status,
 * reply count, reply page and addComment flag on each comment, for the list and paging numbers on
 * the reply page, and for the praise count and status on each reply, so a loaded page can be
 * updated in place.
 */
package com.lormezo.customized.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of recommendca/commentPage: a video's comments, each with its first replies.
 */
public class HomeCommentResult {

    private List<ListBeanX> list;
    /**
     * total is not derived from list; nothing here keeps the two in step.
     */
    private int total;

    public List<ListBeanX> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBeanX {
        private String cid;
        private String vid;
        private String uid;
        private String refUid;
        private String userName;
        private String headImage;
        private String userPlant;
        private String content;
        private String createTime;
        /**
         * This is a string here but an int on replies. Raising a comment's count therefore means
         * parsing and rewriting it: "12" becomes 13 and is set back as "13". A reply's count is
         * set directly as an int.
         */
        private String praiseNum;
        private String praiseStatus;
        /**
         * Stored separately from childPage, so setting one does not change the other; a caller
         * that adds a reply must update both.
         */
        private int childNum;
        /**
         * Has no initial value, unlike the list inside it, so it stays null when unfilled.
         */
        private ChildPageBean childPage;
        /**
         * Defaults to false and changes only through setAddComment within this class.
         */
        private boolean addComment;

        public String getCid() {
            return cid;
        }

        public String getVid() {
            return vid;
        }

        public String getUid() {
            return uid;
        }

        public String getRefUid() {
            return refUid;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getUserPlant() {
            return userPlant;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(String praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public int getChildNum() {
            return childNum;
        }

        public void setChildNum(int childNum) {
            this.childNum = childNum;
        }

        public ChildPageBean getChildPage() {
            return childPage;
        }

        public void setChildPage(ChildPageBean childPage) {
            this.childPage = childPage;
        }

        public boolean isAddComment() {
            return addComment;
        }

        public void setAddComment(boolean addComment) {
            this.addComment = addComment;
        }

        public static class ChildPageBean {
            /**
             * Starts as an empty ArrayList, so a ChildPageBean made with the default constructor
             * can take replies without a null check. setList, or whatever fills the object, can
             * replace it, including with null.
             */
            private List<ListBean> list = new ArrayList<>();
            /**
             * pageNum and pageSize have setters, so the reply paging position can be kept and
             * changed on the bean itself.
             */
            private int pageNum;
            private int pageSize;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public int getPageNum() {
                return pageNum;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public static class ListBean {
                private String cid;
                private String pid;
                private String uid;
                private String userName;
                private String headImage;
                private String userPlant;
                private String content;
                private String createTime;
                private int praiseNum;
                private String praiseStatus;

                public String getCid() {
                    return cid;
                }

                public String getPid() {
                    return pid;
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

                public String getUserPlant() {
                    return userPlant;
                }

                public String getContent() {
                    return content;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getPraiseNum() {
                    return praiseNum;
                }

                public void setPraiseNum(int praiseNum) {
                    this.praiseNum = praiseNum;
                }

                public String getPraiseStatus() {
                    return praiseStatus;
                }

                public void setPraiseStatus(String praiseStatus) {
                    this.praiseStatus = praiseStatus;
                }
            }
        }
    }
}
