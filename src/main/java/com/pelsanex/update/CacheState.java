package com.pelsanex.update;

/**
 * 缓存的状态
 */
public final class CacheState {
}
