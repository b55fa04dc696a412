/*
 * Wraps the session queue table in a process-wide singleton: requests are appended as path and
 * body rows, read back in id order, and removed one at a time by id. initializeInstance must run
 * with a helper before getInstance, which returns null until then; a later call replaces the
 * instance.
 */
package com.ixlavan.safesignal.dal;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The single access to the session request queue. */
public class MyDataSource {
    /**
     * Set only through initializeInstance; both accessors synchronize on the class, so the
     * assignment is visible to callers on any thread.
     */
    private static MyDataSource instance;
    private final MyDbHelper helper;

    /** A queued request: the safety server path and the JSON body to post there. */
    public static class QueuedRequest {
        public final long id;
        public final String path;
        public final String body;

        QueuedRequest(long id, String path, String body) {
            this.id = id;
            this.path = path;
            this.body = body;
        }
    }

    private MyDataSource(MyDbHelper helper) {
        this.helper = helper;
    }

    public static synchronized void initializeInstance(MyDbHelper helper) {
        instance = new MyDataSource(helper);
    }

    public static synchronized MyDataSource getInstance() {
        return instance;
    }

    /**
     * Both columns are NOT NULL, so a null path or body makes the insert fail;
     * SQLiteDatabase.insert reports that by returning -1 rather than throwing, and the returned
     * row id is not used here.
     */
    public void addRequest(String path, String body) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("body", body);
        helper.getWritableDatabase().insert(MyDbHelper.TABLE_SESSION_QUEUE, null, values);
    }

    /** The queued requests, oldest first. */
    public List<QueuedRequest> getRequests() {
        List<QueuedRequest> requests = new ArrayList<>();
        // Ordering by the AUTOINCREMENT id yields insertion order: rows added as ids 3, 4 and 5
        // come back 3, 4, 5 even after 1 and 2 were deleted. Try-with-resources closes the cursor.
        try (Cursor cursor = helper.getReadableDatabase().query(MyDbHelper.TABLE_SESSION_QUEUE,
                new String[]{"id", "path", "body"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Column indexes 0, 1 and 2 follow the projection order id, path, body.
                requests.add(new QueuedRequest(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return requests;
    }

    public void deleteRequest(long id) {
        // An id that is not in the table deletes nothing and raises no error.
        helper.getWritableDatabase().delete(MyDbHelper.TABLE_SESSION_QUEUE, "id = ?", new String[]{String.valueOf(id)});
    }
}
