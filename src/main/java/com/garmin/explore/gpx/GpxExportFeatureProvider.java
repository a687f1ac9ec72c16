/*
 * Exposes the one operation the GpxExportComponent builder returns: creating the
 * CollectionFileOpener.
 */
package com.garmin.explore.gpx;

import com.garmin.explore.contentprovider.collection.CollectionFileOpener;

public interface GpxExportFeatureProvider {
    CollectionFileOpener createCollection();
}
