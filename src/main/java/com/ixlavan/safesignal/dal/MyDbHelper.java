/*
 * Creates the SQLite database file with a single queue table on first open; SQLiteOpenHelper calls
 * onCreate only when the file does not exist yet.
 */
package com.ixlavan.safesignal.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Holds the queue of session requests waiting for the safety server. */
public class MyDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "safesignal.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_SESSION_QUEUE = "session_queue";

    public MyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses a deleted one, which is what lets
        // readers sort by id to get insertion order.
        db.execSQL("CREATE TABLE " + TABLE_SESSION_QUEUE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, body TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
