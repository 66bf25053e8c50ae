/*
 * Maps MessageHistory objects to MESSAGE_HISTORY rows, each holding a user id, an object id and a
 * chat type, through the AbstractDao hooks greenDAO calls on insert, update and load. Properties
 * ordinals, CREATE TABLE column order, 1-based bind indexes and cursor offsets share one order:
 * id, userId, objectId, chatType. DbHelper.queryMessageHistories filters this table on all three
 * non-key columns.
 */
package com.doris.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormezo.customized.model.MessageHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_HISTORY".
 */
public class MessageHistoryDao extends AbstractDao<MessageHistory, Long> {

    public static final String TABLENAME = "MESSAGE_HISTORY";

    /**
     * Properties of entity MessageHistory, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ObjectId = new Property(2, String.class, "objectId", false, "OBJECT_ID");
        /**
         * A primitive int in an INTEGER NOT NULL column, so DbHelper compares it with eq(chatType)
         * directly rather than through the null-aware helper.
         */
        public final static Property ChatType = new Property(3, int.class, "chatType", false, "CHAT_TYPE");
    }

    public MessageHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing table is kept; with false, as onCreate passes, an existing
        // table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT," +
                "\"OBJECT_ID\" TEXT," +
                "\"CHAT_TYPE\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_HISTORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageHistory entity) {
        // clearBindings resets every parameter to NULL, so a null userId or objectId skipped below
        // is stored as NULL.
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
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(3, objectId);
        }
        // The chat type is bound unconditionally to parameter 4, its ordinal 3 plus 1.
        stmt.bindLong(4, entity.getChatType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageHistory readEntity(Cursor cursor, int offset) {
        // Reads offset+0 through offset+3. The id and text columns map NULL to null, and CHAT_TYPE
        // is read with getInt directly since it is NOT NULL.
        return new MessageHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, MessageHistory entity, int offset) {
        // Refreshes an existing object in place; this is allowed because isEntityUpdateable
        // returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageHistory entity, long rowId) {
        // The SQLite row id is the "_id" value, so the entity carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageHistory entity) {
        // Returns false while the id is null, as for a history row never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
