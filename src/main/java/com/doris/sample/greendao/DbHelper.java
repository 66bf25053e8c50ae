package com.doris.sample.greendao;

import com.lormezo.customized.AppAplication;
import com.lormezo.customized.model.GroupInfo;
import com.lormezo.customized.model.GroupMemberInfo;
import com.lormezo.customized.model.MessageHistory;
import com.lormezo.customized.model.MyMessage;
import com.lormezo.customized.model.SearchHistory;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Queries of the local database, per signed-in user, through the application's session.
 */
public class DbHelper {

    /**
     * Package-private, so the other helpers here all read through the application's one session.
     */
    static DaoSession session() {
        return AppAplication.getInstance().getDaoSession();
    }

    /** column = value as a parameter; a null value (SQLite binds no null parameter) matches NULL. */
    static WhereCondition is(Property column, Object value) {
        // A null userId therefore finds rows stored without a user, rather than no rows at all.
        return value == null ? column.isNull() : column.eq(value);
    }

    /** The user's stored search of this keyword, or null. */
    public static SearchHistory querySearchHistory(String userId, String keyword) {
        // limit(1) keeps unique() from failing when duplicate rows exist. With no order, which
        // duplicate comes back is not defined. No row gives null.
        return session().getSearchHistoryDao().queryBuilder()
                .where(is(SearchHistoryDao.Properties.UserId, userId), is(SearchHistoryDao.Properties.Content, keyword))
                .limit(1).unique();
    }

    /** The user's searches, newest first. */
    public static List<SearchHistory> querySearchHistories(String userId) {
        // Returns an empty list, not null, when the user has no searches.
        return session().getSearchHistoryDao().queryBuilder()
                .where(is(SearchHistoryDao.Properties.UserId, userId))
                .orderDesc(SearchHistoryDao.Properties.CreatTime).list();
    }

    /** The user's copy of the group, or null. */
    public static GroupInfo queryGroupInfo(String userId, String groupId) {
        return session().getGroupInfoDao().queryBuilder()
                .where(is(GroupInfoDao.Properties.UserId, userId), is(GroupInfoDao.Properties.GroupId, groupId))
                .limit(1).unique();
    }

    /** The group's members as stored for the user. */
    public static List<GroupMemberInfo> queryGroupMembers(String userId, String groupId) {
        // Matches by user id and group id, in no set order.
        return session().getGroupMemberInfoDao()._queryGroupInfo_GroupMemberInfos(userId, groupId);
    }

    /** The member with this id in the group, or null when not a member. */
    public static GroupMemberInfo queryGroupMember(String userId, String groupId, String memberId) {
        return session().getGroupMemberInfoDao().queryBuilder()
                .where(is(GroupMemberInfoDao.Properties.UserId, userId), is(GroupMemberInfoDao.Properties.GroupId, groupId),
                        is(GroupMemberInfoDao.Properties.MemberId, memberId))
                .limit(1).unique();
    }

    /** The messages of the user's chat with a friend or group (chatType tells which). */
    public static List<MessageHistory> queryMessageHistories(String userId, String objectId, int chatType) {
        // chatType is a primitive and never null, so eq is used directly. The list comes back in
        // no set order.
        return session().getMessageHistoryDao().queryBuilder()
                .where(is(MessageHistoryDao.Properties.UserId, userId), is(MessageHistoryDao.Properties.ObjectId, objectId),
                        MessageHistoryDao.Properties.ChatType.eq(chatType))
                .list();
    }

    /** The message-list row of the user's chat with a friend or group, or null. */
    public static MyMessage queryMessage(String userId, String objectId, int chatType) {
        // Same duplicate rule as querySearchHistory: the first matching row, or null.
        return session().getMyMessageDao().queryBuilder()
                .where(is(MyMessageDao.Properties.UserId, userId), is(MyMessageDao.Properties.ObjectId, objectId),
                        MyMessageDao.Properties.ChatType.eq(chatType))
                .limit(1).unique();
    }
}
