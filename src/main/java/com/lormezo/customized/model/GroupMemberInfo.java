/*
 * Maps one greenDAO row that describes a group member as stored for a given user: member id, nick
 * and avatar, plus a local cheaked flag. userId and groupId are the two keys GroupInfo joins on to
 * collect its members.
 */
package com.lormezo.customized.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A member of a chat group, stored per user and group; cheaked marks it selected for removal.
 */
@Entity
public class GroupMemberInfo {

    /**
     * Left null on new rows so the database assigns the key when the row is inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * This value, together with groupId, must equal the owning GroupInfo's values for the row to
     * appear in that group's member list.
     */
    private String userId;
    private String groupId;
    private String memberId;
    private String nick;
    private String avatar;
    private boolean cheaked;

    public GroupMemberInfo(Long id, String userId, String groupId, String memberId, String nick, String avatar, boolean cheaked) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.memberId = memberId;
        this.nick = nick;
        this.avatar = avatar;
        this.cheaked = cheaked;
    }

    /**
     * Lets a row be built field by field through the setters; id stays null and cheaked stays
     * false until they are set.
     */
    public GroupMemberInfo() {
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

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getCheaked() {
        return this.cheaked;
    }

    public void setCheaked(boolean cheaked) {
        this.cheaked = cheaked;
    }
}
