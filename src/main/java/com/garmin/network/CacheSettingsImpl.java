package com.garmin.network;

import java.util.Set;

import kotlin.collections.u0_2;

public final class CacheSettingsImpl implements CacheSettings {
    /**
     * Never assigned here, so getCache returns null until a caller sets it.
     */
    public okhttp3.q_2.c_2 cache;
    /**
     * Both sets come from u0_2.f() once and are returned directly.
     */
    public final Set pinnedSet = u0_2.f();
    public final Set ignoredSet = u0_2.f();

    @Override
    public Set getPinnedSet() {
        return this.pinnedSet;
    }

    @Override
    public Set getIgnoredSet() {
        return this.ignoredSet;
    }

    @Override
    public okhttp3.q_2.c_2 getCache() {
        return this.cache;
    }
}
