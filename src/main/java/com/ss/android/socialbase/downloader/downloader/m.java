/*
 * The caller's side: a() returns the keys it wants, and a(List) receives the tasks found under
 * them.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.bytedance.bdtracker.ps;

import java.util.List;

/**
 * The listener of the download library's caller: the keys it wants, and the tasks found under them.
 */
public interface m {
    List<String> a();

    void a(List<ps> tasks);
}
