/*
 * Declares the cache contract. It has lookups by task key, name or key; calls that set a task's
 * status or fields and return the task; segment writes; and removals that report a boolean.
 * Overloads differ only in parameter types, so argument types pick the method. For example, a(1,
 * 5) resolves to a(int, int) and not to a(int, long).
 */
package com.ss.android.socialbase.downloader.downloader;

import com.bytedance.bdtracker.pr;
import com.bytedance.bdtracker.ps;

import java.util.List;

/**
 * The download cache.
 */
public interface k {
    ps a(int taskKey);

    ps a(int taskKey, int chunkIndex);

    ps a(int taskKey, long versionCode);

    ps a(int taskKey, long versionCode, String dirPath, String name);

    boolean a(ps task);

    void a(pr segment);

    void a(int taskKey, int chunkIndex, long progress);

    void a(int taskKey, int chunkIndex, int index, long progress);

    void a(int taskKey, int chunkIndex, int index, int status);

    void a(int taskKey, List<pr> segments);

    List<ps> a(String name);

    void b();

    void b(ps task);

    void b(pr segment);

    void b(int taskKey, List<pr> segments);

    ps b(int taskKey, long size);

    List<ps> b(String key);

    boolean c();

    ps c(int taskKey);

    ps c(int taskKey, long size);

    List<ps> c(String key);

    List<pr> d(int taskKey);

    ps d(int taskKey, long curBytes);

    void e(int taskKey);

    boolean f(int taskKey);

    boolean g(int taskKey);

    ps h(int taskKey);

    ps i(int taskKey);

    ps j(int taskKey);
}
