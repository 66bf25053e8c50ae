/*
 * Maps MyMessage objects to rows of the MY_MESSAGE SQLite table for greenDAO's AbstractDao. Each
 * column has the same position in three places: its Property ordinal, its place in createTable,
 * and its bind index, which is the ordinal plus one. bindValues writes an entity into a prepared
 * statement, and both readEntity methods read one back from a cursor. The friendInfo field holds a
 * bean in the entity but is stored as TEXT; friendInfoConverter converts it in both directions.
 * After an insert, updateKeyAfterInsert writes the new row id back into the entity, and getKey and
 * hasKey read it.
 */
package com.doris.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormezo.customized.model.MyMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_MESSAGE".
 */
public class MyMessageDao extends AbstractDao<MyMessage, Long> {

    public static final String TABLENAME = "MY_MESSAGE";

    /**
     * Properties of entity MyMessage, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is also the cursor offset used for this column in readKey and readEntity. The
         * primary-key flag maps the column to "_id". The boxed Long type lets a new entity carry a
         * null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ObjectId = new Property(2, String.class, "objectId", false, "OBJECT_ID");
        /**
         * Primitive fields (long, int, boolean) become NOT NULL columns and are read without an
         * isNull check. String fields stay nullable.
         */
        public final static Property LatestTime = new Property(3, long.class, "latestTime", false, "LATEST_TIME");
        public final static Property UnreadMsgCount = new Property(4, int.class, "unreadMsgCount", false, "UNREAD_MSG_COUNT");
        public final static Property ChatType = new Property(5, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property MsgContent = new Property(6, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property FromId = new Property(7, String.class, "fromId", false, "FROM_ID");
        public final static Property MsgType = new Property(8, int.class, "msgType", false, "MSG_TYPE");
        /**
         * Booleans are stored as INTEGER 1 or 0; bindValues and readEntity do the conversion.
         */
        public final static Property IsTop = new Property(9, boolean.class, "isTop", false, "IS_TOP");
        public final static Property IsDisturb = new Property(10, boolean.class, "isDisturb", false, "IS_DISTURB");
        public final static Property ChatName = new Property(11, String.class, "chatName", false, "CHAT_NAME");
        public final static Property ChatFace = new Property(12, String.class, "chatFace", false, "CHAT_FACE");
        public final static Property MsgStatus = new Property(13, int.class, "msgStatus", false, "MSG_STATUS");
        public final static Property SysType = new Property(14, int.class, "sysType", false, "SYS_TYPE");
        /**
         * The type is String because this is the stored column type. The entity holds a
         * FriendInfoBean, and friendInfoConverter translates between the two.
         */
        public final static Property FriendInfo = new Property(15, String.class, "friendInfo", false, "FRIEND_INFO");
    }

    /**
     * A single converter per DAO, used by bindValues and by both readEntity methods.
     */
    private final MyMessage.FriendInfoConverter friendInfoConverter = new MyMessage.FriendInfoConverter();

    public MyMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL becomes CREATE TABLE IF NOT EXISTS "MY_MESSAGE" (...), so
        // running it on an existing table is a no-op. With false, SQLite reports an error if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT," +
                "\"OBJECT_ID\" TEXT," +
                "\"LATEST_TIME\" INTEGER NOT NULL," +
                "\"UNREAD_MSG_COUNT\" INTEGER NOT NULL," +
                "\"CHAT_TYPE\" INTEGER NOT NULL," +
                "\"MSG_CONTENT\" TEXT," +
                "\"FROM_ID\" TEXT," +
                "\"MSG_TYPE\" INTEGER NOT NULL," +
                "\"IS_TOP\" INTEGER NOT NULL," +
                "\"IS_DISTURB\" INTEGER NOT NULL," +
                "\"CHAT_NAME\" TEXT," +
                "\"CHAT_FACE\" TEXT," +
                "\"MSG_STATUS\" INTEGER NOT NULL," +
                "\"SYS_TYPE\" INTEGER NOT NULL," +
                "\"FRIEND_INFO\" TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyMessage entity) {
        // A statement can be reused for many entities, and null fields are skipped below rather
        // than bound. Clearing first makes every skipped parameter NULL. Without it, a field would
        // keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. SQLite then gives the INTEGER PRIMARY KEY
        // AUTOINCREMENT column a new row id.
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
        stmt.bindLong(4, entity.getLatestTime());
        stmt.bindLong(5, entity.getUnreadMsgCount());
        stmt.bindLong(6, entity.getChatType());
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(7, msgContent);
        }
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(8, fromId);
        }
        stmt.bindLong(9, entity.getMsgType());
        stmt.bindLong(10, entity.getIsTop() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsDisturb() ? 1L : 0L);
        String chatName = entity.getChatName();
        if (chatName != null) {
            stmt.bindString(12, chatName);
        }
        String chatFace = entity.getChatFace();
        if (chatFace != null) {
            stmt.bindString(13, chatFace);
        }
        stmt.bindLong(14, entity.getMsgStatus());
        stmt.bindLong(15, entity.getSysType());
        MyMessage.FriendInfoBean friendInfo = entity.getFriendInfo();
        if (friendInfo != null) {
            // A null bean leaves column 16 NULL. Otherwise the bean is stored as the converter's
            // string form.
            stmt.bindString(16, friendInfoConverter.convertToDatabaseValue(friendInfo));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyMessage entity) {
        // Wraps the platform statement so that both overloads share the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so a query that selects
        // other columns first can still be read. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow the MyMessage constructor's order, which is the Property ordinal order.
        // Nullable columns become null; the FRIEND_INFO text goes back through the converter.
        return new MyMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getShort(offset + 9) != 0,
                cursor.getShort(offset + 10) != 0,
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.getInt(offset + 13),
                cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : friendInfoConverter.convertToEntityProperty(cursor.getString(offset + 15)));
    }

    @Override
    public void readEntity(Cursor cursor, MyMessage entity, int offset) {
        // Overwrites every field of an existing instance from the row, including setting fields to
        // null, so nothing from the old state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatestTime(cursor.getLong(offset + 3));
        entity.setUnreadMsgCount(cursor.getInt(offset + 4));
        entity.setChatType(cursor.getInt(offset + 5));
        entity.setMsgContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgType(cursor.getInt(offset + 8));
        // Any non-zero value reads as true: 1 gives true and 0 gives false.
        entity.setIsTop(cursor.getShort(offset + 9) != 0);
        entity.setIsDisturb(cursor.getShort(offset + 10) != 0);
        entity.setChatName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChatFace(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMsgStatus(cursor.getInt(offset + 13));
        entity.setSysType(cursor.getInt(offset + 14));
        entity.setFriendInfo(cursor.isNull(offset + 15) ? null : friendInfoConverter.convertToEntityProperty(cursor.getString(offset + 15)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyMessage entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it lets later updates and deletes
        // find the row, and the return value becomes the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyMessage entity) {
        // A null entity gives a null key instead of a call on null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MyMessage entity) {
        // A null id means the entity has no row id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities may be changed in place, for example by
        // receiving their row id after an insert.
        return true;
    }
}
