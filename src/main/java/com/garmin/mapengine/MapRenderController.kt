/*
 * Connects a native MapRenderer to a GLSurfaceView and feeds it overlay content from a set of
 * overlay controllers. attachToSurface makes each controller ask this instance for redraws and
 * installs a RenderCallbacks as the surface renderer's engine. On the map thread,
 * initMapOnMapThread builds the native renderer, and createOverlays (reached through setPaused or
 * flush) registers one native overlay per controller. Each frame, drawFrame lets every controller
 * update its overlay, draws only if the map files read lock can be taken at once, and publishes
 * the decoded result on updateRelay. Settings may arrive from any thread; they are kept in
 * volatile fields and applied on the map thread once a renderer exists.
 */
package com.garmin.mapengine

import android.opengl.GLSurfaceView
import com.garmin.mapengine.MapOverlay.AnnotationOverlay
import com.garmin.mapengine.MapOverlay.AssetLabelsOverlay
import com.garmin.mapengine.MapOverlay.LineOverlay
import com.garmin.mapengine.MapOverlay.LineOverlay.LineDataSource
import com.garmin.mapengine.MapOverlay.OverlayFactory.OverlayFactoryDefaults
import com.garmin.nativemapengine.DevPoint
import com.garmin.nativemapengine.DevRect
import com.garmin.nativemapengine.MapFrame
import com.garmin.nativemapengine.MapFrameRenderer
import com.garmin.nativemapengine.MapProjection
import com.garmin.nativemapengine.MapRenderer
import com.garmin.nativemapengine.MapRendererNeedsRedrawCallback
import com.jakewharton.rxrelay2.PublishRelay
import geomath.GeoCoordinateSystem
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Singletons
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock

/** A default-argument mask with every bit set: the overlay factory's defaults for every argument. */
private const val ALL_DEFAULTS = -1

