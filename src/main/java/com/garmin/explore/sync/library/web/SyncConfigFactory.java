/*
 * Dagger factory that turns a Resources provider and a serialization format provider into a new
 * SyncStringResolver on each get() call.
 */
package com.garmin.explore.sync.library.web;

import android.content.res.Resources;

import com.garmin.explore.sync.ExploreSyncService;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Implements the raw Factory type, so callers holding this as a plain Factory get an Object from
 * get(). Only a SyncConfigFactory reference sees the SyncStringResolver return type.
 */
public final class SyncConfigFactory implements Factory {
    public final Provider resources;
    public final Provider serializationProvider;

    public SyncConfigFactory(Provider resources, Provider serializationProvider) {
        this.resources = resources;
        this.serializationProvider = serializationProvider;
    }

    @Override
    public SyncStringResolver get() {
        return newInstance((Resources) this.resources.get(), (ExploreSyncService.SerializationFormatProvider) this.serializationProvider.get());
    }

    public static SyncConfigFactory of(Provider resources, Provider serializationProvider) {
        return new SyncConfigFactory(resources, serializationProvider);
    }

    public static SyncStringResolver newInstance(Resources resources, ExploreSyncService.SerializationFormatProvider serializationProvider) {
        return new SyncStringResolver(resources, serializationProvider);
    }
}
