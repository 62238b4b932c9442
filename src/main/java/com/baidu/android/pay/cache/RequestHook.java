package com.baidu.android.pay.cache;

/**
 * Marks a listener of the cache manager.
 */
public interface RequestHook {
}
