/*
 * Dagger factory that resolves a Resources provider on every get() call and wraps the result in a
 * new ExploreWebSyncLogger.
 */
package com.garmin.explore.sync.logging;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExploreWebSyncLoggerFactory implements Factory<ExploreWebSyncLogger> {
    public final Provider resources;

    public ExploreWebSyncLoggerFactory(Provider resources) {
        this.resources = resources;
    }

    @Override
    public ExploreWebSyncLogger get() {
        return newInstance((Resources) this.resources.get());
    }

    public static ExploreWebSyncLoggerFactory of(Provider resources) {
        return new ExploreWebSyncLoggerFactory(resources);
    }

    /**
     * Usable without any provider when a Resources instance is already at hand.
     */
    public static ExploreWebSyncLogger newInstance(Resources resources) {
        return new ExploreWebSyncLogger(resources);
    }
}
