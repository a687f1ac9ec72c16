/*
 * Unwraps a GpxExportFeatureImpl into a CollectionFileOpener through
 * GpxExportBindings.asCollection, and throws NullPointerException if asCollection returns null.
 */
package com.garmin.explore.gpx;

import com.garmin.explore.contentprovider.collection.CollectionFileOpener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class GpxExportFeatureFactory implements Factory {

    public static CollectionFileOpener provideCollection(GpxExportBindings instance, GpxExportFeatureImpl feature) {
        return Preconditions.checkNotNullFromProvides(instance.asCollection(feature));
    }
}
