/*
 * Maps one greenDAO row that pairs a user id with a group id and a do-not-disturb flag. It also
 * exposes that pair's GroupMemberInfo rows as a lazily loaded to-many relation.
 * getGroupMemberInfos fetches the member list through the attached DaoSession on its first call
 * and then keeps the list on the instance, so __setDaoSession must have run before that first
 * call.
 */
package com.lormezo.customized.model;

import com.doris.sample.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * A chat group as the given user sees it, with its do-not-disturb setting.
 */
@Entity
public class GroupInfo {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String groupId;
    private boolean isDisturb;

    /**
     * Members are matched on both userId and groupId, so a GroupMemberInfo row with the same
     * groupId but a different userId is not part of this object's member list.
     */
    @ToMany(joinProperties = {
            @JoinProperty(name = "userId", referencedName = "userId"),
            @JoinProperty(name = "groupId", referencedName = "groupId")
    })
    private List<GroupMemberInfo> groupMemberInfos;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Takes every column; a null id leaves the key for the database to assign on insert.
     */
    public GroupInfo(Long id, String userId, String groupId, boolean isDisturb) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.isDisturb = isDisturb;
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

    public boolean getIsDisturb() {
        return this.isDisturb;
    }

    public void setIsDisturb(boolean isDisturb) {
        this.isDisturb = isDisturb;
    }

    /** The group's members, loaded from the database on first access. */
    public List<GroupMemberInfo> getGroupMemberInfos() {
        if (groupMemberInfos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race on the first load, both may
            // query, but only the list stored first is kept and returned to later callers. Nothing
            // in this class clears the cached list once it is set, so rows changed afterwards are
            // not seen through this instance.
            List<GroupMemberInfo> groupMemberInfosNew = daoSession.getGroupMemberInfoDao()
                    ._queryGroupInfo_GroupMemberInfos(userId, groupId);
            synchronized (this) {
                if (groupMemberInfos == null) {
                    groupMemberInfos = groupMemberInfosNew;
                }
            }
        }
        return groupMemberInfos;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
