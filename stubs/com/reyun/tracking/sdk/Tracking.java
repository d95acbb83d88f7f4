// Stand-in for Reyun tracking (ad attribution): it only logs what it is given.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.d("Tracking", "init key " + appKey + " channel " + channelId);
    }

    public static void setDebugMode(boolean debug) {
        Log.d("Tracking", "debug " + debug);
    }
}
