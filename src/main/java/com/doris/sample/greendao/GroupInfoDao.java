/*
 * Maps GroupInfo objects to GROUP_INFO rows, each holding a user id, a group id and a boolean
 * isDisturb flag, through the hooks greenDAO's AbstractDao calls on insert, update and load.
 * Unlike the other DAOs, it keeps the session it was built with and passes it to each attached
 * entity. Column order, 1-based bind indexes and cursor offsets all follow the Properties
 * ordinals: id, userId, groupId, isDisturb.
 */
package com.doris.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormezo.customized.model.GroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_INFO".
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        /**
         * The boolean lives in an INTEGER NOT NULL column as 0 or 1, because SQLite has no boolean
         * type.
         */
        public final static Property IsDisturb = new Property(3, boolean.class, "isDisturb", false, "IS_DISTURB");
    }

    /**
     * Holds the session given to the constructor, kept so attachEntity can hand it to entities.
     */
    private final DaoSession daoSession;

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the CREATE is skipped for an existing table; with false, as in
        // onCreate, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT," +
                "\"GROUP_ID\" TEXT," +
                "\"IS_DISTURB\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // clearBindings resets all parameters to NULL, so a null userId or groupId skipped below
        // is stored as NULL rather than a previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
        // true is bound as 1 and false as 0 into parameter 4.
        stmt.bindLong(4, entity.getIsDisturb() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(GroupInfo entity) {
        // The base step runs first; then the entity receives this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // IS_DISTURB is read with getShort, and any non-zero value becomes true, so a stored 1
        // yields true and 0 yields false.
        return new GroupInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getShort(offset + 3) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDisturb(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // Writes the SQLite row id, which is the "_id" value, back into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // Returns false while the id is null, as for a group row not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
