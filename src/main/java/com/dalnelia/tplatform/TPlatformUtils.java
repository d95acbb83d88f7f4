/*
 * Reports the build's channel and passes strings to the game's native side. prepare must run
 * before onResponseToCpp, which posts through the stored activity so the native call runs on the
 * GL thread. The activity passed in must be a Cocos2dxActivity, or the cast throws.
 */
package com.dalnelia.tplatform;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TPlatformUtils {
    private static Cocos2dxActivity sActivity;

    /**
     * The channel this build is published on; the same one MyApplication gives TalkingData.
     */
    public static String getChannelName() {
        return "TapTap";
    }

    public static void prepare(Activity activity) {
        sActivity = (Cocos2dxActivity) activity;
    }

    /**
     * Hands msg to the game's C++ side on the game's thread.
     */
    public static void onResponseToCpp(final String msg) {
        sActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxActivity.nativeOnResponse(msg);
            }
        });
    }
}
