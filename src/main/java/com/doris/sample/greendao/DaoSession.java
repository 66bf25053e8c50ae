/*
 * Builds one greenDAO session over a shared Database, and the constructor makes a DAO for each of
 * the six entities, which the getters expose. For each entity the constructor creates a DaoConfig
 * from the DAO class and sets up its identity scope with the one IdentityScopeType passed in. It
 * then builds the DAO with this session and registers it under the entity class, so the base
 * session can route its generic calls to that DAO. All six DAOs use the same database handle.
 */
package com.doris.sample.greendao;

import com.lormezo.customized.model.SearchHistory;
import com.lormezo.customized.model.DraftBox;
import com.lormezo.customized.model.GroupInfo;
import com.lormezo.customized.model.GroupMemberInfo;
import com.lormezo.customized.model.MessageHistory;
import com.lormezo.customized.model.MyMessage;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session over the app's database, holding a DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final SearchHistoryDao searchHistoryDao;
    private final DraftBoxDao draftBoxDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupMemberInfoDao groupMemberInfoDao;
    private final MessageHistoryDao messageHistoryDao;
    private final MyMessageDao myMessageDao;

    /**
     * super(db) must run first; each DaoConfig below is built on this same db, so every DAO works
     * on one connection.
     */
    public DaoSession(Database db, IdentityScopeType type) {
        super(db);

        DaoConfig searchHistoryDaoConfig = new DaoConfig(db, SearchHistoryDao.class);
        // The scope type decides caching: with IdentityScopeType.None no entity cache is kept,
        // while with Session a row loaded twice by key comes back as the same object within this
        // session.
        searchHistoryDaoConfig.initIdentityScope(type);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        // registerDao maps the entity class to its DAO, which the session's generic insert, load
        // and delete calls look up.
        registerDao(SearchHistory.class, searchHistoryDao);

        DaoConfig draftBoxDaoConfig = new DaoConfig(db, DraftBoxDao.class);
        draftBoxDaoConfig.initIdentityScope(type);
        draftBoxDao = new DraftBoxDao(draftBoxDaoConfig, this);
        registerDao(DraftBox.class, draftBoxDao);

        DaoConfig groupInfoDaoConfig = new DaoConfig(db, GroupInfoDao.class);
        groupInfoDaoConfig.initIdentityScope(type);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        registerDao(GroupInfo.class, groupInfoDao);

        DaoConfig groupMemberInfoDaoConfig = new DaoConfig(db, GroupMemberInfoDao.class);
        groupMemberInfoDaoConfig.initIdentityScope(type);
        groupMemberInfoDao = new GroupMemberInfoDao(groupMemberInfoDaoConfig, this);
        registerDao(GroupMemberInfo.class, groupMemberInfoDao);

        DaoConfig messageHistoryDaoConfig = new DaoConfig(db, MessageHistoryDao.class);
        messageHistoryDaoConfig.initIdentityScope(type);
        messageHistoryDao = new MessageHistoryDao(messageHistoryDaoConfig, this);
        registerDao(MessageHistory.class, messageHistoryDao);

        DaoConfig myMessageDaoConfig = new DaoConfig(db, MyMessageDao.class);
        myMessageDaoConfig.initIdentityScope(type);
        myMessageDao = new MyMessageDao(myMessageDaoConfig, this);
        registerDao(MyMessage.class, myMessageDao);
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public DraftBoxDao getDraftBoxDao() {
        return draftBoxDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupMemberInfoDao getGroupMemberInfoDao() {
        return groupMemberInfoDao;
    }

    public MessageHistoryDao getMessageHistoryDao() {
        return messageHistoryDao;
    }

    public MyMessageDao getMyMessageDao() {
        return myMessageDao;
    }
}
