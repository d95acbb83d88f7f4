/*
 * Starts the app and the game screen under Robolectric and checks each SDK's setup by its log
 * lines, compared as whole texts. The application, MyApplication, is created before each test
 * runs, so its start-up logs are already present.
 */
package com.tt.redpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnelia.sdk.ADHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Joins every message for the tag, each ending in a newline, so an empty string means nothing
     * was logged.
     */
    static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void appStartInitsTrackingAdsAnalyticsAndShareOnce() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("init key YOUR_TRACKING_APP_KEY channel TapTap\ndebug true\n", log("Tracking"));
        assertEquals("init appId YOUR_TALKINGDATA_APP_ID channel TapTap\n", log("TalkingDataGA"));
        assertEquals("setChannel SHARESDK 1\n", log("MobSDK"));
        assertNotNull(ADHelper.get());
        String adInits = log("TTAdSdk");
        // A second onCreate leaves the TTAdSdk log unchanged, so the ad SDK is set up only once.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(adInits, log("TTAdSdk"));
    }

    @Test
    public void gameScreenAsTaskRootSetsUpAdsAndContainer() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().get();
        assertEquals("prepare\n", log("ShareSDKUtils"));
        assertEquals("init AppActivity\n", log("PluginWrapper"));
        // Nothing reaches TTAdManager during create; the permission request appears only after 50
        // ms of looper time.
        assertEquals("", log("TTAdManager"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("requestPermissionIfNecessary\n", log("TTAdManager"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        // create() alone adds the ad container as a second content child spanning the full width.
        FrameLayout container = (FrameLayout) content.getChildAt(1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        ADHelper.loadBUBannerAd("banner", "user");
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void gameScreenNotTaskRootSkipsSetup() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // When the activity is not the task root, create skips setup: no SDK logs and no
        // container.
        shadowOf(controller.get()).setIsTaskRoot(false);
        AppActivity activity = controller.create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", log("ShareSDKUtils") + log("PluginWrapper") + log("TTAdManager"));
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void sessionTrackingReportsResumeAndPause() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().resume();
        // Five seconds of looper time between resume and pause show up as a 5000 ms session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        assertTrue(log("TalkingDataGA"), log("TalkingDataGA").endsWith("onResume AppActivity\nonPause AppActivity session 5000 ms\n"));
    }
}
