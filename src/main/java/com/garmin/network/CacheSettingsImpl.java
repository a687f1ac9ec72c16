/*
 * Fixed CacheSettings implementation: both interceptor sets are final and empty, while the factory
 * field is public and assignable.
 */
package com.garmin.network;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class CacheSettingsImpl implements CacheSettings {
    /**
     * Null until a caller assigns it; getCache returns whatever is stored here.
     */
    public okhttp3.EventListener.Factory cache;
    public final Set<okhttp3.Interceptor> pinnedSet = SetsKt.emptySet();
    public final Set<okhttp3.Interceptor> ignoredSet = SetsKt.emptySet();

    @Override
    public Set<okhttp3.Interceptor> getPinnedSet() {
        return this.pinnedSet;
    }

    @Override
    public Set<okhttp3.Interceptor> getIgnoredSet() {
        return this.ignoredSet;
    }

    @Override
    public okhttp3.EventListener.Factory getCache() {
        return this.cache;
    }
}
