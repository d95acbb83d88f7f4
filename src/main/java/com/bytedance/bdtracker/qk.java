/*
 * Passes each message delivered on the given Looper's thread to one callback, so the callback code
 * runs on that thread.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the given Looper that passes each message to its callback.
 */
public class qk extends Handler {
    private final a callback;

    public qk(Looper looper, a callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.a(msg);
    }

    public interface a {
        void a(Message message);
    }
}
