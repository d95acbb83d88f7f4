/*
 * A one-method callback: ny calls a() once it has loaded every task and segment.
 */
package com.bytedance.bdtracker;

public interface nx {
    void a();
}
