/*
 * Holds the library's shared state in statics: the application context, the caller's listener and
 * one single-thread executor. Tasks on that executor run one at a time, in submit order.
 * Submitting an empty task and waiting for it therefore drains everything queued before it.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.util.Log;

import com.bytedance.bdtracker.no;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download library's component manager: the library's caller hands it the application
 * context and the listener.
 */
public class b {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Context sContext;
    private static m sListener;

    public static void a(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context a() {
        return sContext;
    }

    public static void a(m listener) {
        sListener = listener;
    }

    public static m n() {
        return sListener;
    }

    public static ExecutorService k() {
        return EXECUTOR;
    }

    public static void a(no state) {
        Log.d("Downloader", "sync state " + state);
    }
}
