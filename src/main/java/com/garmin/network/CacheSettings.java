package com.garmin.network;

import java.util.Set;

/**
 * Read-only access to the cache and the pinned and ignored sets; no setters.
 */
public interface CacheSettings {
    okhttp3.q_2.c_2 getCache();

    Set getIgnoredSet();

    Set getPinnedSet();
}
