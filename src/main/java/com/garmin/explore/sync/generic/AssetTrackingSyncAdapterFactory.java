/*
 * Dagger factory that produces an AssetTrackingSyncAdapter from a ServiceProvider, a
 * HandheldTrackedDeviceDao and a TrackedDeviceDao. Construction is delegated to this package's
 * GenericSyncFactory.createAssetTrackingSyncAdapter.
 */
package com.garmin.explore.sync.generic;

import com.garmin.assettracking.sync.AssetTrackingSyncAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;
import app.tracking.HandheldTrackedDeviceDao;

public final class AssetTrackingSyncAdapterFactory implements Factory<AssetTrackingSyncAdapter> {

    public final Provider<ServiceProvider> keyProvider;
    public final Provider<HandheldTrackedDeviceDao> eventProvider;
    public final Provider<TrackedDeviceDao> handleProvider;

    public AssetTrackingSyncAdapterFactory(Provider<ServiceProvider> keyProvider, Provider<HandheldTrackedDeviceDao> eventProvider, Provider<TrackedDeviceDao> handleProvider) {
        this.keyProvider = keyProvider;
        this.eventProvider = eventProvider;
        this.handleProvider = handleProvider;
    }

    @Override
    public AssetTrackingSyncAdapter get() {
        // Each get reads all three providers afresh in newInstance's parameter order. That order
        // starts with the ServiceProvider, unlike the point receiver factory, which starts with
        // the TrackedDeviceDao.
        return newInstance(this.keyProvider.get(), this.eventProvider.get(), this.handleProvider.get());
    }

    public static AssetTrackingSyncAdapterFactory create(Provider<ServiceProvider> keyProvider, Provider<HandheldTrackedDeviceDao> eventProvider, Provider<TrackedDeviceDao> handleProvider) {
        return new AssetTrackingSyncAdapterFactory(keyProvider, eventProvider, handleProvider);
    }

    public static AssetTrackingSyncAdapter newInstance(ServiceProvider serviceProvider, HandheldTrackedDeviceDao trackingEvents, TrackedDeviceDao trackedDeviceDao) {
        // A null result from the delegate becomes a NullPointerException here instead of reaching
        // the injection site.
        return Preconditions.checkNotNullFromProvides(GenericSyncFactory.createAssetTrackingSyncAdapter(serviceProvider, trackingEvents, trackedDeviceDao));
    }
}
