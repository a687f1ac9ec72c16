/*
 * Wraps a native map engine and a native route engine behind the MapEngine interface and publishes
 * engine state through Rx relays. Map files listed by the environment go to the native engine,
 * whose region-code callback feeds currentRegionRelay. Connection changes rebuild a requirement
 * map that decides whether the route engine loads its maps with TruckType. Routing and snapping
 * take their search radius from the latest value in projectionRelay and convert points with
 * currentCoordinateSystem. routeMutex keeps route-engine map loads and route calculations from
 * overlapping.
 */
package com.garmin.mapengine

import android.opengl.GLSurfaceView
import com.garmin.mapengine.MapEngine.MapRouteCalculationStatus
import com.garmin.nativemapengine.BoostLogSinkInstaller
import com.garmin.nativemapengine.ClosestSnapPointStatus
import com.garmin.nativemapengine.LoadMapsStatus
import com.garmin.nativemapengine.MapEngine as NativeMapEngine
import com.garmin.nativemapengine.MapEngineConnectionsRemovedCallback
import com.garmin.nativemapengine.MapEngineLoadMapsCallback
import com.garmin.nativemapengine.MapEngineLoader
import com.garmin.nativemapengine.MapEngineUpdateMapsCallback
import com.garmin.nativemapengine.NativeAndroidSupport
import com.garmin.nativemapengine.RouteEngine
import com.garmin.nativemapengine.RouteForPointsStatus
import com.garmin.nativemapengine.configureGlSurfaceView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.ScreenPoint
import geomath.distanceMeters
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Optional
import kotlin.math.roundToInt
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield
import logging.Logger2

/**
 * When loggingEnabled is false, the init block skips loading the native library, installing the
 * log sink and handing over the asset manager. Only the engine creation and the route-engine
 * creation always run.
 */
