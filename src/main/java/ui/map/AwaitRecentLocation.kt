package ui.map

import geomath.GeoPoint2d
import geomath.isValid
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.awaitFirstOrDefault

/**
 * Returns the first valid location, or null when the fallback is invalid.
 */
private suspend fun awaitRecentLocation(fragment: MapFragment): GeoPoint2d? {
  // Falls back to the default point when no valid location arrives within a second.
  val geoPointSingle = fragment.locationObservable
      .filter(LocationRecentFilter)
      .map(LocationToGeoPoint)
      .timeout(
          1, TimeUnit.SECONDS,
          gg.a_2.c(),
          Observable.just(fragment.mapViewModel.defaultPoint))
      .subscribeOn(gg.a_2.c())
      .awaitFirstOrDefault(fragment.mapViewModel.defaultPoint)

  // The default point may be returned unchanged, so it is validated too.
  return if (geoPointSingle!!.isValid()) {
    geoPointSingle
  } else null
}
