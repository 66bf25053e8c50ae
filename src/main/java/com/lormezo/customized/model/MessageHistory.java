/*
 * Maps one greenDAO row holding a user id, an object id and an integer chat type, with plain
 * accessors and no logic of its own.
 */
package com.lormezo.customized.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One chat message as kept on the device.
 */
@Entity
public class MessageHistory {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String objectId;
    private int chatType;

    /**
     * A null id lets the database assign the autoincrement key on insert; the other three values
     * are stored as given.
     */
    public MessageHistory(Long id, String userId, String objectId, int chatType) {
        this.id = id;
        this.userId = userId;
        this.objectId = objectId;
        this.chatType = chatType;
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

    public int getChatType() {
        return this.chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
