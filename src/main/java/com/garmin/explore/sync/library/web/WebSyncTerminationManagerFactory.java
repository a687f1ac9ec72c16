/*
 * Dagger factory that builds a new WebSyncTerminationManager from a logger provider and an
 * analytics provider each time get() is called.
 */
package com.garmin.explore.sync.library.web;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.sync.logging.SyncLogger;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * provider1 must supply a SyncLogger and provider2 an AnalyticsEventTracker. The casts in get() fail
 * if the two are swapped.
 */
public final class WebSyncTerminationManagerFactory implements Factory<WebSyncTerminationManager> {
    public final Provider provider1;
    public final Provider provider2;

    /**
     * Parameter order is logger then analytics, matching provider1 and provider2. The providers
     * are stored here, not called.
     */
    public WebSyncTerminationManagerFactory(Provider logger, Provider analytics) {
        this.provider1 = logger;
        this.provider2 = analytics;
    }

    @Override
    public WebSyncTerminationManager get() {
        return newInstance((SyncLogger) this.provider1.get(), (AnalyticsEventTracker) this.provider2.get());
    }

    public static WebSyncTerminationManagerFactory of(Provider provider1, Provider provider2) {
        return new WebSyncTerminationManagerFactory(provider1, provider2);
    }

    /**
     * Direct construction path for already resolved values, forwarding both in the same order.
     */
    public static WebSyncTerminationManager newInstance(SyncLogger syncLogger, AnalyticsEventTracker analyticsTracker) {
        return new WebSyncTerminationManager(syncLogger, analyticsTracker);
    }
}