class MapEngineImpl internal constructor(
    private val mapConfigurationsRuntime: MapEngineEnvironment,
    private val mapConnectionManager: MapConnectionManager,
    mapEngineMapThreadManager: MapThreadPriorityObserver,
    private val elevationLookup: ElevationService,
    private val connectionsChangedEnabled: Boolean = true,
    private val loggingEnabled: Boolean = true
) : MapEngine,
    LocationSource {

    /**
     * Assigned once in init, from the display metrics and the thread-priority observer.
     */
    override val nativeMapEngine: NativeMapEngine

    private val routeEngine: RouteEngine

    /**
     * Holds an empty Optional until the first region callback arrives, so subscribers always get a
     * value straight away.
     */
    private val currentRegionRelay: BehaviorRelay<Optional<MapDataRegion>> =
        BehaviorRelay.createDefault(Optional.empty())

    override val currentMapDataRegionStream: Observable<Optional<MapDataRegion>> = currentRegionRelay.hide()

    /**
     * A PublishRelay keeps no last value, so a subscriber sees only the InProgress and Finished
     * events sent after it subscribes.
     */
    private val routeStatusRelay = PublishRelay.create<MapRouteCalculationStatus>()

    override val calculatingRouteStatusStream: Observable<MapRouteCalculationStatus> = routeStatusRelay.hide()

    /**
     * A plain var that conversions in pick, routing and snapping read at call time.
     * setMapCoordinateSystem updates it together with coordinateSystemRelay.
     */
    private var currentCoordinateSystem: GeoCoordinateSystem = GeoCoordinateSystem.WGS84

    override val mapCoordinateSystem: GeoCoordinateSystem
        get() = currentCoordinateSystem

    /**
     * Starts with no value. Until something publishes a viewport, searchRadiusKm returns
     * DEFAULT_RADIUS_KM, getCameraViewportBox returns null and currentMbr emits nothing.
     */
    override val projectionRelay: BehaviorRelay<MapViewport> = BehaviorRelay.create()

    private val coordinateSystemRelay =
        BehaviorRelay.createDefault<GeoCoordinateSystem>(currentCoordinateSystem)

    override val mapCoordinateSystemStream: Observable<GeoCoordinateSystem> = coordinateSystemRelay.hide()

    /**
     * Held by both updateRouteEngineMaps and getRouteForPoints, so a route is never calculated
     * while the route engine is reloading its maps. getSnappedPoint and cancelCurrentRouteRequest
     * do not take it.
     */
    private val routeMutex = Mutex()

    /**
     * Starts false and is overwritten after every route-engine loadMaps attempt.
     */
    private val mapsLoadedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    val mapsLoadedStream: Observable<Boolean> = mapsLoadedRelay.hide()

    /**
     * The library load and log sink setup come first, so the native calls that follow run with
     * them in place when logging is enabled.
     */
    init {
        if (loggingEnabled) {
            MapEngineLoader.loadLibrary()
            BoostLogSinkInstaller.create(MapLogSink()).add()
            NativeAndroidSupport.getInstance().setAssetManager(mapConfigurationsRuntime.assetManager)
        }

        with(mapConfigurationsRuntime.displayMetrics) {
            nativeMapEngine = NativeMapEngine.create(
                logicalDpi,
                physicalDpi,
                mapEngineMapThreadManager
            )
        }

        // When this is disabled, the native engine never receives the manager's
        // connections-changed callback.
        if (connectionsChangedEnabled) {
            nativeMapEngine.setConnectionsChangedCallback(mapConnectionManager.getConnectionsChangedCallback())
        }

        routeEngine = RouteEngine.create()
    }

    /**
     * Translates the native integer region code into MapDataRegion before calling the Kotlin
     * callback. For example, code 2 becomes CHINA.
     */
    inner class LoadMapsCallback(
        private val callback: (MapDataRegion) -> Unit
    ) : MapEngineLoadMapsCallback() {
        override fun run(regionCode: Int) {
            val region = when (regionCode) {
                0 -> MapDataRegion.NONE
                1 -> MapDataRegion.WORLDWIDE
                2 -> MapDataRegion.CHINA
                3 -> MapDataRegion.MIXED
                else -> throw IllegalArgumentException("$regionCode invalid map data region")
            }
            callback(region)
        }
    }

    /**
     * Adapts the native removal callback to a Kotlin lambda and passes the package list through
     * unchanged.
     */
    inner class ConnectionsRemovedCallback(
        private val callback: (ArrayList<*>) -> Unit
    ) : MapEngineConnectionsRemovedCallback() {
        override fun onConnectionsRemoved(packages: ArrayList<String>) { callback(packages) }
    }

    /**
     * Adapts the native update callback to a Kotlin lambda and passes the path list through
     * unchanged.
     */
    inner class UpdateMapsCallback(
        private val callback: (ArrayList<*>) -> Unit
    ) : MapEngineUpdateMapsCallback() {
        override fun run(paths: ArrayList<String>) { callback(paths) }
    }

    /**
     * Hands the native engine a fresh ArrayList of the current map files, one callback for updated
     * paths and one that publishes the reported region. The connection filter is set right after
     * updateMaps returns, whatever the update reports.
     */
    private fun updateMapsInternal(callback: (ArrayList<*>) -> Unit, connectionsEnabled: Boolean) {
        nativeMapEngine.updateMaps(
            ArrayList(mapConfigurationsRuntime.listMapFiles()),
            UpdateMapsCallback(callback),
            LoadMapsCallback { currentRegionRelay.accept(Optional.of(it)) }
        )

        // Explicitly enable or disable dataManager connections, based on provided value.
        nativeMapEngine.setConnectionsEnabled(mapConnectionManager.ConnectionEnabledFilter(connectionsEnabled))
    }

    /**
     * Rebuilds the route engine's maps for the given connection. Native connections are reduced to
     * a distinct set of ConnectionInfo keys, and that set goes to the manager to build the
     * requirement map.
     */
    private suspend fun updateRouteEngineMaps(connection: ConnectionType) {
        val connections = nativeMapEngine.connections

        val mapRequirements = connections
            .groupBy { it.toConnectionInfo() }
            .keys
            .toSet()
            .let { mapConnectionManager.buildRequirementMap(it, connection) }

        // The map type is used when it is required, or when an active conditional connection is required
        // and the map type is listed.
        val mapType: ConnectionType? =
            if (mapRequirements[ConnectionType.TruckType] == true ||
                (mapRequirements.any { (key, value) ->
                    (key as? ConnectionType.ColorAerialImagery)?.hybrid == true && value
                } && mapRequirements.containsKey(ConnectionType.TruckType))
            ) {
                ConnectionType.TruckType
            } else {
                null
            }

        // Loading under routeMutex waits for any route calculation in progress to finish and
        // blocks new ones until the load returns.
        routeMutex.withLock {
            val status = routeEngine.loadMaps(
                ArrayList(getMapRegions()),
                listOfNotNull(mapType).toRouteConnectionType()
            )

            // This is published after every load and is true only when loadMaps returns SUCCESS.
            mapsLoadedRelay.accept(status == LoadMapsStatus.SUCCESS)

            // SUCCESS and EMPTY_PATHS map to null, so nothing is reported. Every other status is
            // turned into an exception carrying a fresh listing of the map files and passed to
            // Logger2.report.
            when (status) {
                LoadMapsStatus.SUCCESS -> null
                LoadMapsStatus.EMPTY_PATHS -> null
                LoadMapsStatus.RUNTIME_ERROR -> RouteEngineLoadMapsException.create(
                    LoadMapsFailType.RuntimeError,
                    getMapRegions()
                )
                LoadMapsStatus.NODE_INDEX_INVALID -> RouteEngineLoadMapsException.create(
                    LoadMapsFailType.InvalidNodeIndex,
                    getMapRegions()
                )
                LoadMapsStatus.INVALID_ARGUMENT -> RouteEngineLoadMapsException.create(
                    LoadMapsFailType.InvalidArgument,
                    getMapRegions()
                )
            }?.let { Logger2.report(it) }
        }
    }

    /**
     * Each call creates a new renderer. The surface view is configured before setRenderer, the
     * order GLSurfaceView requires for its setup calls.
     */
    override fun configureMapSurfaceView(surfaceView: GLSurfaceView): MapSurfaceRenderer {
        return MapSurfaceRenderer().also {
            surfaceView.also { view ->
                view.configureGlSurfaceView()
                view.setRenderer(it)
            }
        }
    }

    /**
     * Updates maps and then explicitly disables connections.
     */
    override fun updateMaps(callback: (ArrayList<*>) -> Unit) {
        updateMapsInternal(callback, false)
    }

    /**
     * Same update path as updateMaps, but leaves connections enabled.
     */
    override fun updateMapsIfConnected(callback: (ArrayList<*>) -> Unit) {
        updateMapsInternal(callback, true)
    }

    /**
     * Loads the listed map files without an update callback, publishes the reported region, then
     * applies the given connection setting.
     */
    override fun initMapsWithoutUpdate(connectionsEnabled: Boolean) {
        nativeMapEngine.loadMaps(
            ArrayList(mapConfigurationsRuntime.listMapFiles()),
            LoadMapsCallback { currentRegionRelay.accept(Optional.of(it)) }
        )

        // Explicitly enable or disable dataManager connections, based on provided value.
        nativeMapEngine.setConnectionsEnabled(
            mapConnectionManager.ConnectionEnabledFilter(
                connectionsEnabled
            )
        )
    }

    /**
     * Does nothing when the manager has no current state.
     */
    override suspend fun triggerRouteEngineMapsReload() {
        mapConnectionManager.currentState?.let { updateRouteEngineMaps(it) }
    }

    /**
     * The connection filter is applied before the route-engine reload, so the native connections
     * read during the reload reflect the new setting.
     */
    override suspend fun onConnectionsChanged(
        connectionType: ConnectionType,
        connectionsEnabled: Boolean
    ) {
        nativeMapEngine.setConnectionsEnabled(mapConnectionManager.ConnectionEnabledFilter(connectionsEnabled))
        updateRouteEngineMaps(connectionType)
    }

    /**
     * Copies the list into an ArrayList for the native call. The callback receives the removed
     * packages.
     */
    override fun removePackageConnections(packages: List<String>, callback: (ArrayList<*>) -> Unit) {
        nativeMapEngine.removeConnectionsForPackages(
            ArrayList(packages),
            ConnectionsRemovedCallback(callback)
        )
    }

    override fun loadFeatureCodeInfo() {
        nativeMapEngine.loadFeatureCodeInfo(mapConfigurationsRuntime.getMapDirectoryPath())
    }

    override fun loadFeatureTable(featureTable: FeatureTable) {
        nativeMapEngine.loadFeatureTable(mapConfigurationsRuntime.getFeatureTablePath(featureTable))
    }

    override fun setMapCoordinateSystem(coordinateSystem: GeoCoordinateSystem) {
        currentCoordinateSystem = coordinateSystem
        coordinateSystemRelay.accept(coordinateSystem)
    }

    override fun setRegulatoryRegime(regulatoryRegime: MapRegulatoryRegime) {
        nativeMapEngine.setRegulatoryRegime(regulatoryRegime.toNativeMapRegulatoryRegime())
    }

    override fun emptyMapCaches() {
        nativeMapEngine.purgeCaches()
    }

    /**
     * Runs the native pick asynchronously and delivers its result through MapPickCallback. A
     * throwable raised while starting the pick becomes onError. The radius is scaled by the
     * rounded point size: selectRadius 10 with pointSize 2.6 gives 10 * 3 = 30 for both
     * dimensions.
     */
    override fun placeInGroupings(screenPoint: ScreenPoint, selectRadius: Int, projection: MapViewport): Single<MapPickResult> {
        return Single.create { emitter ->
            try {
                nativeMapEngine.pick(
                    screenPoint.toDevPoint(),
                    selectRadius * nativeMapEngine.pointSize.roundToInt(),
                    selectRadius * nativeMapEngine.pointSize.roundToInt(),
                    projection.toMapProjection(currentCoordinateSystem),
                    MapPickCallback(emitter)
                )
            } catch (t: Throwable) {
                emitter.onError(t)
            }
        }
    }

    /**
     * Synchronous counterpart of placeInGroupings, using the same radius scaling.
     */
    override fun pick(screenPoint: ScreenPoint, selectRadius: Int, projection: MapViewport): MapPickResult {
        return try {
            val result = nativeMapEngine.blockingPick(
                screenPoint.toDevPoint(),
                nativeMapEngine.pointSize.roundToInt() * selectRadius,
                selectRadius * nativeMapEngine.pointSize.roundToInt(),
                projection.toMapProjection(currentCoordinateSystem)
            )
            result.toMapPickResult()
        } catch (
            t: Throwable
        ) {
            Logger2.error(t, "Failed to execute blockingPick at ${projection.mapCenter}")
            // On any throwable the caller gets an empty result fixed to WORLD and WGS84,
            // regardless of currentCoordinateSystem.
            MapPickResult(
                MapRegulatoryRegime.WORLD,
                GeoCoordinateSystem.WGS84,
                emptyList()
            )
        }
    }

    /**
     * Calculates the search radius for routing data point matching. The maximum radius is [MAX_RADIUS_KM]
     * km and calculation may vary depending on map scale, which affects the amount of space displayed in
     * the viewport.
     *
     * If there is no projection, the [DEFAULT_RADIUS_KM] will be returned.
     */
    val searchRadiusKm: Float
        get() {
            val projection = projectionRelay.value ?: return DEFAULT_RADIUS_KM
            // Measures the ground distance between the viewport centre and a point 50 px left and
            // 50 px up, a diagonal of about 70.7 px. If that diagonal spans 2,500 m, the radius is
            // 2.5 km. If it spans 250 km, the radius is capped at 100 km.
            val mapPoint = projection.toScreenPoint(projection.mapCenter)
            val adjacentPoint = ScreenPoint(
                mapPoint.x - SCREEN_PADDING_PX,
                mapPoint.y - SCREEN_PADDING_PX
            )
            val distance = projection.fromScreen(mapPoint).distanceMeters(projection.fromScreen(adjacentPoint))

            val screenDistanceKm = (distance * 0.001).toFloat()
            return minOf(screenDistanceKm, MAX_RADIUS_KM)
        }

    /**
     * Null until projectionRelay has a value.
     */
    override fun getCameraViewportBox(): GeoRect2? {
        val projection = projectionRelay.value
        return projection?.boundsToRect(projection.displayBounds)
    }

    /**
     * Returns the MapDataRegion of which the map engine is aware, or null if none has been reported yet.
     * */
    override fun getRegion(): MapDataRegion? {
        // Treats a missing value and an empty Optional alike, so both give null.
        val optional = currentRegionRelay.value
        return if (optional == null || !optional.isPresent) null else optional.get()
    }

    /**
     * Returns one elevation per input point, in the same order, using NaN where the lookup has
     * none. This keeps the list aligned index by index with the route points.
     */
    private fun convertPoints(input: List<GeoPoint2d>): List<Double> {
        return ArrayList<Double>().apply {
            input.forEach { point ->
                add(elevationLookup.elevationAtPoint(point)?.meters ?: Double.NaN)
            }
        }
    }

    /**
     * Calculates a route through the given points.
     * @param points the route vertices
     *
     * @return the route points paired with their elevations
     * */
    override suspend fun getRouteForPoints(
        points: List<GeoPoint2d>
    ): Pair<List<GeoPoint2d>, List<Double>> {
        // With fewer than two points, it returns an empty pair without taking the lock or emitting
        // any status.
        if (points.size < 2) return emptyList<GeoPoint2d>() to emptyList()
            return routeMutex.withLock {
            // yield checks for cancellation after the lock is acquired, so a cancelled caller
            // stops before the native route call starts.
            yield()
            routeStatusRelay.accept(MapRouteCalculationStatus.InProgress)
            val routeFor = routeEngine.routeForPoints(
                ArrayList(points.map { it.toGeoPoint(currentCoordinateSystem) }),
                searchRadiusKm
            )

            val routePoints = when (routeFor.status) {
                // For inputs [A, B] and engine points [a, x, y, b], the result is [A, x, y, B]. If
                // the engine returns two or fewer points, the middle is empty and the result is
                // just [A, B].
                RouteForPointsStatus.SUCCESS -> {
                    // The engine's first and last points are replaced by the given endpoints.
                    listOf(points.first()) + routeFor.points.toList().map {
                        it.toMapPoint(currentCoordinateSystem)
                    }.drop(1).dropLast(1) + listOf(points.last())
                }
                // Every failure status returns the input points unchanged, so the caller still
                // gets a polyline through its own vertices.
                RouteForPointsStatus.INVALID_INPUT_SIZE -> {
                    Logger2.report(RouteEngineException.create(Failure.InvalidInputSize))
                    points
                }
                RouteForPointsStatus.NODE_INDEX_INVALID -> {
                    Logger2.report(RouteEngineException.create(Failure.InvalidIndex, points))
                    points
                }
                RouteForPointsStatus.NULL_ROUTER -> {
                    Logger2.report(RouteEngineException.create(Failure.NullRouter))
                    points
                }
                RouteForPointsStatus.RUNTIME_ERROR -> {
                    Logger2.reportWithMessage(
                        RouteEngineException.create(
                            Failure.RuntimeError,
                            points
                        ),
                        routeFor.message
                    )
                    points
                }
                RouteForPointsStatus.INVALID_ARGUMENT -> {
                    Logger2.report(RouteEngineException.create(Failure.InvalidArgument, points))
                    points
                }
                RouteForPointsStatus.NO_ROUTE_INFO -> {
                    Logger2.report(RouteEngineException.create(Failure.NoRouteInfo, points))
                    points
                }
                RouteForPointsStatus.NODE_SEQ_NUM_INVALID -> {
                    Logger2.report(
                        RouteEngineException.create(
                            Failure.InvalidNodeSequence,
                            points
                        )
                    )
                    points
                }
                // A timeout is only logged at debug level, unlike the other failures, which are
                // reported.
                RouteForPointsStatus.TIMEOUT -> {
                    Logger2.debug(RouteEngineException.create(Failure.Timeout, points))
                    points
                }
            }

            routeStatusRelay.accept(MapRouteCalculationStatus.Finished)
            // The non-local return leaves getRouteForPoints from inside the inline withLock, so
            // the elevation lookups also run while routeMutex is held.
            return routePoints to convertPoints(routePoints)
        }
    }

    /**
     * Re-reads the environment's map file list on every call.
     */
    fun getMapRegions() = mapConfigurationsRuntime.listMapFiles()

    /**
     * Takes a single GeoPoint2d and makes a call to the map engine to find the corresponding closest snap point on
     * a route to the provided point within the search radius. If successful, the route point is returned.
     * */
    override fun getSnappedPoint(point: GeoPoint2d): GeoPoint2d? {
        return try {
            val response = routeEngine.closestSnapPointFor(
                point.toGeoPoint(currentCoordinateSystem),
                searchRadiusKm
            )

            when (response.status) {
                ClosestSnapPointStatus.NODE_INDEX_INVALID -> {
                    Logger2.report(RouteEngineException.create(Failure.InvalidIndex, listOf(point)))
                    null
                }
                ClosestSnapPointStatus.NULL_ROUTER_GRAPH_MANAGER -> {
                    Logger2.report(
                        RouteEngineException.create(
                            Failure.NullRouter,
                            listOf(point)
                        )
                    )
                    null
                }
                // Runtime errors are logged only at debug level, unlike the other failures, which
                // are reported.
                ClosestSnapPointStatus.RUNTIME_ERROR -> {
                    Logger2.debug(
                        RouteEngineException.create(
                            Failure.RuntimeError,
                            listOf(point)
                        )
                    )
                    null
                }
                ClosestSnapPointStatus.INVALID_ARGUMENT -> {
                    Logger2.report(
                        RouteEngineException.create(
                            Failure.InvalidArgument,
                            listOf(point)
                        )
                    )
                    null
                }
                ClosestSnapPointStatus.NODE_SEQ_NUM_INVALID -> {
                    Logger2.report(
                        RouteEngineException.create(
                            Failure.InvalidNodeSequence,
                            listOf(point)
                        )
                    )
                    null
                }
                ClosestSnapPointStatus.SUCCESS -> {
                    // Even on SUCCESS, the result is null when the engine supplies no point.
                    response.optionalPoint?.toMapPoint(currentCoordinateSystem)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Does not take routeMutex, so it can reach the route engine while getRouteForPoints holds the
     * lock.
     */
    override fun cancelCurrentRouteRequest() {
        routeEngine.cancelRouteRequest()
    }

    /**
     * Each access builds a new mapped stream. Because projectionRelay is a BehaviorRelay, a
     * subscriber first gets the bounds of the latest viewport, if there is one.
     */
    override val currentMbr: Observable<GeoRect2>
        get() = projectionRelay
            .hide()
            .map { projection -> projection.boundsToRect(projection.displayBounds) }

    override val locationSource: LocationSource
        get() = this

    companion object {
        /**
         * Upper bound, in kilometres, on the routing and snapping search radius.
         */
        private const val MAX_RADIUS_KM = 100f
        /**
         * Radius in kilometres used when no viewport has been published.
         */
        private const val DEFAULT_RADIUS_KM = 0.1f
        /**
         * Horizontal and vertical offset, in pixels, of the sample point used in searchRadiusKm.
         */
        private const val SCREEN_PADDING_PX = 50
    }
}
