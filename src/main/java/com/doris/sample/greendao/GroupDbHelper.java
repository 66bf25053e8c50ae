/*
 * Serves group lookups to the member screens. The first two methods forward to DbHelper, and
 * searchGroupMembers filters one group's stored members by nickname.
 */
package com.doris.sample.greendao;

import com.lormezo.customized.model.GroupInfo;
import com.lormezo.customized.model.GroupMemberInfo;

import java.util.List;

/**
 * Group queries under the names the member screens use.
 */
public class GroupDbHelper {

    public static GroupInfo getGroupInfo(String userId, String groupId) {
        return DbHelper.queryGroupInfo(userId, groupId);
    }

    public static List<GroupMemberInfo> getGroupMembers(String userId, String groupId) {
        return DbHelper.queryGroupMembers(userId, groupId);
    }

    /** The group's members whose nickname contains the keyword. */
    public static List<GroupMemberInfo> searchGroupMembers(String userId, String groupId, String keyword) {
        // The keyword is wrapped as %keyword%, so "an" matches "Jane". A % or _ inside the keyword
        // acts as a wildcard, an empty keyword matches every non-null nick, and rows with a NULL
        // NICK never match.
        return DbHelper.session().getGroupMemberInfoDao().queryBuilder()
                .where(DbHelper.is(GroupMemberInfoDao.Properties.UserId, userId),
                        DbHelper.is(GroupMemberInfoDao.Properties.GroupId, groupId),
                        GroupMemberInfoDao.Properties.Nick.like("%" + keyword + "%"))
                .list();
    }
}
