/*
 * Dagger factory that produces an AssetTrackingPointSyncReceiverImpl. It pulls a TrackedDeviceDao,
 * a ServiceProvider and a HandheldTrackedDeviceDao from their providers and hands them to this
 * package's GenericSyncFactory.createAssetTrackingPointSyncReceiver.
 */
package com.garmin.explore.sync.generic;

import com.garmin.explore.sync.assetTracking.AssetTrackingPointSyncReceiverImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;
import app.tracking.HandheldTrackedDeviceDao;

public final class AssetTrackingPointSyncReceiverFactory implements Factory<AssetTrackingPointSyncReceiverImpl> {

    /**
     * Supplies the TrackedDeviceDao, which is passed as the first argument.
     */
    public final Provider<TrackedDeviceDao> handleProvider;
    public final Provider<ServiceProvider> keyProvider;
    public final Provider<HandheldTrackedDeviceDao> eventProvider;

    public AssetTrackingPointSyncReceiverFactory(Provider<TrackedDeviceDao> handleProvider, Provider<ServiceProvider> keyProvider, Provider<HandheldTrackedDeviceDao> eventProvider) {
        this.handleProvider = handleProvider;
        this.keyProvider = keyProvider;
        this.eventProvider = eventProvider;
    }

    @Override
    public AssetTrackingPointSyncReceiverImpl get() {
        // Every call reads all three providers again, so whether the dependencies are shared
        // follows the providers' own scoping. The read order matches newInstance's parameters.
        return newInstance(this.handleProvider.get(), this.keyProvider.get(), this.eventProvider.get());
    }

    public static AssetTrackingPointSyncReceiverFactory create(Provider<TrackedDeviceDao> handleProvider, Provider<ServiceProvider> keyProvider, Provider<HandheldTrackedDeviceDao> eventProvider) {
        return new AssetTrackingPointSyncReceiverFactory(handleProvider, keyProvider, eventProvider);
    }

    public static AssetTrackingPointSyncReceiverImpl newInstance(TrackedDeviceDao trackedDeviceDao, ServiceProvider serviceProvider, HandheldTrackedDeviceDao trackingEvents) {
        // checkNotNullFromProvides throws a NullPointerException if the delegate returns null, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(GenericSyncFactory.createAssetTrackingPointSyncReceiver(trackedDeviceDao, serviceProvider, trackingEvents));
    }
}
