/*
 * Contract supplying an OkHttp event-listener factory plus two interceptor sets.
 */
package com.garmin.network;

import java.util.Set;

public interface CacheSettings {
    okhttp3.EventListener.Factory getCache();

    Set<okhttp3.Interceptor> getIgnoredSet();

    Set<okhttp3.Interceptor> getPinnedSet();
}
