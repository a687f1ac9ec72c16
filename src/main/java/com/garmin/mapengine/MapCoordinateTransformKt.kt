package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import sf.t_2
import sf.w_2
import sf.x_2

/**
 * Provides the transformer that combines the coordinate system of this [MapDataSource] into the stream.
 */
fun <T : Any> MapDataSource.getMapCoordinateSystemTransformer(): x_2<T, Pair<T, GeoCoordinateSystem>> {
    return x_2 { upstream -> combineWithCoordinateSystem(upstream) }
}

/**
 * Combines the [upstream] with the coordinate system of this [MapDataSource].
 */
fun <T : Any> MapDataSource.combineWithCoordinateSystem(upstream: t_2<T>): w_2<Pair<T, GeoCoordinateSystem>> {
    return t_2.s(upstream, getCoordinateSystem()) { t, mapCoordinateSystem ->
        pairWithCoordinateSystem(t, mapCoordinateSystem)
    }
}

/**
 * Combines the provided [t] with the provided [mapCoordinateSystem] as a pair.
 */
fun <T> pairWithCoordinateSystem(t: T, mapCoordinateSystem: GeoCoordinateSystem): Pair<T, GeoCoordinateSystem> {
    return Pair(t, mapCoordinateSystem)
}
