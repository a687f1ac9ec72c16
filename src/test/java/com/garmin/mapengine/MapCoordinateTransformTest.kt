/*
 * Checks that the coordinate system transformer pairs each item with the latest value of
 * secondaryFlow. When the system changes it re-emits the last item with the new system, much as
 * combineLatest would.
 */
package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Test

class MapCoordinateTransformTest {

    /**
     * Starts at WGS84, so the first item is paired at once.
     */
    private val coordinateSystems = BehaviorSubject.createDefault(GeoCoordinateSystem.WGS84)

    private val settings = object : MapDataSource {
        override val primaryFlow: Observable<MapRegulatoryRegime> = Observable.never()
        override suspend fun awaitPrimary() = coordinateSystems.value!!
        override val secondaryFlow: Observable<GeoCoordinateSystem> = coordinateSystems
        override suspend fun awaitSecondary() = MapRegulatoryRegime.WORLD
    }

    @Test
    fun eachItemIsPairedWithTheLatestCoordinateSystem() {
        val lines = PublishSubject.create<String>()
        val paired = lines.compose(settings.getMapCoordinateSystemTransformer<String>()).test()

        // "track" pairs with WGS84; the switch to GCJ02 re-pairs "track"; then "route" arrives and
        // pairs with GCJ02. That makes three values.
        lines.onNext("track")
        coordinateSystems.onNext(GeoCoordinateSystem.GCJ02)
        lines.onNext("route")

        paired.assertValues(
            "track" to GeoCoordinateSystem.WGS84,
            "track" to GeoCoordinateSystem.GCJ02,
            "route" to GeoCoordinateSystem.GCJ02,
        )
    }
}
