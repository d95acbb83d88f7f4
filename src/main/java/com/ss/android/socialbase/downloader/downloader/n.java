/*
 * Mirrors the segment and task writes for a downloader in another process; l stores the one
 * instance handed in. Some overloads differ only by int versus long, so argument types pick the
 * method.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.bytedance.bdtracker.pr;
import com.bytedance.bdtracker.ps;

import java.util.List;

/**
 * The downloader of another process, which the library's caller hands in through l.
 */
public interface n {
    void a(pr segment);

    void a(int taskKey, int chunkIndex, long progress);

    void a(int taskKey, int chunkIndex, int index, long progress);

    void a(int taskKey, int chunkIndex, int index, int status);

    void b(int taskKey, List<pr> segments);

    void c(ps task);

    void e();

    void p(int taskKey);

    void q(int taskKey);

    void r(int taskKey);
}
