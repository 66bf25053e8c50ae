package com.doris.sample.greendao;

import com.lormezo.customized.model.MyMessage;

import java.util.List;

/**
 * The message list of the local database.
 */
public class MessageDB {

    /** The user's chats, latest message first. */
    public static List<MyMessage> queryMessages(String userId) {
        // Rows with equal LatestTime come back in no set order. A null userId lists rows stored
        // without a user.
        return DbHelper.session().getMyMessageDao().queryBuilder()
                .where(DbHelper.is(MyMessageDao.Properties.UserId, userId))
                .orderDesc(MyMessageDao.Properties.LatestTime).list();
    }
}
