/*
 * Holds one task row; id is its key both in the table and in the memory cache. Z() and w() read
 * key and status for the cache's filters.
 */
package com.bytedance.bdtracker;

/**
 * One download task. Statuses: 1 started, 2 connected, 3 retrying, 4 waiting, -1 failed,
 * -2 paused, -3 finished, -4 cancelled.
 */
public class ps {
    public int id;
    public String name;
    public String key;
    public int status;
    public String dirPath;
    public long versionCode;
    public long size;
    public long curBytes;
    public int chunkIndex;

    public ps(int id, String name, String key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }

    public String Z() {
        return key;
    }

    public int w() {
        return status;
    }
}
