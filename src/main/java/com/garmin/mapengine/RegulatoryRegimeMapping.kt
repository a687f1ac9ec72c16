/*
 * Maps between the app's regulatory regime, the native engine's regime and the coordinate system
 * that points are expressed in, keeping CHINA paired with GCJ02 and WORLD with WGS84.
 */
package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import com.garmin.nativemapengine.MapRegulatoryRegime as NativeMapRegulatoryRegime

/**
 * Converts a [MapRegulatoryRegime] to its [GeoCoordinateSystem].
 */
fun MapRegulatoryRegime.toGeoCoordinateSystem(): GeoCoordinateSystem {
    // Each when in this file lists every constant with no else branch, so adding a regime stops
    // compilation until all three mappings handle it.
    return when (this) {
        MapRegulatoryRegime.CHINA -> GeoCoordinateSystem.GCJ02
        MapRegulatoryRegime.WORLD -> GeoCoordinateSystem.WGS84
    }
}

/**
 * Converts a [com.garmin.nativemapengine.MapRegulatoryRegime] to a [MapRegulatoryRegime].
 */
fun NativeMapRegulatoryRegime.toMapRegulatoryRegime(): MapRegulatoryRegime {
    return when (this) {
        NativeMapRegulatoryRegime.CHINA -> MapRegulatoryRegime.CHINA
        NativeMapRegulatoryRegime.WORLD -> MapRegulatoryRegime.WORLD
    }
}

/**
 * Converts a [MapRegulatoryRegime] to a [com.garmin.nativemapengine.MapRegulatoryRegime].
 */
fun MapRegulatoryRegime.toNativeMapRegulatoryRegime(): NativeMapRegulatoryRegime {
    return when (this) {
        MapRegulatoryRegime.CHINA -> NativeMapRegulatoryRegime.CHINA
        MapRegulatoryRegime.WORLD -> NativeMapRegulatoryRegime.WORLD
    }
}
