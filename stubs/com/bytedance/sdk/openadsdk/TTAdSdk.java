// Stand-in for the ad SDK: no ads are fetched or played here. init logs the config it is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init appId " + config.getAppId() + " appName " + config.getAppName());
        sManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
