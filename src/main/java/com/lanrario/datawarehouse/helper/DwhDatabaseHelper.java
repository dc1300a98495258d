/*
 * Lazily creates one process-wide database helper that opens the SQLite file through a greenDAO
 * open helper and keeps a single DaoMaster and DaoSession for callers to share. The open helper
 * creates all tables on first open. On any schema version change it drops and recreates them, so
 * stored rows do not survive an upgrade.
 */
package com.lanrario.datawarehouse.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanrario.datawarehouse.DwhConfig;
import com.lanrario.datawarehouse.data.DaoMaster;
import com.lanrario.datawarehouse.data.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DwhDatabaseHelper {


    private DaoSession mDaoSession;

    private DaoMaster mDaoMaster;

    private static final String databaseName = "dwh-db";

    private static class AppOpenHelper extends DaoMaster.OpenHelper {
        public AppOpenHelper(Context context, String name) {
            super(context, name);
        }

        public AppOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new DaoMaster(db).newSession();
            DaoMaster.dropAllTables(db,true);
            onCreate(db);
        }

        @Override
        public void onCreate(Database db) {
            DaoMaster.createAllTables(db, true);
        }
    }

    private DwhDatabaseHelper() {
        AppOpenHelper helper = new AppOpenHelper(DwhConfig.getApplication().getApplicationContext(), databaseName);
        // Opening the writable database here runs onCreate or onUpgrade synchronously on whichever
        // thread first calls getInstance().
        Database db = helper.getWritableDb();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    private static volatile DwhDatabaseHelper INSTANCE;

    /**
     * Double-checked locking on the volatile field opens the database once, even if several
     * threads race on the first call.
     */
    public static DwhDatabaseHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DwhDatabaseHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DwhDatabaseHelper();
                }
            }
        }
        return INSTANCE;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }
}
