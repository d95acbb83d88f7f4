/*
 * Holds tasks and segment lists in two SparseArrays keyed by task id, each guarded by its own
 * lock; no call holds both locks at once. Lookups return the stored objects themselves, not
 * copies. Status calls change a task in place through state() and return null when the task is
 * absent.
 */
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.bytedance.bdtracker.pr;
import com.bytedance.bdtracker.ps;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The memory cache of download tasks and their segments. State calls return the task, or null
 * when there is none.
 */
public class k {
    private final SparseArray<ps> tasks = new SparseArray<>();
    private final SparseArray<List<pr>> taskSegments = new SparseArray<>();

    /**
     * Hands out the live map; callers that change it should lock on it, as the methods here do.
     */
    public SparseArray<ps> a() {
        return tasks;
    }

    public SparseArray<List<pr>> d() {
        return taskSegments;
    }

    /**
     * Replaces any task with the same id; always returns true.
     */
    public boolean a(ps task) {
        synchronized (tasks) {
            tasks.put(task.id, task);
        }
        return true;
    }

    public ps c(int taskKey) {
        synchronized (tasks) {
            return tasks.get(taskKey);
        }
    }

    public List<ps> a(String name) {
        return find(task -> name.equals(task.name));
    }

    public List<ps> b(String key) {
        // Matches on key and status -1; c(String) matches status -3 instead. A null key argument
        // throws, while a task whose own key is null simply fails the match.
        return find(task -> key.equals(task.Z()) && task.w() == -1);
    }

    public List<ps> c(String key) {
        return find(task -> key.equals(task.Z()) && task.w() == -3);
    }

    /**
     * The filter runs under the lock, but the returned list holds the live tasks, so later changes
     * to them show through.
     */
    private List<ps> find(Predicate<ps> filter) {
        List<ps> result = new ArrayList<>();
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                if (filter.test(tasks.valueAt(i))) {
                    result.add(tasks.valueAt(i));
                }
            }
        }
        return result;
    }

    public List<pr> d(int taskKey) {
        synchronized (taskSegments) {
            return taskSegments.get(taskKey);
        }
    }

    /**
     * Appends even when a segment with the same chunk index and index is already in the list.
     */
    public void a(pr segment) {
        synchronized (taskSegments) {
            List<pr> segments = taskSegments.get(segment.taskKey);
            if (segments == null) {
                segments = new ArrayList<>();
                taskSegments.put(segment.taskKey, segments);
            }
            segments.add(segment);
        }
    }

    public void a(int taskKey, int chunkIndex, long progress) {
        synchronized (taskSegments) {
            List<pr> segments = taskSegments.get(taskKey);
            if (segments == null) {
                return;
            }
            for (pr segment : segments) {
                // Only each chunk's index-0 segment takes the chunk's progress. When the task has
                // no list, nothing changes.
                if (segment.chunkIndex == chunkIndex && segment.index == 0) {
                    segment.progress = progress;
                }
            }
        }
    }

    public void a(int taskKey, List<pr> segments) {
        synchronized (taskSegments) {
            // Stores a copy, so later changes to the caller's list don't reach the cache. The list
            // must not be null.
            taskSegments.put(taskKey, new ArrayList<>(segments));
        }
    }

    public void e(int taskKey) {
        synchronized (taskSegments) {
            taskSegments.remove(taskKey);
        }
    }

    public boolean f(int taskKey) {
        synchronized (tasks) {
            // Reports whether the task was there before removal: after a(task 1), the first f(1)
            // returns true and a second returns false.
            boolean had = tasks.indexOfKey(taskKey) >= 0;
            tasks.remove(taskKey);
            return had;
        }
    }

    public boolean g(int taskKey) {
        // Removes segments first, then the task. The result reflects only whether the task
        // existed.
        e(taskKey);
        return f(taskKey);
    }

    public void b() {
        synchronized (tasks) {
            tasks.clear();
        }
        synchronized (taskSegments) {
            taskSegments.clear();
        }
    }

    /**
     * The lookup is locked, but the status write happens after the lock is released.
     */
    private ps state(int taskKey, int status) {
        ps task = c(taskKey);
        if (task != null) {
            task.status = status;
        }
        return task;
    }

    public ps a(int taskKey) {
        return state(taskKey, 1);
    }

    public ps a(int taskKey, long versionCode, String dirPath, String name) {
        ps task = state(taskKey, 2);
        if (task != null) {
            task.versionCode = versionCode;
            task.dirPath = dirPath;
            task.name = name;
        }
        return task;
    }

    public ps a(int taskKey, long versionCode) {
        ps task = c(taskKey);
        if (task != null) {
            task.versionCode = versionCode;
        }
        return task;
    }

    public ps a(int taskKey, int chunkIndex) {
        ps task = c(taskKey);
        if (task != null) {
            task.chunkIndex = chunkIndex;
        }
        return task;
    }

    public ps b(int taskKey, long size) {
        // Status -3 also sets curBytes to size: a task finished at 4096 bytes reads size 4096 and
        // curBytes 4096.
        ps task = state(taskKey, -3);
        if (task != null) {
            task.size = size;
            task.curBytes = size;
        }
        return task;
    }

    public ps c(int taskKey, long size) {
        ps task = state(taskKey, -1);
        if (task != null) {
            task.size = size;
        }
        return task;
    }

    public ps d(int taskKey, long curBytes) {
        ps task = state(taskKey, -2);
        if (task != null) {
            task.curBytes = curBytes;
        }
        return task;
    }

    public ps h(int taskKey) {
        return state(taskKey, 3);
    }

    public ps i(int taskKey) {
        return state(taskKey, -4);
    }

    public ps j(int taskKey) {
        return state(taskKey, 4);
    }
}
