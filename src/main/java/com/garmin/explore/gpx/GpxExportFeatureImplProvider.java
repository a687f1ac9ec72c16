/*
 * Builds a GpxExportFeatureImpl from five raw providers by pulling each value and casting it to
 * the matching constructor parameter type. It caches nothing: every get() asks each provider again
 * and constructs a new feature. Sharing a single instance therefore relies on the caller wrapping
 * this factory, as GpxExportComponent does with DoubleCheck.
 */
package com.garmin.explore.gpx;

import android.content.Context;

import com.garmin.explore.library.datastore.CollectionLineStore;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import librarydata.LineDataStore;

public final class GpxExportFeatureImplProvider implements Factory<GpxExportFeatureImpl> {

    public final Provider contextProvider;

    public final Provider libraryDataProvider;

    public final Provider datastoreProvider;

    public final Provider unitsProvider;

    public final Provider settingsProvider;

    public GpxExportFeatureImplProvider(Provider contextProvider, Provider libraryDataProvider, Provider datastoreProvider, Provider unitsProvider, Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.libraryDataProvider = libraryDataProvider;
        this.datastoreProvider = datastoreProvider;
        this.unitsProvider = unitsProvider;
        this.settingsProvider = settingsProvider;
    }

    public static GpxExportFeatureImplProvider create(Provider contextProvider, Provider libraryDataProvider, Provider datastoreProvider, Provider unitsProvider, Provider settingsProvider) {
        return new GpxExportFeatureImplProvider(contextProvider, libraryDataProvider, datastoreProvider, unitsProvider, settingsProvider);
    }

    /**
     * Static construction path for callers that already hold the five values; the arguments go
     * straight to GpxExportFeatureImpl in the same order.
     */
    public static GpxExportFeatureImpl newFeature(Context context, LineDataStore libraryData, CollectionLineStore dataStore, TrackedDeviceDao executors, ServiceProvider scheduler) {
        return new GpxExportFeatureImpl(context, libraryData, dataStore, executors, scheduler);
    }

    @Override
    public GpxExportFeatureImpl get() {
        // The providers are queried left to right. Each cast fails with ClassCastException if a
        // provider was passed to create in the wrong position.
        return newFeature((Context) contextProvider.get(), (LineDataStore) libraryDataProvider.get(), (CollectionLineStore) datastoreProvider.get(), (TrackedDeviceDao) unitsProvider.get(), (ServiceProvider) settingsProvider.get());
    }
}
