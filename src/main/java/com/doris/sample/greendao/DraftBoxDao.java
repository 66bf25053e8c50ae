/*
 * Maps DraftBox objects to rows of DRAFT_BOX and back through the hooks greenDAO's AbstractDao
 * calls on insert, update and load. The Properties ordinals, the CREATE TABLE column order, the
 * 1-based bind indexes and the cursor offsets all follow one order, id through updateTime, so
 * adding or moving a column means changing all four together. The id and the string fields are
 * stored as NULL when null, while the numeric primitives go into NOT NULL columns and are always
 * bound.
 */
package com.doris.sample.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lormezo.customized.model.DraftBox;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT_BOX".
 */
public class DraftBoxDao extends AbstractDao<DraftBox, Long> {

    public static final String TABLENAME = "DRAFT_BOX";

    /**
     * Properties of entity DraftBox, for QueryBuilder conditions and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property VideoPath = new Property(2, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Visible = new Property(4, int.class, "visible", false, "VISIBLE");
        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(7, double.class, "latitude", false, "LATITUDE");
        /**
         * DraftBoxDbUtil sorts a user's drafts by this column, ascending.
         */
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DraftBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement is a no-op on an existing table. Without it, as in
        // DaoMaster.OpenHelper.onCreate, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_BOX\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" TEXT," +
                "\"VIDEO_PATH\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"VISIBLE\" INTEGER NOT NULL," +
                "\"LOCATION\" TEXT," +
                "\"LONGITUDE\" REAL NOT NULL," +
                "\"LATITUDE\" REAL NOT NULL," +
                "\"UPDATE_TIME\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true, so a missing table is tolerated; with false, dropping an
        // absent table is an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_BOX\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftBox entity) {
        // clearBindings resets every parameter to NULL, so a reused statement keeps no old value
        // where this entity's field is null and is skipped below.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound (NULL), which lets SQLite assign the next AUTOINCREMENT row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(3, videoPath);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // Parameter n holds Property ordinal n-1; for example, Visible (ordinal 4) goes to
        // parameter 5, and UpdateTime (ordinal 8) to parameter 9.
        stmt.bindLong(5, entity.getVisible());
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
        stmt.bindDouble(7, entity.getLongitude());
        stmt.bindDouble(8, entity.getLatitude());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftBox entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraftBox readEntity(Cursor cursor, int offset) {
        // Reads offset+0 through offset+8 in Property order. The id and text columns go through
        // isNull so that NULL becomes null, while the NOT NULL numeric columns are read directly;
        // at offset 0, _id is column 0 and UPDATE_TIME is column 8.
        return new DraftBox(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getDouble(offset + 6),
                cursor.getDouble(offset + 7),
                cursor.getLong(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, DraftBox entity, int offset) {
        // Refreshes an existing object in place from the same positions; isEntityUpdateable
        // returning true lets greenDAO use this path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVisible(cursor.getInt(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        entity.setLatitude(cursor.getDouble(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraftBox entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the "_id" value, so writing it
        // back lets the object later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DraftBox entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DraftBox entity) {
        // Returns false while the id is null, as for a draft that was built but never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
