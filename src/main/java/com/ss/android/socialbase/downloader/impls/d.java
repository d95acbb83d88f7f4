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
 * Every write goes to a first and is then forwarded: when qo.c() is true, to the n returned by
 * l.a(true), falling back to b_3 if that is null. Otherwise it goes to b_3.
 */
public class d implements com.ss.android.socialbase.downloader.downloader.k {
    /**
     * Message 1 runs g() on the executor from b.k(), so the main-looper handler never does the
     * scan itself. Exceptions are printed so a failed scan does not escape onto the executor
     * thread.
     */
    private qk.a d_2 = new qk.a() {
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

    private qk e = null;
    private final k a;
    private final ny b_3;
    /**
     * This is volatile because it is set in the sync callback and read from the executor thread in
     * g() and from callers of c().
     */
    private volatile boolean c;

    /**
     * The handler is bound to the main looper, and e() starts syncing at once, so constructing d
     * always begins a sync.
     */
    public d() {
        a = new k();
        b_3 = new ny();
        c = false;
        e = new qk(Looper.getMainLooper(), d_2);
        e();
    }

    public k a() {
        return a;
    }

    public ny d() {
        return b_3;
    }

    @Override
    public ps a(int taskKey) {
        ps task = a.a(taskKey);
        c(task);
        return task;
    }

    /**
     * Sends SYNC_START, then hands a.a() and a.d() to b_3. The callback sets c before calling f(),
     * so the scan it schedules is never skipped by the guard in g().
     */
    public void e() {
        com.ss.android.socialbase.downloader.downloader.b.a(no.SYNC_START);
        b_3.a(a.a(), a.d(), new nx() {
            @Override
            public void a() {
                d.this.c = true;
                d.this.f();
                com.ss.android.socialbase.downloader.downloader.b.a(no.SYNC_SUCCESS);
            }
        });
    }

    /**
     * The delay is 1000 ms on API 23 and above and 5000 ms below. Each call queues one more
     * message, so repeated calls run g() repeatedly.
     */
    public void f() {
        if (Build.VERSION.SDK_INT >= 23) {
            Message msg = e.obtainMessage(1);
            e.sendMessageDelayed(msg, 1000);
        } else {
            Message msg = e.obtainMessage(1);
            e.sendMessageDelayed(msg, 5000);
        }

    }

    /**
     * This is a no-op until sync has finished, and also when there is no listener or it returns no
     * keys.
     */
    public void g() {
        if (!c)
            return;
        com.ss.android.socialbase.downloader.downloader.m_2 listener = com.ss.android.socialbase.downloader.downloader.b.n();
        if (listener == null)
            return;
        List<String> keys = listener.a();
        if (keys == null || keys.isEmpty())
            return;
        SparseArray<ps> array = a.a();
        if (array == null)
            return;
        List<ps> result = new ArrayList<>();
        // The lock on the array covers the whole size()/keyAt() walk so indices stay consistent
        // during the loop.
        synchronized (array) {
            for (int i = 0; i < array.size(); i++) {
                int taskKey = array.keyAt(i);
                // Entries under key 0 are never reported.
                if (taskKey == 0)
                    continue;
                ps info = array.get(taskKey);
                if (info == null)
                    continue;
                if (keys.contains(info.Z())) {
                    // Tasks whose w() is -2 are left out even when their Z() matches a key.
                    if (info.w() != -2) {
                        result.add(info);
                    }
                }
            }
        }
        // The listener is only called when at least one task matched.
        if (!result.isEmpty())
            listener.a(result);
    }

    @Override
    public ps c(int pid) {
        return a.c(pid);
    }

    @Override
    public List<ps> a(String name) {
        return a.a(name);
    }

    @Override
    public List<ps> b(String key) {
        return a.b(key);
    }


    @Override
    public List<ps> c(String key) {
        return a.c(key);
    }

    @Override
    public List<pr> d(int taskKey) {
        return a.d(taskKey);
    }


    @Override
    public void e(int taskKey) {
        a.e(taskKey);
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.q(taskKey);
            } else {
                b_3.e(taskKey);
            }
        } else {
            b_3.e(taskKey);
        }
    }

    @Override
    public void a(pr segment) {
        a.a(segment);
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(segment);
            } else {
                b_3.a(segment);
            }
        } else {
            b_3.a(segment);
        }
    }

    /**
     * Unlike a(pr), this does not update a. It only forwards.
     */
    @Override
    public void b(pr segment) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(segment);
            } else {
                b_3.a(segment);
            }
        } else {
            b_3.a(segment);
        }
    }

    @Override
    public void a(int taskKey, int chunkIndex, long progress) {
        a.a(taskKey, chunkIndex, progress);
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(taskKey, chunkIndex, progress);
            } else {
                b_3.a(taskKey, chunkIndex, progress);
            }
        } else {
            b_3.a(taskKey, chunkIndex, progress);
        }
    }

    /**
     * Only forwarded; a is not touched.
     */
    @Override
    public void a(int taskKey, int chunkIndex, int index, long progress) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(taskKey, chunkIndex, index, progress);
            } else {
                b_3.a(taskKey, chunkIndex, index, progress);
            }
        } else {
            b_3.a(taskKey, chunkIndex, index, progress);
        }
    }

    /**
     * Only forwarded; a is not touched.
     */
    @Override
    public void a(int taskKey, int chunkIndex, int index, int status) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.a(taskKey, chunkIndex, index, status);
            } else {
                b_3.a(taskKey, chunkIndex, index, status);
            }
        } else {
            b_3.a(taskKey, chunkIndex, index, status);
        }
    }

    @Override
    public ps a(int taskKey, int chunkIndex) {
        ps task = a.a(taskKey, chunkIndex);
        c(task);
        return task;
    }

    @Override
    public boolean a(ps task) {
        if (task == null) {
            return false;
        }
        boolean ret = a.a(task);
        c(task);
        return ret;
    }

    /**
     * A SQLiteException from forwarding is caught so a.f still runs and its result is returned.
     * Other exceptions propagate.
     */
    @Override
    public boolean f(int taskKey) {
        try {
            if (qo.c()) {
                com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
                if (rDownloader != null) {
                    rDownloader.p(taskKey);
                } else {
                    b_3.f(taskKey);
                }

            } else {
                b_3.f(taskKey);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return a.f(taskKey);
    }

    @Override
    public boolean g(int taskKey) {
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.r(taskKey);
            } else {
                b_3.g(taskKey);
            }

        } else {
            b_3.g(taskKey);
        }
        return a.g(taskKey);
    }

    /**
     * A SQLiteException from a.b() is swallowed so forwarding still happens.
     */
    @Override
    public void b() {
        try {
            a.b();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (qo.c()) {
            com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
            if (rDownloader != null) {
                rDownloader.e();
            } else {
                b_3.b();
            }
        } else {
            b_3.b();
        }

    }

    @Override
    public ps a(int taskKey, long versionCode, String dirPath, String name) {
        ps task = a.a(taskKey, versionCode, dirPath, name);
        c(task);
        return task;
    }

    /**
     * This passes false, so under qo.c() the task is not forwarded anywhere.
     */
    @Override
    public ps a(int taskKey, long versionCode) {
        ps task = a.a(taskKey, versionCode);
        a(task, false);
        return task;
    }

    private void c(ps task) {
        a(task, true);
    }

    // Outside the qo.c() case the task is always written to the local database
    private void a(ps task, boolean getBfore) {
        if (task == null) {
            return;
        }
        if (qo.c()) {
            // getBfore only matters under qo.c(); false suppresses forwarding entirely.
            if (getBfore) {
                com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
                if (rDownloader != null) {
                    rDownloader.c(task);
                } else {
                    b_3.a(task);
                }
            }
        } else {
            b_3.a(task);
        }
    }

    /**
     * Persists through b(taskKey, null), which reloads the task and all of its segments from a.
     */
    @Override
    public ps b(int taskKey, long size) {
        ps task = a.b(taskKey, size);
        b(taskKey, null);
        return task;
    }


    @Override
    public ps h(int hash) {
        ps task = a.h(hash);
        c(task);
        return task;
    }

    @Override
    public ps c(int taskKey, long size) {
        ps task = a.c(taskKey, size);
        b(taskKey, null);
        return task;
    }


    @Override
    public ps d(int taskKey, long curBytes) {
        ps task = a.d(taskKey, curBytes);
        b(taskKey, null);
        return task;
    }

    @Override
    public ps i(int progressId) {
        ps task = a.i(progressId);
        c(task);
        return task;
    }

    @Override
    public ps j(int tid) {
        final ps task = a.j(tid);
        c(task);
        return task;
    }

    @Override
    public boolean c() {
        return c;
    }

    /**
     * Only a is updated; nothing is forwarded.
     */
    @Override
    public void b(ps task) {
        if (task == null) {
            return;
        }
        a.a(task);
    }

    /**
     * Null or empty lists are ignored. Segments reach b_3 only when qo.d() holds and are never
     * sent to the remote n.
     */
    @Override
    public void a(int taskKey, List<pr> segments) {
        if (segments == null || segments.size() == 0) {
            return;
        }
        a.a(taskKey, segments);
        if (qo.d()) {
            b_3.b(taskKey, segments);
        }
    }

    /**
     * The task is re-read from a.c and written back through a(ps), which returns false on null. A
     * null segments list means a.d(taskKey) is used. Every exception is printed and swallowed.
     */
    @Override
    public void b(int taskKey, List<pr> segments) {
        try {
            ps task = a.c(taskKey);

            a(task);
            if (segments == null) {
                segments = a.d(taskKey);
            }
            if (qo.c()) {
                com.ss.android.socialbase.downloader.downloader.n rDownloader = l.a(true);
                if (rDownloader != null) {
                    rDownloader.b(taskKey, segments);
                } else {
                    b_3.b(taskKey, segments);
                }

            } else {
                b_3.b(taskKey, segments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
