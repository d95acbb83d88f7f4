/*
 * Holds one n set through a(n). a(boolean) returns the last instance set, or null before any has
 * been set.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.n;

public class l {
    private static n sDownloader;

    /**
     * The library's caller hands in the downloader of another process here.
     */
    public static void a(n downloader) {
        sDownloader = downloader;
    }

    public static n a(boolean remote) {
        return sDownloader;
    }
}
