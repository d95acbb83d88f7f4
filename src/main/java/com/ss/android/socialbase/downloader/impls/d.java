/*
 * Implements the k interface over two stores. Reads are answered from memoryCache, and changes go
 * to memoryCache and/or onward, either to the n from l.a(true) when qo.c() holds or to database.
 * The constructor calls e(), which hands memoryCache's two collections to database; the callback
 * sets synced and calls f(), which posts message 1 on the main Looper. handlerCallback then runs
 * g() on the b.k() executor, which passes the ps entries whose Z() is in the listener's keys to
 * that listener. Many ps-returning methods persist their result through c(ps), or through
 * b(taskKey, null), which sends the ps and its pr list.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.bytedance.bdtracker.no;
import com.bytedance.bdtracker.nx;
import com.bytedance.bdtracker.ny;
import com.bytedance.bdtracker.pr;
import com.bytedance.bdtracker.ps;
import com.bytedance.bdtracker.qk;
import com.bytedance.bdtracker.qo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write goes to memoryCache first and is then forwarded: when qo.c() is true, to the n returned
 * by l.a(true), falling back to database if that is null. Otherwise it goes to database.
 */
public class d implements com.ss.android.socialbase.downloader.downloader.k {
    /**
     * Reacts only to message.what 1 and moves g() off the main thread onto the b.k() executor; any
     * exception from g() is printed and dropped.
     */
    private qk.a handlerCallback = new qk.a() {
        @Override
        public void a(Message message) {
            if (message.what == 1) {
                com.ss.android.socialbase.downloader.downloader.b.k().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            d.this.g();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    };

    /**
     * Bound to the main Looper, so f() can post from any thread.
     */
    private qk handler = null;
    private final k memoryCache;
    private final ny database;
    /**
     * Written in the database callback and read by g() on an executor thread and by c(); volatile
     * makes the write visible to those threads.
     */
    private volatile boolean synced;

    /**
     * memoryCache, database and handler are all created before e(), because e's callback calls
     * f(), and f() uses handler.
     */
    public d() {
        memoryCache = new k();
        database = new ny();
        synced = false;
        handler = new qk(Looper.getMainLooper(), handlerCallback);
        e();
    }

    public k a() {
        return memoryCache;
    }

    public ny d() {
        return database;
    }

    /**
     * The ps read from memoryCache is also passed to c(ps); a null result is ignored there.
     */
    @Override
    public ps a(int taskKey) {
        ps task = memoryCache.a(taskKey);
        c(task);
        return task;
    }

    /**
     * Sends SYNC_START, then hands memoryCache.a() and memoryCache.d() to database. The callback sets
     * synced before calling f(), so the scan it schedules is never skipped by the guard in g().
     */
    public void e() {
        com.ss.android.socialbase.downloader.downloader.b.a(no.SYNC_START);
        database.a(memoryCache.a(), memoryCache.d(), new nx() {
            @Override
            public void a() {
                d.this.synced = true;
                d.this.f();
                com.ss.android.socialbase.downloader.downloader.b.a(no.SYNC_SUCCESS);
            }
        });
    }

    /**
     * Every call posts a new message, so repeated calls lead to repeated runs of g(). The delay is
     * 1000 ms on API 23 and above, and 5000 ms below that.
     */
    public void f() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, 1000);
        } else {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, 5000);
        }

    }

    /**
     * Returns with no call when not synced, when there is no listener, or when keys or the array
     * is null or empty. Example: with keys ["x"] and entries {0: A, 5: B with Z "x" and w -2, 7: C
     * with Z "x" and w 3}, only C is passed on.
     */
    public void g() {
        if (!synced)
            return;
        com.ss.android.socialbase.downloader.downloader.m listener = com.ss.android.socialbase.downloader.downloader.b.n();
        if (listener == null)
            return;
        List<String> keys = listener.a();
        if (keys == null || keys.isEmpty())
            return;
        SparseArray<ps> array = memoryCache.a();
        if (array == null)
            return;
        List<ps> result = new ArrayList<>();
        // Locks the SparseArray object itself, so code that locks the same object cannot change it
        // during the scan.
        synchronized (array) {
            for (int i = 0; i < array.size(); i++) {
                int taskKey = array.keyAt(i);
                if (taskKey == 0)
                    continue;
                ps info = array.get(taskKey);
                if (info == null)
                    continue;
                if (keys.contains(info.Z())) {
                    if (info.w() != -2) {
                        result.add(info);
                    }
                }
            }
        }
        // The listener is called outside the lock, and only with a non-empty list.
        if (!result.isEmpty())
            listener.a(result);
    }

    @Override
    public ps c(int taskKey) {
        return memoryCache.c(taskKey);
    }

    @Override
    public List<ps> a(String name) {
        return memoryCache.a(name);
    }

    @Override
    public List<ps> b(String key) {
        return memoryCache.b(key);
    }


    @Override
    public List<ps> c(String key) {
        return memoryCache.c(key);
    }

    @Override
    public List<pr> d(int taskKey) {
        return memoryCache.d(taskKey);
    }


    /**
     * Removes from memoryCache first and then forwards, the reverse of the order used in f(int)
     * and g(int).
     */
    @Override
    public void e(int taskKey) {
        memoryCache.e(taskKey);
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.q(taskKey);
            } else {
                database.e(taskKey);
            }
        } else {
            database.e(taskKey);
        }
    }

    @Override
    public void a(pr segment) {
        memoryCache.a(segment);
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(segment);
            } else {
                database.a(segment);
            }
        } else {
            database.a(segment);
        }
    }

    /**
     * Unlike a(pr), this does not update memoryCache. It only forwards.
     */
    @Override
    public void b(pr segment) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(segment);
            } else {
                database.a(segment);
            }
        } else {
            database.a(segment);
        }
    }

    /**
     * A two-index progress update changes memoryCache, while the four-argument variants below only
     * forward.
     */
    @Override
    public void a(int taskKey, int chunkIndex, long progress) {
        memoryCache.a(taskKey, chunkIndex, progress);
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(taskKey, chunkIndex, progress);
            } else {
                database.a(taskKey, chunkIndex, progress);
            }
        } else {
            database.a(taskKey, chunkIndex, progress);
        }
    }

    /**
     * Only forwarded; memoryCache is not touched.
     */
    @Override
    public void a(int taskKey, int chunkIndex, int index, long progress) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(taskKey, chunkIndex, index, progress);
            } else {
                database.a(taskKey, chunkIndex, index, progress);
            }
        } else {
            database.a(taskKey, chunkIndex, index, progress);
        }
    }

    /**
     * Only forwarded; memoryCache is not touched.
     */
    @Override
    public void a(int taskKey, int chunkIndex, int index, int status) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(taskKey, chunkIndex, index, status);
            } else {
                database.a(taskKey, chunkIndex, index, status);
            }
        } else {
            database.a(taskKey, chunkIndex, index, status);
        }
    }

    @Override
    public ps a(int taskKey, int chunkIndex) {
        ps task = memoryCache.a(taskKey, chunkIndex);
        c(task);
        return task;
    }

    @Override
    public boolean a(ps task) {
        if (task == null) {
            return false;
        }
        boolean ret = memoryCache.a(task);
        c(task);
        return ret;
    }

    /**
     * A SQLiteException from forwarding is caught so memoryCache.f still runs and its result is
     * returned.
     * Other exceptions propagate.
     */
    @Override
    public boolean f(int taskKey) {
        // Here forwarding comes first and memoryCache.f comes last, so the returned value is what
        // memoryCache reports.
        try {
            if (qo.c()) {
                com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
                if (rDownloader != null) {
                    rDownloader.p(taskKey);
                } else {
                    database.f(taskKey);
                }

            } else {
                database.f(taskKey);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return memoryCache.f(taskKey);
    }

    /**
     * Same order as f(int), but nothing is caught, so any exception from forwarding means
     * memoryCache.g is never called.
     */
    @Override
    public boolean g(int taskKey) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.r(taskKey);
            } else {
                database.g(taskKey);
            }

        } else {
            database.g(taskKey);
        }
        return memoryCache.g(taskKey);
    }

    /**
     * A SQLiteException from memoryCache.b() is swallowed so forwarding still happens.
     */
    @Override
    public void b() {
        try {
            memoryCache.b();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.e();
            } else {
                database.b();
            }
        } else {
            database.b();
        }

    }

    @Override
    public ps a(int taskKey, long versionCode, String dirPath, String name) {
        ps task = memoryCache.a(taskKey, versionCode, dirPath, name);
        c(task);
        return task;
    }

    /**
     * Passes forward as false: under qo.c() nothing is sent anywhere, while otherwise the ps is
     * still written to database.
     */
    @Override
    public ps a(int taskKey, long versionCode) {
        ps task = memoryCache.a(taskKey, versionCode);
        a(task, false);
        return task;
    }

    private void c(ps task) {
        a(task, true);
    }

    // Outside the qo.c() case the task is always written to the local database
    private void a(ps task, boolean forward) {
        // A null ps, for example when no entry matches, is ignored with no write.
        if (task == null) {
            return;
        }
        if (qo.c()) {
            // forward only matters under qo.c(); false suppresses forwarding entirely.
            if (forward) {
                com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
                if (rDownloader != null) {
                    rDownloader.c(task);
                } else {
                    database.a(task);
                }
            }
        } else {
            database.a(task);
        }
    }

    /**
     * Persists through b(taskKey, null), which reloads the task and all of its segments from
     * memoryCache.
     */
    @Override
    public ps b(int taskKey, long size) {
        ps task = memoryCache.b(taskKey, size);
        b(taskKey, null);
        return task;
    }


    @Override
    public ps h(int taskKey) {
        ps task = memoryCache.h(taskKey);
        c(task);
        return task;
    }

    /**
     * Like b(int, long), the updated entry and its full pr list are persisted through b(taskKey,
     * null).
     */
    @Override
    public ps c(int taskKey, long size) {
        ps task = memoryCache.c(taskKey, size);
        b(taskKey, null);
        return task;
    }


    /**
     * Persists through the same b(taskKey, null) path, so each call writes the whole ps and every
     * pr it has.
     */
    @Override
    public ps d(int taskKey, long curBytes) {
        ps task = memoryCache.d(taskKey, curBytes);
        b(taskKey, null);
        return task;
    }

    @Override
    public ps i(int taskKey) {
        ps task = memoryCache.i(taskKey);
        c(task);
        return task;
    }

    @Override
    public ps j(int taskKey) {
        ps task = memoryCache.j(taskKey);
        c(task);
        return task;
    }

    /**
     * Stays false until database's callback from e() has run.
     */
    @Override
    public boolean c() {
        return synced;
    }

    /**
     * Only memoryCache is updated; nothing is forwarded.
     */
    @Override
    public void b(ps task) {
        // Compare a(ps), which also calls c(ps) and so forwards or writes to database.
        if (task == null) {
            return;
        }
        memoryCache.a(task);
    }

    /**
     * Null or empty lists are ignored. Segments reach database only when qo.d() holds and are never
     * sent to the remote n.
     */
    @Override
    public void a(int taskKey, List<pr> segments) {
        if (segments == null || segments.size() == 0) {
            return;
        }
        memoryCache.a(taskKey, segments);
        if (qo.d()) {
            database.b(taskKey, segments);
        }
    }

    /**
     * The task is re-read from memoryCache.c and written back through a(ps), which returns false on
     * null. A null segments list means memoryCache.d(taskKey) is used. Every exception is printed
     * and swallowed.
     */
    @Override
    public void b(int taskKey, List<pr> segments) {
        try {
            ps task = memoryCache.c(taskKey);

            // a(ps) both stores the entry in memoryCache and forwards it through c(ps), so this
            // method sends the ps on its own before sending the pr list.
            a(task);
            if (segments == null) {
                segments = memoryCache.d(taskKey);
            }
            // For example, when qo.c() is true and l.a(true) returns null, both the ps and the pr
            // list end up in database.
            if (qo.c()) {
                com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
                if (rDownloader != null) {
                    rDownloader.b(taskKey, segments);
                } else {
                    database.b(taskKey, segments);
                }

            } else {
                database.b(taskKey, segments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
