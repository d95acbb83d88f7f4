/*
 * Process-wide startup that initialises install tracking, ads, TalkingData analytics and the
 * MobSDK share channel before any activity runs.
 */
package com.tt.redpaper;

import android.app.Application;

import com.mob.MobSDK;
import com.mob.commons.SHARESDK;
import com.reyun.tracking.sdk.Tracking;
import com.dalnelia.sdk.ADHelper;
import com.dalnelia.tplatform.TPlatformUtils;
import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        String key = "YOUR_TRACKING_APP_KEY";
        // The channel name reported by TPlatformUtils becomes the tracking channel id.
        String channel = TPlatformUtils.getChannelName();
        Tracking.initWithKeyAndChannelId(this, key, channel);
        Tracking.setDebugMode(true);

        ADHelper.init(this);

        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "TapTap");

        MobSDK.setChannel(new SHARESDK(), 1);
    }
}
