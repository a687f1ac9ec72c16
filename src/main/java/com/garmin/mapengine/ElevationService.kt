package com.garmin.mapengine

import com.garmin.nativemapengine.ElevationLookup
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import rf.Distance
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.util.Optional

/**
 * Loads elevation lookup files and provides APIs to query terrain elevations.
 */
class ElevationService(
    private val mapFilesLock: SharedState,
    private val mapConfigurationsRuntime: MapEngineEnvironment
) {

    /**
     * coordinateSystem decides how query points are converted before the native lookup, and regime
     * is passed with each query. toGeoCoordinateSystem pairs CHINA with GCJ02.
     */
    var coordinateSystem = GeoCoordinateSystem.WGS84
    var regime = MapRegulatoryRegime.WORLD

    /**
     * Each thread holds a weak reference to its own [ElevationLookup] instance.
     */
    private val lookupReference = ThreadLocal<WeakReference<ElevationLookup>>()

    // Per-thread copy of the map files version the thread's lookup was loaded for.
    private val threadState = ThreadLocal.withInitial { SharedState.BoxedValue() }

    /**
     * Lookup the elevations for [points]. The lookup is reloaded when the map files changed.
     *
     * @return the list of elevations, or null values for those points that could not be determined.
     */
    fun elevationsAtPoints(points: List<GeoPoint2d>): List<Double?> {
        val state = threadState.get()
        val readLock = mapFilesLock.lock.readLock()
        // The read lock is held from the version check until the query returns, including any
        // reload of the lookup.
        readLock.lock()

        try {
            state?.let {
                // This runs on the first call on a thread, or when the files version differs from
                // the one this thread last loaded. Dropping the lookup makes getElevationLookup
                // rebuild it from the current file list.
                if (it.value == null || it.value != mapFilesLock.lockVersion) {
                    clearLookup()
                    it.value = mapFilesLock.lockVersion
                }
            }
            // The result has one entry per point, in order, with null where no elevation is known.
            return getElevationLookup().elevationMetersAtPoints(ArrayList(points.map { p ->
                p.toGeoPoint(coordinateSystem)
            }), regime.toNativeMapRegulatoryRegime())
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Lookup the elevation for [point]. The lookup is reloaded when the map files changed.
     *
     * @return the elevation, or null if it could not be determined.
     */
    fun elevationAtPoint(point: GeoPoint2d): Distance? {
        val state = threadState.get()
        val readLock = mapFilesLock.lock.readLock()
        readLock.lock()

        try {
            state?.let {
                if (it.value == null || it.value != mapFilesLock.lockVersion) {
                    clearLookup()
                    it.value = mapFilesLock.lockVersion
                }
            }
            // The native value is in meters and is wrapped as a Distance. A missing value stays
            // null.
            return getElevationLookup().elevationMetersAtPoint(point.toGeoPoint(coordinateSystem), regime.toNativeMapRegulatoryRegime())?.let {
                Distance.m(it.toDouble())
            }
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Lookup the elevation for [point] when the returned single is subscribed.
     *
     * @return the elevation, or an empty [Optional] if it could not be determined.
     */
    fun elevationAtPointAsync(point: GeoPoint2d): Single<Optional<Distance>> {
        fun lookup(service: ElevationService): Optional<Distance> {
            return Optional.ofNullable(service.elevationAtPoint(point))
        }

        // The callable reads ThreadLocal state, so it uses the lookup and version of the thread
        // that runs it, not those of the caller.
        return Single.fromCallable { lookup(this) }
    }

    /**
     * Gets the referenced ElevationLookup instance for this thread, creating and loading
     * a new one if none is held.
     *
     * @return the lookup instance to use.
     */
    private fun getElevationLookup(): ElevationLookup {
        // The reference may be empty for two reasons: clearLookup dropped it, or the GC reclaimed
        // the instance. Either way a new lookup is built below.
        lookupReference.get()?.get()?.let {
            return it
        }

        // no reference yet or the lookup instance has been collected,
        // build a new reference and give caller a lookup instance.
        val lookup = ElevationLookup.create()
        // The file list is read now, under the caller's read lock, so it matches the version the
        // caller just recorded.
        lookup.loadFiles(ArrayList(mapConfigurationsRuntime.listMapFiles()))
        // The lookup is held only weakly, so an idle thread's lookup can be collected and must
        // then be reloaded, at the cost of a full file load.
        lookupReference.set(WeakReference(lookup))

        return lookup
    }

    private fun clearLookup() {
        // This clears only the reference and leaves the old instance to the GC. The next
        // getElevationLookup sees null and reloads.
        lookupReference.get()?.clear()
    }
}
