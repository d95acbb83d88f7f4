/*
 * Keeps download tasks and their segments in a SQLite database. Writes run at once on the calling
 * thread as inserts that replace, updates or deletes. The full load runs on b.k()'s single-thread
 * executor and reports back through nx. A segment row is keyed by task key, chunk index and index,
 * so writing the same three values again replaces the row. b(int, List) swaps all of a task's
 * segments in one transaction.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.b;

import java.util.ArrayList;
import java.util.List;

/**
 * The download database: a table of tasks and one of their segments.
 */
public class ny extends SQLiteOpenHelper {
    private static final String TASKS = "tasks";
    private static final String SEGMENTS = "segments";
    /**
     * Matches one segment row by its full primary key; the three arguments must be passed in this
     * order.
     */
    private static final String SEGMENT_WHERE = "taskKey = ? AND chunkIndex = ? AND idx = ?";

    public ny() {
        // Takes its context from b.a(), so b.a(Context) must run before this helper is built. The
        // schema is at version 1.
        super(b.a(), "downloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The load reads columns by position, so this column order must stay in step with the
        // cursor.getXxx indexes there.
        db.execSQL("CREATE TABLE " + TASKS + " (id INTEGER PRIMARY KEY, name TEXT, key TEXT, "
                + "status INTEGER, dirPath TEXT, versionCode INTEGER, size INTEGER, curBytes INTEGER, "
                + "chunkIndex INTEGER)");
        // The composite key makes insertWithOnConflict replace a segment that has the same task
        // key, chunk index and index, rather than add a second row.
        db.execSQL("CREATE TABLE " + SEGMENTS + " (taskKey INTEGER, chunkIndex INTEGER, idx INTEGER, "
                + "progress INTEGER, status INTEGER, PRIMARY KEY (taskKey, chunkIndex, idx))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads every stored task and segment into the two maps on b.k()'s executor, then calls
     * callback.a().
     */
    public void a(final SparseArray<ps> tasks, final SparseArray<List<pr>> segments, final nx callback) {
        // The executor has one thread, so this load runs after anything queued on it earlier. The
        // callback then runs on that thread once both maps are filled.
        b.k().execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getReadableDatabase();
                // A null column list selects every column in table order, which the index-based
                // reads rely on. Try-with-resources closes each cursor even if a read throws.
                try (Cursor cursor = db.query(TASKS, null, null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        ps task = new ps(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                        task.status = cursor.getInt(3);
                        task.dirPath = cursor.getString(4);
                        task.versionCode = cursor.getLong(5);
                        task.size = cursor.getLong(6);
                        task.curBytes = cursor.getLong(7);
                        task.chunkIndex = cursor.getInt(8);
                        // Each put holds the map's lock, so other code that locks the same map
                        // never sees it halfway through an update.
                        synchronized (tasks) {
                            tasks.put(task.id, task);
                        }
                    }
                }
                try (Cursor cursor = db.query(SEGMENTS, null, null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        pr segment = new pr(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(3));
                        segment.status = cursor.getInt(4);
                        synchronized (segments) {
                            // Groups segments by task key and creates the list for a task's first
                            // segment. For example, rows (1,0,0) and (1,0,1) end up in one list
                            // under key 1.
                            List<pr> list = segments.get(segment.taskKey);
                            if (list == null) {
                                list = new ArrayList<>();
                                segments.put(segment.taskKey, list);
                            }
                            list.add(segment);
                        }
                    }
                }
                callback.a();
            }
        });
    }

    public void a(ps task) {
        ContentValues values = new ContentValues();
        values.put("id", task.id);
        values.put("name", task.name);
        values.put("key", task.key);
        values.put("status", task.status);
        values.put("dirPath", task.dirPath);
        values.put("versionCode", task.versionCode);
        values.put("size", task.size);
        values.put("curBytes", task.curBytes);
        values.put("chunkIndex", task.chunkIndex);
        // Replace on conflict makes this an upsert keyed by id: saving task 1 twice leaves one row
        // holding the latest values.
        getWritableDatabase().insertWithOnConflict(TASKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void a(pr segment) {
        a(getWritableDatabase(), segment);
    }

    private void a(SQLiteDatabase db, pr segment) {
        ContentValues values = new ContentValues();
        values.put("taskKey", segment.taskKey);
        values.put("chunkIndex", segment.chunkIndex);
        values.put("idx", segment.index);
        values.put("progress", segment.progress);
        values.put("status", segment.status);
        db.insertWithOnConflict(SEGMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void a(int taskKey, int chunkIndex, long progress) {
        // A whole chunk's progress is stored on that chunk's index-0 segment.
        a(taskKey, chunkIndex, 0, progress);
    }

    public void a(int taskKey, int chunkIndex, int index, long progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        a(values, taskKey, chunkIndex, index);
    }

    public void a(int taskKey, int chunkIndex, int index, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        a(values, taskKey, chunkIndex, index);
    }

    private void a(ContentValues values, int taskKey, int chunkIndex, int index) {
        // An update only touches an existing row. If no segment has this key, nothing is written
        // and no row is added.
        getWritableDatabase().update(SEGMENTS, values, SEGMENT_WHERE,
                new String[]{String.valueOf(taskKey), String.valueOf(chunkIndex), String.valueOf(index)});
    }

    /**
     * Replaces the task's segment rows with segments.
     */
    public void b(int taskKey, List<pr> segments) {
        SQLiteDatabase db = getWritableDatabase();
        // getWritableDatabase() returns the helper's cached open database, so e(taskKey) runs
        // inside this transaction. If an insert throws, endTransaction rolls back and the old rows
        // stay.
        db.beginTransaction();
        try {
            e(taskKey);
            // A null list leaves the task with no segment rows.
            if (segments != null) {
                for (pr segment : segments) {
                    a(db, segment);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void e(int taskKey) {
        getWritableDatabase().delete(SEGMENTS, "taskKey = ?", new String[]{String.valueOf(taskKey)});
    }

    public void f(int taskKey) {
        getWritableDatabase().delete(TASKS, "id = ?", new String[]{String.valueOf(taskKey)});
    }

    public void g(int taskKey) {
        f(taskKey);
        e(taskKey);
    }

    public void b() {
        getWritableDatabase().delete(TASKS, null, null);
        getWritableDatabase().delete(SEGMENTS, null, null);
    }
}
