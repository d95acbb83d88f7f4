// Stand-in for TalkingData game analytics, whose server can't be had: it logs the init and, on
// pause, the length of the session that the resume began.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class TalkingDataGA {
    private static final String TAG = "TalkingDataGA";
    private static long sResumedAt;

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init appId " + appId + " channel " + channel);
    }

    public static void onResume(Activity activity) {
        sResumedAt = SystemClock.elapsedRealtime();
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getSimpleName() + " session "
                + (SystemClock.elapsedRealtime() - sResumedAt) + " ms");
    }
}
