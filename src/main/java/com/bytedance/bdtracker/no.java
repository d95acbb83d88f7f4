/*
 * Names the two sync states that b.a(no) logs, start before success.
 */
package com.bytedance.bdtracker;

public enum no {
    SYNC_START, SYNC_SUCCESS
}
