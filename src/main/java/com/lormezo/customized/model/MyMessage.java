/*
 * Maps one greenDAO row of the message list: the owner, the other side's id, a time, an unread
 * count, the latest content and sender, pin and mute flags, a display name and face, and two
 * status codes. Every field has plain accessors. friendInfo is the exception in storage:
 * FriendInfoConverter writes it to and reads it from a single text column, so the nested bean is
 * kept as JSON.
 */
package com.lormezo.customized.model;

import com.google.gson.Gson;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One row of the message list: a user's latest message with a friend or group (or a system row),
 * with its unread count.
 */
@Entity
public class MyMessage {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String objectId;
    private long latestTime;
    /**
     * Holds the count itself rather than a flag; callers add to it or reset it through
     * setUnreadMsgCount.
     */
    private int unreadMsgCount;
    private int chatType;
    private String msgContent;
    private String fromId;
    private int msgType;
    private boolean isTop;
    private boolean isDisturb;
    private String chatName;
    private String chatFace;
    private int msgStatus;
    private int sysType;
    /**
     * The converter turns this bean into a String column value; columnType has to match the
     * converter's second type parameter, String.
     */
    @Convert(converter = FriendInfoConverter.class, columnType = String.class)
    private FriendInfoBean friendInfo;

    /**
     * Parameters follow the field declaration order; a null id lets the database assign the key on
     * insert.
     */
    public MyMessage(Long id, String userId, String objectId, long latestTime, int unreadMsgCount, int chatType, String msgContent, String fromId, int msgType, boolean isTop, boolean isDisturb, String chatName, String chatFace, int msgStatus, int sysType, FriendInfoBean friendInfo) {
        this.id = id;
        this.userId = userId;
        this.objectId = objectId;
        this.latestTime = latestTime;
        this.unreadMsgCount = unreadMsgCount;
        this.chatType = chatType;
        this.msgContent = msgContent;
        this.fromId = fromId;
        this.msgType = msgType;
        this.isTop = isTop;
        this.isDisturb = isDisturb;
        this.chatName = chatName;
        this.chatFace = chatFace;
        this.msgStatus = msgStatus;
        this.sysType = sysType;
        this.friendInfo = friendInfo;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getLatestTime() {
        return this.latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public int getUnreadMsgCount() {
        return this.unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getChatType() {
        return this.chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getFromId() {
        return this.fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean getIsTop() {
        return this.isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getIsDisturb() {
        return this.isDisturb;
    }

    public void setIsDisturb(boolean isDisturb) {
        this.isDisturb = isDisturb;
    }

    public String getChatName() {
        return this.chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatFace() {
        return this.chatFace;
    }

    public void setChatFace(String chatFace) {
        this.chatFace = chatFace;
    }

    public int getMsgStatus() {
        return this.msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getSysType() {
        return this.sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public FriendInfoBean getFriendInfo() {
        return this.friendInfo;
    }

    public void setFriendInfo(FriendInfoBean friendInfo) {
        this.friendInfo = friendInfo;
    }

    /** What is known of the friend in a private chat; attentionStatus 2 marks a stranger. */
    public static class FriendInfoBean {
        /**
         * When the bean is read back through the converter, a stored JSON object with no
         * attentionStatus key leaves this at 0.
         */
        private int attentionStatus;

        public int getAttentionStatus() {
            return attentionStatus;
        }

        public void setAttentionStatus(int attentionStatus) {
            this.attentionStatus = attentionStatus;
        }
    }

    /** Stores FriendInfoBean as JSON in its column. */
    public static class FriendInfoConverter implements PropertyConverter<FriendInfoBean, String> {
        /**
         * One Gson instance is created once with the class and serves every conversion for every
         * MyMessage.
         */
        private static final Gson GSON = new Gson();

        /**
         * Parses the column text into a new bean; for example, {"attentionStatus":2} gives a bean
         * whose getAttentionStatus() returns 2. A null column value gives a null bean.
         */
        @Override
        public FriendInfoBean convertToEntityProperty(String databaseValue) {
            return GSON.fromJson(databaseValue, FriendInfoBean.class);
        }

        /**
         * Serialises the bean's fields to JSON; a null bean is written as the text null, which the
         * reverse conversion reads back as null.
         */
        @Override
        public String convertToDatabaseValue(FriendInfoBean entityProperty) {
            return GSON.toJson(entityProperty);
        }
    }
}
