package com.garmin.mapengine

import geomath.GeoRect2
import io.reactivex.Observable

/**
 * Supplies the bounds of the map's camera viewport and a stream of them (the map engine's
 * [MapEngine.getCameraViewportBox] and [MapEngine.currentMbr]).
 */
interface LocationSource {
    fun getCameraViewportBox(): GeoRect2?

    val currentMbr: Observable<GeoRect2>
}
