/*
 * Tells the main process from secondary ones by a ':' in the process name. A null name counts as
 * the main process.
 */
package com.bytedance.bdtracker;

import android.app.Application;

public class qo {
    /**
     * True in a secondary process of the app, whose process name holds ':'.
     */
    public static boolean c() {
        String process = Application.getProcessName();
        return process != null && process.contains(":");
    }

    /**
     * True in the main process, which keeps the database.
     */
    public static boolean d() {
        return !c();
    }
}
