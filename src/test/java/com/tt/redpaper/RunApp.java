/*
 * Runs the app as a demonstration and prints logs instead of asserting. It opens the game screen
 * and loads and shows ads as the game would. It then prints what reached the game and a download
 * cache round trip. Looper time is advanced by hand, and b.k() is drained by waiting on an empty
 * task.
 */
package com.tt.redpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.bdtracker.pr;
import com.bytedance.bdtracker.ps;
import com.dalnelia.sdk.ADHelper;
import com.ss.android.socialbase.downloader.downloader.b;
import com.ss.android.socialbase.downloader.downloader.m;
import com.ss.android.socialbase.downloader.impls.d;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric and plays the C++ game's part; an example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        // Logs from before this line are printed once above; from here on, each new log goes
        // straight to standard output.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ADHelper.loadBUBannerAd("banner-1", "user-1");
        ADHelper.loadBURewardAd("reward-1", "user-1", true);
        ADHelper.loadFullScreenAd("full-1", "user-1");
        ADHelper.ShowAD();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Thirty seconds of looper time let delayed ad steps finish before the game is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        game.pause();

        System.out.println("--- the game received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxActivity.TAG)) {
            System.out.println(item.msg);
        }

        System.out.println("--- download cache:");
        b.a(RuntimeEnvironment.getApplication());
        // The listener wants key-a and key-b and prints each reported task's id, key and status.
        b.a(new m() {
            @Override
            public List<String> a() {
                return Arrays.asList("key-a", "key-b");
            }

            @Override
            public void a(List<ps> tasks) {
                for (ps task : tasks) {
                    System.out.println("listener got task " + task.id + " key " + task.Z() + " status " + task.w());
                }
            }
        });
        d first = sync(new d());
        first.a(new ps(1, "one.apk", "key-a"));
        first.a(new ps(2, "two.apk", "key-b"));
        first.a(new pr(1, 0, 0, 0));
        first.a(1, 0, 4096L);
        first.a(1, 7L, "/sdcard/dl", "one.apk");
        // b(1, 8192) and d(2, 100) change the status of tasks 1 and 2 before a second cache reads
        // them back.
        first.b(1, 8192L);
        first.d(2, 100L);
        d second = sync(new d());
        System.out.println("second d loaded task 1: " + second.c(1).name + " status " + second.c(1).w()
                + ", segment progress " + second.d(1).get(0).progress);
        // The one-second wait and the drain let a scan run, so the listener prints whatever tasks
        // it is handed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        b.k().submit(() -> { }).get();
    }

    private static d sync(d cache) throws Exception {
        // Returns only after everything queued earlier on the single-thread executor, such as work
        // queued by the new cache, has run.
        b.k().submit(() -> { }).get();
        return cache;
    }
}
