/*
 * Collects small message classes, each a static nested class whose own type tells a receiver what
 * happened and whose fields carry any payload. Most hold only public final fields set once in the
 * constructor, so an instance can't change after it is built. The empty classes carry no data and
 * signal by their type alone. RefreshPages is the one exception: its bean is private, starts as
 * null and is set afterwards through setBean, so readers must allow getBean to return null.
 */
package com.lormezo.customized.events;

import android.graphics.Bitmap;

import com.lormezo.customized.model.MessageHistory;
import com.lormezo.customized.result.RecommendResult;
import com.lormezo.customized.service.FileInfo;

public class CEvent {

    /**
     * isSuss is a Boolean wrapper, so a receiver may see null as well as true or false and should
     * not unbox it blindly.
     */
    public static class AuthRespones {
        public final String uuid;
        public final Boolean isSuss;
        public final String retAuth;

        public AuthRespones(String uuid, Boolean isSuss, String retAuth) {
            this.uuid = uuid;
            this.isSuss = isSuss;
            this.retAuth = retAuth;
        }
    }

    /**
     * Has no fields; a receiver tells it apart from OffPaySus and the other empty classes only by
     * its class.
     */
    public static class PaySus {

    }

    public static class OffPaySus {

    }

    public static class RefrashProgress {
        public final FileInfo fileInfo;

        public RefrashProgress(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }
    }

    public static class refashInfo {

    }

    public static class commentChange {

        /**
         * Both values are strings, so the comment count arrives as text and any arithmetic on it
         * needs parsing first.
         */
        public final String commentNum, vid;

        public commentChange(String commentNum, String vid) {
            this.commentNum = commentNum;
            this.vid = vid;
        }
    }

    public static class onUpDraftBox {

    }

    public static class onUploadProgress {

        /**
         * Here vid is a long, unlike the String vid in commentChange and showShare, so matching
         * the two needs a conversion.
         */
        public final long vid;
        public final int progress;

        public onUploadProgress(long vid, int progress) {
            this.vid = vid;
            this.progress = progress;
        }
    }

    public static class startSearch {

        public final String content;


        public startSearch(String content) {
            this.content = content;
        }
    }

    public static class HomeCommentary {

        public final String commentary;
        public final boolean isSubComment;


        public HomeCommentary(String commentary, boolean isSubComment) {
            this.commentary = commentary;
            this.isSubComment = isSubComment;
        }
    }

    public static class transferCoupon {
        /**
         * Stores the Bitmap reference itself, so the receiver sees the same image object the
         * sender passed in.
         */
        public final Bitmap bitmap;
        public final String couponId;
        public final int couponNum;

        public transferCoupon(Bitmap bitmap, String couponId, int couponNum) {
            this.bitmap = bitmap;
            this.couponId = couponId;
            this.couponNum = couponNum;
        }
    }


    public static class setCurrentFragment {
        /**
         * No range check is made, so any int, including a negative one, is passed through as the
         * position.
         */
        public final int currentPos;

        public setCurrentFragment(int currentPos) {
            this.currentPos = currentPos;
        }
    }


    public static class setCurrentPager {
        public final int currentPos;

        public setCurrentPager(int currentPos) {
            this.currentPos = currentPos;
        }
    }

    public static class changeFooter {
        public final boolean isVisibility;

        public changeFooter(boolean isVisibility) {
            this.isVisibility = isVisibility;
        }
    }

    public static class changeFooterBg {
        public final boolean isTransparent;

        public changeFooterBg(boolean isTransparent) {
            this.isTransparent = isTransparent;
        }
    }

    public static class showShare {
        public final String title, content, imagePath, url, vid;

        /**
         * The parameter id is stored in the field vid; the names differ but it is the same value.
         */
        public showShare(String title, String content, String imagePath, String url, String id) {
            this.title = title;
            this.content = content;
            this.imagePath = imagePath;
            this.url = url;
            this.vid = id;
        }
    }

    public static class showComment {
        public final String videoId, count, refUid;

        /**
         * Parameter order is count, videoId, refUid, unlike the field declaration order, so
         * callers must pass the count first.
         */
        public showComment(String count, String videoId, String refUid) {
            this.videoId = videoId;
            this.count = count;
            this.refUid = refUid;
        }
    }

    public static class vpChange {

    }

    public static class canLeftScroll {
        public final boolean canScroll;

        public canLeftScroll(boolean canScroll) {
            this.canScroll = canScroll;
        }
    }

    public static class RefreshRedDot {

    }

    public static class ShopPaySus {
        /**
         * Sus is a Boolean wrapper and may be null, so reading it as a plain boolean can fail.
         */
        public final Boolean Sus;

        public ShopPaySus(Boolean Sus) {
            this.Sus = Sus;
        }
    }

    public static class RefreshFriendList {

    }

    public static class RefreshMsgList {

    }

    public static class RefreshPages {
        /**
         * The constructor does not set this field; it stays null until setBean is called.
         */
        private RecommendResult.ListBean bean;
        public final int rType;

        /**
         * The flag argument is stored as rType and cannot be changed later.
         */
        public RefreshPages(int flag) {
            this.rType = flag;
        }

        public RecommendResult.ListBean getBean() {
            return bean;
        }

        public void setBean(RecommendResult.ListBean bean) {
            this.bean = bean;
        }
    }

    public static class getMessage {
        public final MessageHistory history;

        public getMessage(MessageHistory history) {
            this.history = history;
        }
    }

    public static class getGroupMessage {
        public final MessageHistory history;

        public getGroupMessage(MessageHistory history) {
            this.history = history;
        }
    }


    public static class shareSus {

    }


    public static class RefrashTeacher {
        public final String id;
        /**
         * isSub is an int rather than a boolean, and no particular values are checked here.
         */
        public final int isSub;

        public RefrashTeacher(String id, int isSub) {
            this.id = id;
            this.isSub = isSub;
        }
    }
}
