/*
 * Maps GroupMemberInfo objects to GROUP_MEMBER_INFO rows, each holding a member's id, nick, avatar
 * and a cheaked flag under a user and group, through the hooks greenDAO's AbstractDao calls on
 * insert, update and load. Properties ordinals, CREATE TABLE column order, 1-based bind indexes
 * and cursor offsets share one order: id, userId, groupId, memberId, nick, avatar, cheaked. The
 * DAO also runs the per-group member query that DbHelper.queryGroupMembers delegates to, matching
 * rows on both the user id and the group id.
 */
package com.doris.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormezo.customized.model.GroupMemberInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "GROUP_MEMBER_INFO".
 */
public class GroupMemberInfoDao extends AbstractDao<GroupMemberInfo, Long> {

    public static final String TABLENAME = "GROUP_MEMBER_INFO";

    /**
     * Properties of entity GroupMemberInfo, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property MemberId = new Property(3, String.class, "memberId", false, "MEMBER_ID");
        /**
         * GroupDbHelper.searchGroupMembers matches this column with LIKE.
         */
        public final static Property Nick = new Property(4, String.class, "nick", false, "NICK");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        /**
         * Stored in an INTEGER NOT NULL column as 1 for true and 0 for false.
         */
        public final static Property Cheaked = new Property(6, boolean.class, "cheaked", false, "CHEAKED");
    }

    public GroupMemberInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing table is left as is; without it, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT," +
                "\"GROUP_ID\" TEXT," +
                "\"MEMBER_ID\" TEXT," +
                "\"NICK\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"CHEAKED\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMemberInfo entity) {
        // clearBindings resets every parameter to NULL, so each null string skipped below is
        // stored as NULL and never as a leftover value from an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the next AUTOINCREMENT id on insert.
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
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(4, memberId);
        }
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(5, nick);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        // Cheaked goes to parameter 7 (ordinal 6 plus 1), always bound since the column is NOT
        // NULL.
        stmt.bindLong(7, entity.getCheaked() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMemberInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupMemberInfo readEntity(Cursor cursor, int offset) {
        // Reads offset+0 through offset+6 in Property order. NULL text columns become null, and
        // CHEAKED is true for any non-zero value.
        return new GroupMemberInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getShort(offset + 6) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, GroupMemberInfo entity, int offset) {
        // Refreshes an existing object in place from the same positions; this is allowed because
        // isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheaked(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupMemberInfo entity, long rowId) {
        // The SQLite row id equals "_id" here, so the entity gets its key right after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMemberInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupMemberInfo entity) {
        // Returns false while the id is null, as for a member row never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "groupMemberInfos" to-many relationship of GroupInfo. */
    public List<GroupMemberInfo> _queryGroupInfo_GroupMemberInfos(String userId, String groupId) {
        // Each call builds and runs a new query. DbHelper.is turns a null userId or groupId into
        // an IS NULL test instead of an equality parameter, so (null, "g1") returns the rows of
        // group g1 stored with no user id.
        return queryBuilder().where(DbHelper.is(Properties.UserId, userId), DbHelper.is(Properties.GroupId, groupId)).list();
    }
}
