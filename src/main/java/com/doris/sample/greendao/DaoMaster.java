package com.doris.sample.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the app's local database: creates the tables of every entity and opens sessions.
 */
public class DaoMaster {

    /**
     * Raising this makes the open helper run onUpgrade on existing databases; with DevOpenHelper
     * that erases every table.
     */
    public static final int SCHEMA_VERSION = 1;

    private final Database db;

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface, which the DAOs and
        // sessions use.
        this.db = new StandardDatabase(db);
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates only its own table. An entity added here must also be added to
        // dropAllTables and to DaoSession.
        SearchHistoryDao.createTable(db, ifNotExists);
        DraftBoxDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        GroupMemberInfoDao.createTable(db, ifNotExists);
        MessageHistoryDao.createTable(db, ifNotExists);
        MyMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SearchHistoryDao.dropTable(db, ifExists);
        DraftBoxDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        GroupMemberInfoDao.dropTable(db, ifExists);
        MessageHistoryDao.dropTable(db, ifExists);
        MyMessageDao.dropTable(db, ifExists);
    }

    public DaoSession newDaoSession(IdentityScopeType type) {
        return new DaoSession(db, type);
    }

    /**
     * Creates the tables the first time the database is opened.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: the table is new here, so an existing one raises an SQL error instead of
            // being reused.
            createAllTables(db, false);
        }
    }
}
