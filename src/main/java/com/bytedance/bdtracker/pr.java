/*
 * Holds one segment row. Task key, chunk index and index together identify it; progress and status
 * are the values that writes change.
 */
package com.bytedance.bdtracker;

/**
 * One segment of a task: index 0 is the segment of a chunk, 1 and up its sub-segments.
 */
public class pr {
    public int taskKey;
    public int chunkIndex;
    public int index;
    public long progress;
    public int status;

    public pr(int taskKey, int chunkIndex, int index, long progress) {
        this.taskKey = taskKey;
        this.chunkIndex = chunkIndex;
        this.index = index;
        this.progress = progress;
    }
}
