package com.doris.sample.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Development open helper: a schema change drops every table and creates them anew.
 */
public class DevOpenHelper extends DaoMaster.OpenHelper {

    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs for any version difference and ignores both numbers, so all stored data is lost.
        // Dropping comes first because onCreate fails on existing tables.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
