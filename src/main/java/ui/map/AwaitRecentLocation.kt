/*
 * Waits for the fragment's first location with valid coordinates, as a point, and returns it, or
 * null when the chosen point fails isValid.
 */
package ui.map

import com.garmin.mapengine.CameraUtils
import geomath.GeoPoint2d
import geomath.isValid
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.awaitFirstOrDefault

private suspend fun awaitRecentLocation(fragment: MapFragment): GeoPoint2d? {
  // Falls back to the default point when no valid location arrives within a second.
  val geoPointSingle = fragment.locationObservable
      .filter(LocationRecentFilter)
      .map(LocationToGeoPoint)
      .timeout(
          1, TimeUnit.SECONDS,
          Schedulers.computation(),
          Observable.just(CameraUtils.getDefaultCenter()))
      .subscribeOn(Schedulers.computation())
      .awaitFirstOrDefault(CameraUtils.getDefaultCenter())

  // The default center is used both on timeout and when the stream ends empty, so it is returned
  // only if it passes isValid.
  return if (geoPointSingle!!.isValid()) {
    geoPointSingle
  } else null
}
