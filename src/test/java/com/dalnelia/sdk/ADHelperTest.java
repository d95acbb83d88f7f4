/*
 * Drives ADHelper's static calls on a Robolectric AppActivity. It checks the ad views placed in
 * the game's container and the messages the game receives, read back from log lines under
 * Cocos2dxActivity.TAG. Main-looper time only moves inside idle(), so delayed steps such as
 * replacing a banner happen there.
 */
package com.dalnelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tt.redpaper.AppActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADHelperTest {
    private FrameLayout container;

    @Before
    public void startGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The container is child 1 of the content view; AppTest expects two children there.
        container = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> gameReceived() {
        // Idling for zero runs anything already due on the main looper before the log is read.
        idle(0);
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxActivity.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String json(int action, Object code) throws Exception {
        return new JSONObject().put("action", action).put("code", code).toString();
    }

    /**
     * Rebuilds each message from its action and code alone, so comparisons don't depend on key
     * order or other fields.
     */
    private static List<String> normalized(List<String> messages) throws Exception {
        List<String> result = new ArrayList<>();
        for (String msg : messages) {
            JSONObject object = new JSONObject(msg);
            result.add(json(object.getInt("action"), object.get("code")));
        }
        return result;
    }

    @Test
    public void bannerShowsSwapsHidesRemovesAndClears() {
        // Starts with no banner. The first load places one view at x 0, y 1350.
        ADHelper.destroyBUBannerAd();
        ADHelper.loadBUBannerAd("banner", "user");
        assertEquals(1, container.getChildCount());
        View first = container.getChildAt(0);
        assertEquals(0f, first.getX(), 0);
        assertEquals(1350f, first.getY(), 0);

        ADHelper.loadBUBannerAd("banner", "user");
        // A second load adds the new banner beside the old one, and the old one is removed 50 ms
        // later.
        assertEquals(2, container.getChildCount());
        idle(50);
        assertEquals(1, container.getChildCount());
        View second = container.getChildAt(0);
        assertNotSame(first, second);

        ADHelper.hideBUBannerAd();
        // Hiding moves the banner to x 9999 instead of removing it; the next load brings it back
        // to x 0.
        assertEquals(9999f, second.getX(), 0);
        ADHelper.loadBUBannerAd("banner", "user");
        assertEquals(0f, second.getX(), 0);
        idle(50);

        ADHelper.removeBUBannerAd();
        View shown = container.getChildAt(0);
        // As checked here, removal also parks the view at x 9999, and a preload then keeps that
        // same view instead of adding one.
        assertEquals(9999f, shown.getX(), 0);
        ADHelper.preloadBUBannerAd("banner", "user");
        assertEquals(1, container.getChildCount());
        assertSame(shown, container.getChildAt(0));

        ADHelper.loadBUBannerAd("banner", "user");
        idle(50);
        container.getChildAt(0).performLongClick();
        assertEquals(0, container.getChildCount());

        ADHelper.loadBUBannerAd("banner", "user");
        ADHelper.destroyBUBannerAd();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoReportsLoadShowCompleteAndClose() throws Exception {
        ADHelper.loadBURewardAd("reward", "user", true);
        // With the flag true, one load yields four messages: action 66666, then 55555 with code
        // 1001, then 77777 and 88888. The others carry the code id.
        assertEquals(List.of(json(66666, "reward"), json(55555, 1001), json(77777, "reward"),
                json(88888, "reward")), normalized(gameReceived()));

        ShadowLog.reset();
        ADHelper.preloadBURewardAd("reward2", "user");
        assertEquals(List.of(json(66666, "reward2")), normalized(gameReceived()));
        ADHelper.ShowAD();
        // The preload sends one message and the first show raises the total to 4. A second show
        // adds nothing and toasts instead.
        assertEquals(4, gameReceived().size());
        ADHelper.ShowAD();
        assertEquals(4, gameReceived().size());
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenVideoShowsOnceCached() {
        ADHelper.loadFullScreenAd("full", "user");
        // These messages are bare action numbers, not JSON, so they are compared as raw strings.
        assertEquals(List.of("55555", "55555", "66666", "66666"), gameReceived());
        ADHelper.showFullScrrenAd();
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorsToastOrClearAndShowWithoutLoadToasts() {
        ADHelper.ShowAD();
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());

        ADHelper.loadBURewardAd("", "user", true);
        // A blank code id toasts and loads nothing, so the next show still toasts and no message
        // reaches the game.
        assertEquals("code id is blank", ShadowToast.getTextOfLatestToast());
        ADHelper.ShowAD();
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
        ADHelper.loadFullScreenAd("", "user");
        assertEquals("code id is blank", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), gameReceived());

        ADHelper.loadBUBannerAd("banner", "user");
        // A blank banner code id also clears the banner placed just before it.
        ADHelper.loadBUBannerAd("", "user");
        assertEquals(0, container.getChildCount());
    }
}
