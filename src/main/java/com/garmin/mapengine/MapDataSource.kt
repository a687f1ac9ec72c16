package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import io.reactivex.Observable

/**
 * The map's settings as its callers read them: the primary flow is the regulatory regime and the
 * secondary flow the coordinate system, while `awaitPrimary` suspends for the coordinate system
 * and `awaitSecondary` for the regime.
 */
interface MapDataSource {

  val primaryFlow: Observable<MapRegulatoryRegime>

  suspend fun awaitPrimary(): GeoCoordinateSystem

  val secondaryFlow: Observable<GeoCoordinateSystem>

  suspend fun awaitSecondary(): MapRegulatoryRegime

}
