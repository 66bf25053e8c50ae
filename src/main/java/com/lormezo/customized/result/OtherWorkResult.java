package com.lormezo.customized.result;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of recommendca/hisSvideo, usera/personalSvideo, recommendca/hisEnjoy and
 * usera/personalLike: a user's videos or liked videos. praise is "1" for a video the caller likes,
 * as on the feed; draftBox marks a local draft row.
 */
public class OtherWorkResult {

    private List<ListBean> list;
    private int pages;

    public List<ListBean> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Rows are Serializable so one can travel in an Intent or Bundle; every field is a String or
     * boolean, and a new field must stay serializable too. The outer result is not.
     */
    public static class ListBean implements Serializable {
        private String vid;
        private String uid;
        private String title;
        private String staticCover;
        /** A draft row has no likes and no lock. */
        private String praiseNum = "0";
        private String commentNum = "0";
        private String visible = "1";
        private String praise;
        private boolean draftBox;

        public String getVid() {
            return vid;
        }

        public String getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getStaticCover() {
            return staticCover;
        }

        /**
         * Setters exist only for the cover and the draft flag, the two fields a locally built row
         * fills in.
         */
        public void setStaticCover(String staticCover) {
            this.staticCover = staticCover;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getVisible() {
            return visible;
        }

        public String getPraise() {
            return praise;
        }

        public boolean isDraftBox() {
            return draftBox;
        }

        public void setDraftBox(boolean draftBox) {
            this.draftBox = draftBox;
        }
    }
}
