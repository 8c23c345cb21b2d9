/*
 * Creates and versions the SQLite file behind SubjectBeanManager, whose constants give the table
 * and column names. SQLiteOpenHelper calls onCreate the first time the file is opened and
 * onUpgrade when DATABASE_VERSION is higher than the stored version. The schema lives only in
 * onCreate.
 */
package com.raltetix.news.wangYangMing.subjectDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the subject database and creates its YJ_news table: id first, then the six columns in
 * the order SubjectBeanManager.insert writes them.
 */
public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "subject.db";
    /**
     * Raising this runs onUpgrade, which drops the table and rebuilds it empty.
     */
    private static final int DATABASE_VERSION = 1;

    public SQLiteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call harmless, so onUpgrade can reuse this method after
        // its drop.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SubjectBeanManager.TABLE_NAME_VOCABULARY
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SubjectBeanManager.NAME + " TEXT, "
                + SubjectBeanManager.CODE + " TEXT, "
                + SubjectBeanManager.NEWJSON + " TEXT, "
                + SubjectBeanManager.JSONURL + " TEXT, "
                + SubjectBeanManager.HOTURL + " TEXT, "
                + SubjectBeanManager.FOCUSURL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored subject row is lost on upgrade; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + SubjectBeanManager.TABLE_NAME_VOCABULARY);
        onCreate(db);
    }
}