internal class MapRenderController(
    private val mapEngine: MapEngine,
    private val runtimeConfig: MapEngineEnvironment,
    private val mapOverlayFactory: MapOverlay.OverlayFactory,
    private val mapFilesLock: SharedState
) : MapEngineMapThread, RenderRequester {
    lateinit var annotationOverlay: AnnotationOverlay
    lateinit var activeAnnotationOverlay: AnnotationOverlay
    /**
     * The data source that createOverlays gives to lineOverlay. It stays null until then, and
     * loadLines reads it on the map thread.
     */
    var dataSource: LineDataSource? = null
        private set
    lateinit var activeNavigationOverlay: LineOverlay
    lateinit var activeRouteOverlay: LineOverlay
    lateinit var activeTrackOverlay: LineOverlay
    lateinit var assetLabelsOverlay: AssetLabelsOverlay
    lateinit var assetTrackingOverlay: LineOverlay
    lateinit var currentRecordingOverlay: LineOverlay
    /**
     * An inclusive device-pixel rectangle, set by setThreadPriorities or resize and applied to
     * every projection that drawFrame draws.
     */
    private var displayBounds: DevRect? = null
    lateinit var fullResolutionLineOverlay: LineOverlay
    private var mapView: GLSurfaceView? = null
    private var renderCallbacks: RenderCallbacks? = null
    /**
     * Written by applySettings on the caller's thread and read by applyRendererSettings on the map
     * thread, so it is volatile.
     */
    @Volatile
    private var rendererSettings: MapRendererSettings? = null
    private val coordinateSystem: GeoCoordinateSystem get() = mapEngine.mapCoordinateSystem
    private var renderer: MapRenderer? = null
    lateinit var lineOverlay: LineOverlay
    private var renderMapModel: RenderMapModel = RenderMapModel()
    /**
     * Stays true while stored settings still have to reach a renderer. drawFrame checks it at the
     * start of each frame.
     */
    @Volatile
    private var settingsDirty = false
    /**
     * Holds the last lockVersion of mapFilesLock seen while rendering. It is created in
     * initMapOnMapThread, so a frame drawn before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tileCache: SharedState.BoxedValue
    /**
     * A relay never terminates, so subscribers from getEventRelay keep receiving the types of
     * every successfully drawn frame.
     */
    private val updateRelay = PublishRelay.create<List<MapRenderedType?>>()

    /**
     * Only stores the settings and marks them dirty. The render request makes drawFrame apply them
     * later on the GL thread, where the renderer is used.
     */
    override fun applySettings(mapRendererSettings: MapRendererSettings) {
        rendererSettings = mapRendererSettings
        settingsDirty = true
        render()
    }

    /**
     * The projection argument is ignored. The result is the frame data of the renderer's last
     * rendered image, or null when no callbacks or renderer exist.
     */
    override fun createMapView(projection: MapViewport) =
            renderCallbacks?.getMapFrame()?.toFrameData()

    override fun render() {
        mapView?.requestRender()
    }

    /**
     * Runs a full drawFrame pass with renderCompletion for the model's current projection and
     * decodes the returned mask. If there is no projection or there are no callbacks, the result
     * is an empty list; a frame skipped for the lock decodes mask 0.
     */
    override fun getOverlays() =
            renderMapModel.projection?.toMapProjection(coordinateSystem)?.let { projection ->
                renderCallbacks?.renderCompletion(projection)?.let { mapTypesFromMask(it) }
            } ?: emptyList()

    /**
     * The preload is queued onto the GL thread, which owns the renderer. It is silently dropped
     * when no view is attached.
     */
    override fun setPosition(projection: MapViewport) {
        mapView?.queueEvent {
            preloadProjection(projection)
        }
    }

    override fun attachToSurface(
        mapView: GLSurfaceView?,
        renderer: MapSurfaceRenderer,
        mapAnnotationController: MapAnnotationController,
        mapActiveAnnotationController: MapAnnotationController,
        mapLineController: MapLineController,
        mapLineFullResolutionController: MapLineController,
        activeTrackController: MapLineController,
        activeRouteController: MapLineController,
        currentRecordingController: MapLineController,
        activeNavigationController: MapLineController,
        assetTrackingOverlayController: AssetTrackingOverlayController,
        assetLabelsOverlayController: AssetLabelsOverlayController
    ) {
        // The view is stored before anything else because later render requests and the redraw
        // callback created in initMapOnMapThread both read mapView.
        this.mapView = mapView

        // Render only on request until a model asks for continuous rendering.
        mapView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY

        // The controllers request redraws through this instance.
        mapAnnotationController.renderRequester = this
        mapActiveAnnotationController.renderRequester = this
        mapLineController.renderRequester = this
        mapLineFullResolutionController.renderRequester = this
        activeTrackController.renderRequester = this
        activeRouteController.renderRequester = this
        currentRecordingController.renderRequester = this
        activeNavigationController.renderRequester = this
        assetTrackingOverlayController.renderRequester = this
        assetLabelsOverlayController.renderRequester = this

        // RenderCallbacks is an inner class, so it reads this controller's overlays, lock and
        // renderer directly while the surface renderer drives frames.
        renderer.engine = RenderCallbacks(
            mapAnnotationController,
            mapActiveAnnotationController,
            mapLineController,
            mapLineFullResolutionController,
            activeTrackController,
            activeRouteController,
            currentRecordingController,
            activeNavigationController,
            assetTrackingOverlayController,
            assetLabelsOverlayController
        ).also {
            renderCallbacks = it
        }
    }

    /**
     * Both overlays are lateinit, so calling this before createOverlays has run throws
     * UninitializedPropertyAccessException.
     */
    override fun destroy() {
        // Clear the current overlay content so it gets regenerated on the next draw.
        lineOverlay.refresh()
        annotationOverlay.clear()
    }

    // Creates the native renderer; requires an active GL context.
    override fun initMapOnMapThread(isLandscape: Boolean) {
        // A fresh box means the first frame records the current lockVersion again.
        tileCache = SharedState.BoxedValue()
        // The second and third arguments are always opposite values derived from isLandscape.
        renderer = MapRenderer.create(
            mapEngine.nativeMapEngine,
            isLandscape,
            !isLandscape
        ).also {
            // The map renderer uses this to request a redraw
            it.setNeedsRedrawCallback(createRedrawCallback(mapView))

            // The tile cache size is set before the graphics context is initialized.
            it.setTileCacheSize(runtimeConfig.getTileCacheSize())
            it.initGraphicsContext()
        }

        // Settings that arrived before this renderer existed are applied now. If none are stored
        // yet, the flag stays clear.
        applyRendererSettings()
    }

    /**
     * Stores an inclusive rectangle, for example width 800 and height 480 give (0,0) to (799,479).
     * Unlike resize, it requests no render.
     */
    override fun setThreadPriorities(width: Int, height: Int) {
        displayBounds = DevRect(
            /* topLeft = */ DevPoint(0, 0),
            /* bottomRight = */ DevPoint(width - 1, height - 1)
        )
    }

    override fun setMapListener(mapModel: RenderMapModel) {
        renderMapModel = mapModel

        // Switching the render mode also controls whether frames keep coming: continuous mode
        // draws without requests, while dirty mode waits for requestRender.
        if (mapModel.hasAnimation) {
            // Animations need continuous rendering.
            mapView?.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        } else {
            // Without an animation, render once for the new model.
            mapView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            mapView?.requestRender()
        }

        // Publish the new projection to the listeners.
        mapModel.projection?.let {
            // Only models with a projection are published; a model without one still replaces
            // renderMapModel, so drawFrame then returns 0 unless given a projection.
            mapEngine.projectionRelay.accept(it)
        }
    }

    /**
     * Detaches the controllers, the engine and the redraw callback, then drops the view. The
     * native renderer and the overlays are kept, so a later attach can reuse them.
     */
    override fun setMapCallbacks(renderer: MapSurfaceRenderer) {
        renderCallbacks?.releaseControllers()
        renderCallbacks = null
        renderer.engine = null

        this.renderer?.setNeedsRedrawCallback(null)
        mapView = null
    }

    /**
     * Rebuilds the renderer and every overlay, so it needs the GL context of the map thread. The
     * old overlay fields are replaced, not cleared.
     */
    override fun setPaused(isLandscape: Boolean) {
        initMapOnMapThread(isLandscape)
        createOverlays()
    }

    override fun loadAnnotations(region: GeoRect2): Single<Set<Int>> {
        // The view is read once, so all three queries either use the same view or are all empty.
        val map = mapView
        // The three sets are merged after all queries succeed, and an error from any one of them
        // fails the whole Single.
        return Single.zip(
            map.queryOrEmpty(region) { currentRecordingOverlay.dataSource },
            map.queryOrEmpty(region) { activeNavigationOverlay.dataSource },
            map.queryOrEmpty(region) { fullResolutionLineOverlay.dataSource }
        ) { given0, given1, given2 ->
            given0.mergeThreeSets(given1, given2)
        }
    }

    /**
     * Combines asset tracking intersections with full resolution line intersections; duplicates
     * collapse in the union.
     */
    override fun loadLabels(region: GeoRect2): Single<Set<Int>> {
        val map = mapView
        return Single.zip(
            map.queryOrEmpty(region) { assetTrackingOverlay.dataSource },
            map.queryOrEmpty(region) { fullResolutionLineOverlay.dataSource }
        ) { given0, given1 ->
            given0.combineSets(given1)
        }
    }

    /**
     * Reads the dataSource field inside the getter on the map thread, so it sees the source set by
     * the latest createOverlays.
     */
    override fun loadLines(region: GeoRect2): Single<Set<Int>> {
        val map = mapView
        return Single.zip(
            map.queryOrEmpty(region) { dataSource },
            map.queryOrEmpty(region) { fullResolutionLineOverlay.dataSource }
        ) { given0, given1 ->
            given0.unionSets(given1)
        }
    }

    /**
     * Looks the line up in annotationOverlay only, which must already be created.
     */
    override fun findGeoLine(name: String): Singletons.Size? =
        annotationOverlay.findGeoLine(name)

    override fun getEventRelay() = updateRelay

    private fun preloadProjection(projection: MapViewport) {
        renderer?.preload(projection.toMapProjection(coordinateSystem))
    }

    private fun addAnnotationOverlay(overlay: AnnotationOverlay) {
        // The cast requires the factory to return the adapter type, otherwise a ClassCastException
        // follows. renderer!! throws if initMapOnMapThread has not run.
        val nativeOverlay = (overlay as MapAnnotationOverlayAdapter).nativeOverlay
        renderer!!.addAnnotationOverlay(nativeOverlay)
    }

    private fun addAssetLabelsOverlay(overlay: AssetLabelsOverlay) {
        val nativeOverlay = (overlay as AssetLabelsOverlayAdapter).nativeOverlay
        renderer!!.addAssetLabelsOverlay(nativeOverlay)
    }

    private fun addLineOverlay(overlay: LineOverlay) {
        val nativeOverlay = (overlay as LineOverlayAdapter).nativeOverlay
        renderer!!.addLineOverlay(nativeOverlay)
    }

    private fun applyRendererSettings() {
        // The renderer is copied to a local so the null check and the calls use the same instance.
        val renderer = renderer
        // The flag is cleared first and set again only when settings exist but no renderer does,
        // so drawFrame keeps retrying until a renderer appears.
        settingsDirty = false
        val settings = rendererSettings
        if (renderer != null && settings != null) {
            renderer.setHybridMapsEnabled(settings.useCache)
            renderer.setUnitSystem(settings.distanceSystem.toGeoUnitSystem())
        } else {
            // Without settings there is nothing to retry, so the flag stays clear and the render
            // request is the only effect.
            if (settings != null) settingsDirty = true
            render()
        }
    }

    private fun createOverlays() {
        // Creates the overlays and registers them with the current renderer.
        val annotationOverlay = OverlayFactoryDefaults.`createAnnotationOverlay$default`(mapOverlayFactory, null, null, 0, 0, 0, 0, ALL_DEFAULTS, null)
        addAnnotationOverlay(annotationOverlay)
        this.annotationOverlay = annotationOverlay

        val activeAnnotationOverlay = OverlayFactoryDefaults.`createAnnotationOverlay$default`(mapOverlayFactory, null, null, 0, 0, 0, 0, ALL_DEFAULTS, null)
        addAnnotationOverlay(activeAnnotationOverlay)
        this.activeAnnotationOverlay = activeAnnotationOverlay

        // The current recording and navigation overlays are the only ones created with an explicit
        // depth.
        val currentRecordingOverlay = mapOverlayFactory.createLineOverlay(MapOverlayDepth.CURRENT_ACTIVITY_LINES)
        addLineOverlay(currentRecordingOverlay)
        this.currentRecordingOverlay = currentRecordingOverlay

        val activeNavigationOverlay = mapOverlayFactory.createLineOverlay(MapOverlayDepth.NAVIGATION_LINES)
        addLineOverlay(activeNavigationOverlay)
        this.activeNavigationOverlay = activeNavigationOverlay

        val lineOverlay = OverlayFactoryDefaults.`createLineOverlay$default`(mapOverlayFactory, null, ALL_DEFAULTS, null)
        addLineOverlay(lineOverlay)
        this.lineOverlay = lineOverlay

        val fullResolutionLineOverlay = OverlayFactoryDefaults.`createLineOverlay$default`(mapOverlayFactory, null, ALL_DEFAULTS, null)
        addLineOverlay(fullResolutionLineOverlay)
        this.fullResolutionLineOverlay = fullResolutionLineOverlay

        val activeTrackOverlay = OverlayFactoryDefaults.`createLineOverlay$default`(mapOverlayFactory, null, ALL_DEFAULTS, null)
        addLineOverlay(activeTrackOverlay)
        this.activeTrackOverlay = activeTrackOverlay

        val activeRouteOverlay = OverlayFactoryDefaults.`createLineOverlay$default`(mapOverlayFactory, null, ALL_DEFAULTS, null)
        addLineOverlay(activeRouteOverlay)
        this.activeRouteOverlay = activeRouteOverlay

        val assetTrackingOverlay = OverlayFactoryDefaults.`createLineOverlay$default`(mapOverlayFactory, null, ALL_DEFAULTS, null)
        addLineOverlay(assetTrackingOverlay)
        this.assetTrackingOverlay = assetTrackingOverlay

        val assetLabelsOverlay = OverlayFactoryDefaults.`createAssetLabelsOverlay$default`(mapOverlayFactory, null, ALL_DEFAULTS, null)
        addAssetLabelsOverlay(assetLabelsOverlay)
        this.assetLabelsOverlay = assetLabelsOverlay

        // The data source of the main line overlay is also kept for line queries.
        val newLineOverlayDataSource: LineDataSource =
            mapOverlayFactory.createDataSource(false).also {
                // lineOverlay receives the new source before the dataSource field is updated, so
                // both refer to the same object.
                this.lineOverlay.dataSource = it
            }
        dataSource = newLineOverlayDataSource

        // Only the full resolution overlay uses a full resolution data source.
        this.fullResolutionLineOverlay.dataSource = mapOverlayFactory.createDataSource(true)

        // Every other line overlay gets its own separate non-full-resolution source. The
        // annotation and asset labels overlays get no data source here.
        this.activeTrackOverlay.dataSource = mapOverlayFactory.createDataSource(false)
        this.activeRouteOverlay.dataSource = mapOverlayFactory.createDataSource(false)
        this.currentRecordingOverlay.dataSource = mapOverlayFactory.createDataSource(false)
        this.activeNavigationOverlay.dataSource = mapOverlayFactory.createDataSource(false)
        this.assetTrackingOverlay.dataSource = mapOverlayFactory.createDataSource(false)
    }

    private fun createRedrawCallback(view: GLSurfaceView?): MapRendererNeedsRedrawCallback =
        WeakRedrawCallback(view)

    /**
     * Set plus keeps one copy of each element, for example {1, 2} + {2, 3} + {3} gives {1, 2, 3}.
     */
    private fun <T> Set<T>.mergeThreeSets(
        second: Set<T>,
        third: Set<T>
    ): Set<T> = this + second + third

    private fun <T, U : T> Set<T>.combineSets(other: Set<U>): Set<T> = this + other

    private fun <T> Set<T>.unionSets(other: Set<T>): Set<T> = this + other

    /**
     * Queries the data source on the map thread and emits the intersections found in the region.
     */
    private fun GLSurfaceView.queryDataSource(
        region: GeoRect2,
        dataSourceGetter: () -> LineDataSource?
    ) = Single.create<Set<Int>> { emitter ->
        queueEvent {
            try {
                // The getter runs on the map thread, so lateinit overlays are read there, after
                // any pending createOverlays. A null data source counts as no intersections.
                val intersections = dataSourceGetter()?.findIntersections(region, coordinateSystem) ?: emptySet()

                emitter.onSuccess(intersections)
            } catch (error: Throwable) {
                // Any failure, including an uninitialized overlay, reaches the subscriber instead
                // of being thrown on the GL thread.
                emitter.onError(error)
            }
        }
    }

    private fun GLSurfaceView?.queryOrEmpty(
        region: GeoRect2,
        dataSourceGetter: () -> LineDataSource?
    ) = if (this == null || renderer == null) {
        // With no view, or no renderer and overlays yet (its surface has not been created), there is
        // nothing to query, so the region counts as empty and zip still completes.
        Single.just(emptySet())
    } else {
        // The named arguments pass the region and getter through unchanged; this branch is taken
        // only when both a view and a renderer exist.
        queryDataSource(
            region = region,
            dataSourceGetter = dataSourceGetter
        )
    }

    /**
     * Holding the view weakly means the native renderer's callback does not keep the view
     * reachable. Once the view is collected, needsRedraw does nothing.
     */
    private class WeakRedrawCallback(view: GLSurfaceView?) : MapRendererNeedsRedrawCallback() {
        private val mapView = WeakReference(view)

        override fun needsRedraw() {
            mapView.get()?.requestRender()
        }
    }

    /**
     * Installed as the surface renderer's engine by attachToSurface. It owns the controllers for
     * one attachment and drives every frame on the GL thread.
     */
    inner class RenderCallbacks(
        val mapAnnotationController: MapAnnotationController,
        val mapActiveAnnotationController: MapAnnotationController,
        val mapLineController: MapLineController,
        val mapLineFullResolutionController: MapLineController,
        val activeTrackController: MapLineController,
        val activeRouteController: MapLineController,
        val currentRecordingController: MapLineController,
        val activeNavigationController: MapLineController,
        val assetTrackingOverlayController: AssetTrackingOverlayController,
        val assetLabelsOverlayController: AssetLabelsOverlayController
    ) : MapFrameRenderer {
        /**
         * Returns the renderer's result mask for the frame, or 0 when no projection exists or the
         * lock could not be taken.
         */
        override fun render(projection: MapProjection?) =
            drawFrame(projection) { renderer, proj -> renderer.render(proj) }

        /**
         * Always rebuilds with isLandscape false, whatever the current orientation.
         */
        override fun flush() {
            // Recreates the renderer and its overlays
            initMapOnMapThread(false)
            createOverlays()
        }

        /**
         * Updates the bounds and asks for a new frame so the next draw uses the new size.
         */
        override fun resize(width: Int, height: Int) {
            displayBounds = DevRect(
                /* topLeft = */ DevPoint(0, 0),
                /* bottomRight = */ DevPoint(width - 1, height - 1)
            )
            this@MapRenderController.render()
        }

        /**
         * After this call, every one of the ten controllers has a null renderRequester, so none of
         * them can request redraws through this controller.
         */
        fun releaseControllers() {
            // Detach the controllers from this instance.
            mapAnnotationController.renderRequester = null
            mapLineController.renderRequester = null
            activeTrackController.renderRequester = null
            activeRouteController.renderRequester = null
            currentRecordingController.renderRequester = null
            activeNavigationController.renderRequester = null
            assetLabelsOverlayController.renderRequester = null

            mapActiveAnnotationController.renderRequester = null
            mapLineFullResolutionController.renderRequester = null
            activeTrackController.renderRequester = null
            activeRouteController.renderRequester = null
            currentRecordingController.renderRequester = null
            activeNavigationController.renderRequester = null
            assetTrackingOverlayController.renderRequester = null
            assetLabelsOverlayController.renderRequester = null
        }

        /**
         * Returns null when no renderer has been created.
         */
        fun getMapFrame(): MapFrame? = renderer?.getRenderedMapImage()

        fun renderCompletion(projection: MapProjection?) =
            drawFrame(projection) { renderer, proj -> renderer.renderCompletion(proj) }

        /**
         * Shared by render and renderCompletion: the two differ only in the draw lambda, so
         * settings, bounds, controller updates and locking stay identical.
         */
        private fun drawFrame(projection: MapProjection?, draw: (MapRenderer, MapProjection) -> Int): Int {
            // An explicit projection wins over the model's one. With neither available, the frame
            // is skipped and 0 is returned.
            val projection = projection
                ?: renderMapModel.projection?.toMapProjection(coordinateSystem)
                ?: return 0

            // Apply settings that arrived before the renderer was available.
            if (settingsDirty) {
                applyRendererSettings()
            }

            // Bounds are set on each frame's projection because a projection from the model
            // carries no knowledge of the surface size.
            displayBounds?.let { newBounds ->
                projection.setDisplayBounds(newBounds)
            }

            // Let every controller update its overlay content.
            mapAnnotationController.doMapThreadWork(
                annotationOverlay,
                coordinateSystem
            )
            mapActiveAnnotationController.doMapThreadWork(
                activeAnnotationOverlay,
                coordinateSystem
            )
            mapLineController.doMapThreadWork(
                lineOverlay,
                coordinateSystem
            )
            mapLineFullResolutionController.doMapThreadWork(
                fullResolutionLineOverlay,
                coordinateSystem
            )
            activeTrackController.doMapThreadWork(
                activeTrackOverlay,
                coordinateSystem
            )
            activeRouteController.doMapThreadWork(
                activeRouteOverlay,
                coordinateSystem
            )
            currentRecordingController.doMapThreadWork(
                currentRecordingOverlay,
                coordinateSystem
            )
            activeNavigationController.doMapThreadWork(
                activeNavigationOverlay,
                coordinateSystem
            )

            // asset tracks
            assetTrackingOverlayController.processOverlay(
                assetTrackingOverlay,
                coordinateSystem
            )
            // The asset tracking controller also processes the main annotation overlay, in
            // addition to its own line overlay.
            assetTrackingOverlayController.processOverlay(
                annotationOverlay,
                coordinateSystem
            )

            // asset labels
            assetLabelsOverlayController.applyUpdates(
                assetLabelsOverlay,
                coordinateSystem
            )

            // Render only while the map files read lock can be taken.
            val cache = tileCache
            // A null result marks that the draw did not happen, which differs from a draw that
            // returned 0.
            var result: Int? = null
            val readLock: ReentrantReadWriteLock.ReadLock = mapFilesLock.lock.readLock()
            // tryLock does not block. While a writer holds the map files lock, the frame is
            // skipped instead of stalling the GL thread.
            if (readLock.tryLock()) {
                try {
                    // Records the newest map files version seen while the read lock is held.
                    if (cache.value != mapFilesLock.lockVersion) {
                        cache.value = mapFilesLock.lockVersion
                    }

                    // renderer!! assumes initMapOnMapThread has run; tileCache was read above
                    // under the same assumption.
                    result = draw(renderer!!, projection)
                } finally {
                    readLock.unlock()
                }
            }

            // A skipped frame requests another one, so in dirty mode drawing resumes once the
            // writer releases the lock.
            if (result == null) {
                // Nothing was rendered, so request another frame.
                mapView?.requestRender()
                return 0
            } else {
                // Only frames that actually drew publish their decoded types to subscribers.
                updateRelay.accept(mapTypesFromMask(result))
                return result
            }
        }
    }
}
