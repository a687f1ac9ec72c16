/*
 * Contract returned by the GpxImportComponent builder: fill in a GpxImportActivity's injected
 * fields.
 */
package com.garmin.explore.gpx;

public interface GpxImportInjector {
    void inject(GpxImportActivity gpxImportActivity);
}
