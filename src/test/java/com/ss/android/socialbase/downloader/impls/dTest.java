/*
 * Checks the download cache d against both its memory state and the downloader.db rows. b gets the
 * application context and a listener that records every reported task list. b.k() has a single
 * thread, so waiting on an empty submitted task works as a barrier: any load or scan queued
 * earlier has finished when get() returns.
 */
package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;

import com.bytedance.bdtracker.pr;
import com.bytedance.bdtracker.ps;
import com.ss.android.socialbase.downloader.downloader.b;
import com.ss.android.socialbase.downloader.downloader.m;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class dTest {
    private final List<List<ps>> reported = new ArrayList<>();

    @Before
    public void handLibraryItsCaller() {
        b.a(RuntimeEnvironment.getApplication());
        b.a(new m() {
            @Override
            public List<String> a() {
                return List.of("key-a");
            }

            @Override
            public void a(List<ps> tasks) {
                reported.add(tasks);
            }
        });
    }

    private static d synced() throws Exception {
        d cache = new d();
        // Waits for everything queued on the executor so far before the cache is used.
        b.k().submit(() -> { }).get();
        assertTrue(cache.c());
        return cache;
    }

    private static long rows(d cache, String query) {
        // Reads the first column of the first row straight from the database behind the cache.
        return DatabaseUtils.longForQuery(cache.d().getReadableDatabase(), query, null);
    }

    private static void runScan() throws Exception {
        // Advances the main looper by one second so delayed work is handed on, then drains the
        // executor so that work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        b.k().submit(() -> { }).get();
    }

    @Test
    public void writesThroughToMemoryAndDatabase() throws Exception {
        d cache = synced();
        cache.a(new ps(1, "one.apk", "key-a"));
        cache.a(new pr(1, 0, 0, 0));
        cache.a(1, 0, 2048L);
        cache.a(1, 5L, "/dl", "one.apk");
        // The test expects c(1, 9000) to leave status -1 and size 9000 both in memory and in the
        // row, so the status -1 lookup under key-a finds the task.
        cache.c(1, 9000L);
        assertEquals(-1, cache.c(1).w());
        assertEquals(1, cache.b("key-a").size());
        assertEquals(2048, cache.d(1).get(0).progress);
        assertEquals(-1, rows(cache, "SELECT status FROM tasks WHERE id = 1"));
        assertEquals(9000, rows(cache, "SELECT size FROM tasks WHERE id = 1"));
        assertEquals(2048, rows(cache, "SELECT progress FROM segments WHERE taskKey = 1"));

        assertTrue(cache.g(1));
        assertNull(cache.c(1));
        assertNull(cache.d(1));
        assertEquals(0, rows(cache, "SELECT count(*) FROM tasks") + rows(cache, "SELECT count(*) FROM segments"));
    }

    @Test
    public void newCacheLoadsWhatAnEarlierOneStored() throws Exception {
        d first = synced();
        first.a(new ps(1, "one.apk", "key-a"));
        first.a(new pr(1, 0, 0, 0));
        first.a(new pr(1, 0, 1, 0));
        first.b(1, 4096L);
        first.a(1, 0, 1, 512L);

        ShadowLog.reset();
        // A fresh cache over the same database logs SYNC_START, then SYNC_SUCCESS, and sees what
        // b(1, 4096) and a(1, 0, 1, 512) stored.
        d second = synced();
        assertEquals("sync state SYNC_START", ShadowLog.getLogsForTag("Downloader").get(0).msg);
        assertEquals("sync state SYNC_SUCCESS", ShadowLog.getLogsForTag("Downloader").get(1).msg);
        assertEquals(-3, second.c(1).w());
        assertEquals(4096, second.c(1).curBytes);
        assertEquals(1, second.c("key-a").size());
        assertEquals(512, second.d(1).get(1).progress);
    }

    @Test
    public void scanReportsWantedTasksASecondAfterSync() throws Exception {
        d cache = synced();
        cache.a(new ps(1, "one.apk", "key-a"));
        cache.a(1);
        // Draining the executor alone reports nothing; the report only comes after runScan's
        // one-second wait.
        b.k().submit(() -> { }).get();
        assertEquals(0, reported.size());
        runScan();
        assertEquals(1, reported.size());
        assertEquals(1, reported.get(0).get(0).id);
    }

    @Test
    public void scanLeavesOutPausedAndIdZeroAndStaysSilentWithoutMatch() throws Exception {
        d first = synced();
        first.a(new ps(0, "zero.apk", "key-a"));
        first.a(new ps(2, "two.apk", "key-a"));
        // Task 0, paused task 2 under key-a, and task 3 under the unwanted key-b are all left out,
        // so no report is made at all.
        first.d(2, 100L);
        first.a(new ps(3, "three.apk", "key-b"));
        runScan();
        assertEquals(0, reported.size());

        first.a(new ps(4, "four.apk", "key-a"));
        // After another sync and scan, exactly one list is reported, holding only task 4.
        synced();
        runScan();
        assertEquals(1, reported.size());
        assertEquals(1, reported.get(0).size());
        assertEquals(4, reported.get(0).get(0).id);
    }

    @Test
    public void removalsTellWhetherTheTaskWasThereAndEmptySegmentListsAreIgnored() throws Exception {
        d cache = synced();
        cache.a(new ps(1, "one.apk", "key-a"));
        cache.a(new pr(1, 0, 0, 0));
        // Neither the empty list nor null replaces the stored segment, in memory or in the table.
        cache.a(1, Collections.emptyList());
        cache.a(1, (List<pr>) null);
        assertEquals(1, cache.d(1).size());
        assertEquals(1, rows(cache, "SELECT count(*) FROM segments"));

        assertTrue(cache.f(1));
        // f reports presence: true on the first removal and false once the task is gone; g(1)
        // afterwards is false too.
        assertFalse(cache.f(1));
        assertFalse(cache.g(1));
        assertEquals(0, rows(cache, "SELECT count(*) FROM tasks"));
    }
}
