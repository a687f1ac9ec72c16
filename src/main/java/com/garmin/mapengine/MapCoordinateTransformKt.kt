package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Provides the transformer that combines the coordinate system of this [MapDataSource] into the stream.
 */
fun <T : Any> MapDataSource.getMapCoordinateSystemTransformer(): ObservableTransformer<T, Pair<T, GeoCoordinateSystem>> {
    return ObservableTransformer { upstream -> combineWithCoordinateSystem(upstream) }
}

/**
 * Combines the [upstream] with the coordinate system of this [MapDataSource].
 */
fun <T : Any> MapDataSource.combineWithCoordinateSystem(upstream: Observable<T>): ObservableSource<Pair<T, GeoCoordinateSystem>> {
    return Observable.combineLatest(upstream, secondaryFlow) { t, mapCoordinateSystem ->
        pairWithCoordinateSystem(t, mapCoordinateSystem)
    }
}

/**
 * Combines the provided [t] with the provided [mapCoordinateSystem] as a pair.
 */
fun <T> pairWithCoordinateSystem(t: T, mapCoordinateSystem: GeoCoordinateSystem): Pair<T, GeoCoordinateSystem> {
    return Pair(t, mapCoordinateSystem)
}
