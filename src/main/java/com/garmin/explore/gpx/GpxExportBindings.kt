package com.garmin.explore.gpx

import com.garmin.explore.contentprovider.collection.CollectionFileOpener

/**
 * Binds the Gpx Export module to common interface - [CollectionFileOpener].
 */
class GpxExportBindings {

    /**
     * The same module instance is returned, typed as the interface.
     */
    fun asCollection(gpxExportModule: GpxExportFeatureImpl): CollectionFileOpener = gpxExportModule
}
