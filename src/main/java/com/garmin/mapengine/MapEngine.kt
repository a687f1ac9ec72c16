package com.garmin.mapengine

import android.opengl.GLSurfaceView
import com.garmin.nativemapengine.MapEngine as NativeMapEngine
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.ScreenPoint
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional

/**
 * The app's map engine (implemented by [MapEngineImpl] over the native engine): the loaded maps and
 * their region, the datum and projection of the map, picking, and routing and snapping on the
 * loaded maps.
 */
interface MapEngine {

    val nativeMapEngine: NativeMapEngine

    /** The region of the loaded map data; empty until maps have been loaded. */
    val currentMapDataRegionStream: Observable<Optional<MapDataRegion>>

    val calculatingRouteStatusStream: Observable<MapRouteCalculationStatus>

    val mapCoordinateSystem: GeoCoordinateSystem

    val mapCoordinateSystemStream: Observable<GeoCoordinateSystem>

    /** The current projection of the map view. */
    val projectionRelay: BehaviorRelay<MapViewport>

    /** The displayed bounds of each projection. */
    val currentMbr: Observable<GeoRect2>

    val locationSource: LocationSource

    fun configureMapSurfaceView(surfaceView: GLSurfaceView): MapSurfaceRenderer

    fun updateMaps(callback: (ArrayList<*>) -> Unit)

    fun updateMapsIfConnected(callback: (ArrayList<*>) -> Unit)

    fun initMapsWithoutUpdate(connectionsEnabled: Boolean)

    suspend fun triggerRouteEngineMapsReload()

    suspend fun onConnectionsChanged(connectionType: ConnectionType, connectionsEnabled: Boolean)

    fun removePackageConnections(packages: List<String>, callback: (ArrayList<*>) -> Unit)

    fun loadFeatureCodeInfo()

    fun loadFeatureTable(featureTable: FeatureTable)

    fun setMapCoordinateSystem(coordinateSystem: GeoCoordinateSystem)

    fun setRegulatoryRegime(regulatoryRegime: MapRegulatoryRegime)

    fun emptyMapCaches()

    fun placeInGroupings(screenPoint: ScreenPoint, selectRadius: Int, projection: MapViewport): Single<MapPickResult>

    fun pick(screenPoint: ScreenPoint, selectRadius: Int, projection: MapViewport): MapPickResult

    fun getCameraViewportBox(): GeoRect2?

    fun getRegion(): MapDataRegion?

    /** The route through [points] and the elevation of each route point. */
    suspend fun getRouteForPoints(points: List<GeoPoint2d>): Pair<List<GeoPoint2d>, List<Double>>

    fun getSnappedPoint(point: GeoPoint2d): GeoPoint2d?

    fun cancelCurrentRouteRequest()

    /** Whether a route is being calculated. */
    sealed class MapRouteCalculationStatus {
        object InProgress : MapRouteCalculationStatus()
        object Finished : MapRouteCalculationStatus()
    }
}
